package com.valtevia.library.core.model.item;

import android.graphics.drawable.Drawable;

import lombok.Builder;
import lombok.Getter;

/**
 * One splash image and the devices it is for.
 */
@Getter
@Builder
public class SplashDisplayItem {
    private Drawable image;
    private SplashDisplayItemType type;
}
