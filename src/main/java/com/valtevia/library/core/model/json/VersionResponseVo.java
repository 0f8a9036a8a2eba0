/*
 * Maps a version-check response with Gson, holding per-platform version data under the "ios" and
 * "android" keys, an "info" payload kept as an untyped Object, and a "hash_flag" boolean whose
 * field starts as false. The nested VersionData holds the version string, a warning flag, a
 * forced-update flag and an update URL.
 */
package com.valtevia.library.core.model.json;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VersionResponseVo extends APIResponse{

    @SerializedName("ios")
    private VersionData iosVersionData;
    @SerializedName("android")
    private VersionData androidVersionData;
    @Expose
    @SerializedName("info")
    private Object gnbData;
    @SerializedName("hash_flag")
    private boolean isHashPass = false;

    @Getter
    @Setter
    public static class VersionData {
        @SerializedName("version")
        private String versionName;
        @SerializedName("show_warn")
        private boolean showUpdateInfo = false;
        @SerializedName("is_force")
        private boolean isForceUpdate = false;
        @SerializedName("app_url")
        private String updateURL;

        @Override
        public String toString() {
            // Uses a fresh default Gson, so the output is keyed by the @SerializedName names such
            // as "show_warn" and "is_force", not by the field names.
            return new Gson().toJson(this);
        }
    }
}
