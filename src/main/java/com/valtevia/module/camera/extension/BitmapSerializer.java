/*
 * Gson serializer that turns a Bitmap into a JSON string holding the Base64 text of its compressed
 * image bytes, in the format chosen at construction.
 */
package com.valtevia.module.camera.extension;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import camera.ImageFormat;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;

public class BitmapSerializer implements JsonSerializer<Bitmap> {
    // The encoding the bitmaps are wanted in; null gives JPEG.
    private final ImageFormat encodeType;

    public BitmapSerializer(ImageFormat encodeType) {
        this.encodeType = encodeType;
    }

    @Override
    public final JsonPrimitive serialize(Bitmap source, Type type, JsonSerializationContext context) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        // PNG and WEBP map to their own compress formats, and any other value, including null,
        // keeps JPEG. On API 30 and above, WEBP uses WEBP_LOSSY instead of the older WEBP
        // constant.
        if (encodeType == ImageFormat.PNG) {
            format = Bitmap.CompressFormat.PNG;
        } else if (encodeType == ImageFormat.WEBP) {
            format = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
        }

        // Quality 100 is the highest setting for JPEG and lossy WEBP; PNG is lossless and does not
        // use it.
        source.compress(format, 100, byteArrayOutputStream);
        String base64Text =
                Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
        return new JsonPrimitive(base64Text);
    }
}
