package com.valtevia.library.core.model.json;

import com.google.gson.Gson;

import lombok.Builder;
import lombok.Getter;

/**
 * The app's version, OS version and push token, stored as JSON and sent with the version check.
 */
@Getter
@Builder
public class ApiVersionInfo {
    private String appVersion;
    private String osVersion;
    private String pushToken;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
