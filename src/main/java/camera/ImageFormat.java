package camera;

/**
 * The encodings a photo can be handed back in; the options' "dataType" names one of them.
 */
public enum ImageFormat {
    JPEG,
    PNG,
    WEBP
}
