/*
 * Device and app details sent back to a web page: each field defaults to a value read from Build
 * or BaseApplication, and toString gives the Gson JSON, which also holds the inherited code and
 * messages.
 */
package com.valtevia.hcgwebview.model.json;

import android.os.Build;

import com.valtevia.library.core.base.BaseApplication;
import com.valtevia.library.core.base.CoreResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Bridge reply: this device and app.
 */
@Getter
@Setter
@SuperBuilder
public class GetDeviceInfoResponse extends CoreResponse {
    @SerializedName("os")
    @Builder.Default
    private String os = "Android";

    @SerializedName("osVersion")
    @Builder.Default
    private String osVersion = Build.VERSION.RELEASE;

    @SerializedName("model")
    @Builder.Default
    private String model = Build.MODEL;

    @SerializedName("manufacturer")
    @Builder.Default
    private String manufacturer = Build.MANUFACTURER;

    /**
     * These defaults are read when the object is built, so BaseApplication.getInstance() must
     * already return the application then.
     */
    @SerializedName("appVersion")
    @Builder.Default
    private String appVersion = BaseApplication.getInstance().getVersionName();

    @SerializedName("deviceId")
    @Builder.Default
    private String deviceId = BaseApplication.getInstance().getDeviceUdid();

    @Override
    public String toString() {
        // Gson writes the serialized names, for example "osVersion" and "deviceId", as the JSON
        // keys.
        return new Gson().toJson(this);
    }
}
