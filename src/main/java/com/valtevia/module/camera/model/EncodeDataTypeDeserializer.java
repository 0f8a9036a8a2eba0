/*
 * Gson deserializer mapping a string, in any letter case, to an ImageFormat constant, so "png"
 * gives PNG. JSON null, or a name matching no constant, gives JPEG instead of an error.
 */
package com.valtevia.module.camera.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import camera.ImageFormat;

import java.lang.reflect.Type;

public class EncodeDataTypeDeserializer implements JsonDeserializer<ImageFormat> {
    @Override
    public final ImageFormat deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        if (!(element instanceof JsonNull)) {
            try {
                return ImageFormat.valueOf(element.getAsString().toUpperCase());
            } catch (IllegalArgumentException e) {
            }
        }
        return ImageFormat.JPEG;
    }

}
