package com.valtevia.library.core.model.item;

/**
 * Which devices a splash image is shown on.
 */
public enum SplashDisplayItemType {
    ALL
}
