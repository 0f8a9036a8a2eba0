/*
 * Gson deserializer building CameraSettings from a JSON object and substituting defaults for
 * missing or unusable fields. Any element that is not an object is rejected with an
 * IllegalStateException. The dataType field is decoded through the context, so an ImageFormat
 * adapter registered on the same Gson applies to it.
 */
package com.valtevia.module.camera.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import camera2.CameraSettings;

import camera.ImageFormat;

import java.lang.reflect.Type;

public class CameraOptionDeserializer implements JsonDeserializer<CameraSettings> {
    @Override
    public final CameraSettings deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        if (!(element instanceof JsonObject)) {
            throw new IllegalStateException("Not a JSON Object: " + element);
        }

        JsonObject object = (JsonObject) element;
        CameraSettings options = null;

        // limit defaults to 3 when absent and is clamped to at least 1, so 0 or -2 both become 1.
        final int limit = object.has("limit") ? Math.max(object.get("limit").getAsInt(), 1) : 3;
        // An absent or null dataType gives JPEG without consulting the context.
        final ImageFormat encodeDataType = object.has("dataType") && !(object.get("dataType") instanceof JsonNull) ? (ImageFormat) context.deserialize(object.get("dataType"), ImageFormat.class) : ImageFormat.JPEG;
        final String callback = object.has("callback") ? object.get("callback").getAsString() : null;
        // maxWidth and maxHeight fall back to 1280 and 720 when absent, null or not positive; for
        // example, maxWidth 0 gives 1280, while maxWidth 800 stays 800.
        final int maxWidth = object.has("maxWidth") && !(object.get("maxWidth") instanceof JsonNull) && object.get("maxWidth").getAsInt() > 0 ? object.get("maxWidth").getAsInt() : 1280;
        final int maxHeight = object.has("maxHeight") && !(object.get("maxHeight") instanceof JsonNull) && object.get("maxHeight").getAsInt() > 0 ? object.get("maxHeight").getAsInt() : 720;

        options = new CameraSettings(limit, encodeDataType, callback, maxWidth, maxHeight);

        return options;
    }
}
