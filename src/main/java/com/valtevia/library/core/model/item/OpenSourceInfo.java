package com.valtevia.library.core.model.item;

import lombok.Getter;

/**
 * An open-source library that the app uses: its name and the asset path of its licence text.
 */
@Getter
public class OpenSourceInfo {
    private String name;
    private String license;
}
