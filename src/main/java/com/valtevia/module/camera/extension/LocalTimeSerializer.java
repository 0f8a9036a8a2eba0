package com.valtevia.module.camera.extension;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import org.threeten.bp.format.DateTimeFormatter;

import q6.DateTime;

public class LocalTimeSerializer implements JsonSerializer<DateTime> {

    @Override
    public final JsonPrimitive a(DateTime src) {
        // Writes the time as a single formatted JSON string instead of an object.
        return new JsonPrimitive(DateTimeFormatter.b(null).format(src));
    }
}
