package com.valtevia.library.core.model.item;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An entry of the permission agreement: the Android permissions it asks for.
 */
@Getter
@AllArgsConstructor
public class PermissionShowItem {
    private String[] permissions;
}
