/*
 * Holds camera settings read from JSON through Gson, with custom deserializers registered for the
 * class and its ImageFormat field, and writes them back as JSON in toString. Lombok generates the
 * getters. equals and hashCode cover all five fields and treat two null encodeType or two null
 * profile values as equal.
 */
package camera2;

import com.valtevia.module.camera.model.CameraOptionDeserializer;
import com.valtevia.module.camera.model.EncodeDataTypeDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import camera.ImageFormat;

import lombok.Getter;

@Getter
public final class CameraSettings {
    /**
     * The JSON key differs from the field name: width is read and written as limit. Likewise
     * height uses maxWidth and quality uses maxHeight.
     */
    @SerializedName("limit")
    public final int width;
    @SerializedName("dataType")
    public final ImageFormat encodeType;
    /**
     * profile is the only non-final field, and it takes part in equals and hashCode. Changing it
     * while the object sits in a hash-based collection changes its hash there.
     */
    @SerializedName("callback")
    public String profile;
    @SerializedName("maxWidth")
    public final int height;
    @SerializedName("maxHeight")
    public final int quality;

    public CameraSettings(int width, ImageFormat encodeType, String profile, int height, int quality) {
        this.width = width;
        this.encodeType = encodeType;
        this.profile = profile;
        this.height = height;
        this.quality = quality;
    }

    /**
     * Registers the custom deserializers for CameraSettings and ImageFormat, then parses value as
     * CameraSettings.
     */
    public static CameraSettings fromJson(String value) {
        // A new Gson is built on every call, so no parser state is shared between calls.
        return new GsonBuilder().registerTypeAdapter(CameraSettings.class, new CameraOptionDeserializer())
                .registerTypeAdapter(ImageFormat.class, new EncodeDataTypeDeserializer()).create()
                .fromJson(value, CameraSettings.class);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CameraSettings)) {
            return false;
        }
        final CameraSettings other = (CameraSettings) o;
        // The cheap int comparisons run first, so mismatched sizes or quality return before any
        // object equals is called.
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        if (this.quality != other.quality) {
            return false;
        }
        final Object this$encodeType = this.encodeType;
        final Object other$encodeType = other.encodeType;
        if (this$encodeType == null) {
            if (other$encodeType != null) {
                return false;
            }
        } else if (!this$encodeType.equals(other$encodeType)) {
            return false;
        }
        final Object this$profile = this.profile;
        final Object other$profile = other.profile;
        if (this$profile == null) {
            if (other$profile != null) {
                return false;
            }
        } else if (!this$profile.equals(other$profile)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With all ints zero and both objects null the result is 59, 3481, 205379, then 12117404
        // and finally 714926879. Larger values wrap silently on int overflow.
        int result = 1;
        result = result * 59 + this.width;
        result = result * 59 + this.height;
        result = result * 59 + this.quality;
        final Object $encodeType = this.encodeType;
        result = result * 59 + (($encodeType == null) ? 43 : $encodeType.hashCode());
        final Object $profile = this.profile;
        result = result * 59 + (($profile == null) ? 43 : $profile.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A plain Gson without the custom deserializers is used, but it still honours the
        // SerializedName keys, so the output uses limit, dataType, callback, maxWidth and
        // maxHeight.
        final Gson gson = new Gson();
        return gson.toJson(this);
    }
}
