/*
 * Gson serializer writing a ThreeTen LocalDateTime as text in the pattern yyyy-MM-dd HH:mm:ss,
 * with 24-hour time and no fraction, so a time of 14:05:09.5 is written as 14:05:09 after the
 * date.
 */
package com.valtevia.module.camera.extension;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import java.lang.reflect.Type;

public class LocalTimeSerializer implements JsonSerializer<LocalDateTime> {

    @Override
    public final JsonPrimitive serialize(LocalDateTime src, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(src));
    }
}
