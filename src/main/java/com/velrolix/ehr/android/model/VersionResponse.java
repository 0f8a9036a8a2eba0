/*
 * A Gson model of the version-check response. It maps the JSON keys hash_flag, reg_yn, info,
 * android and ios onto fields with Lombok-generated getters.
 */
package com.velrolix.ehr.android.model;

import com.valtevia.library.core.model.json.APIResponse;
import com.valtevia.library.core.model.json.VersionResponseVo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class VersionResponse extends APIResponse {

    @Expose
    @SerializedName("hash_flag")
    private boolean isHashPass = false;
    @Expose
    @SerializedName("reg_yn")
    private boolean regYN = false;
    @Expose
    @SerializedName("info")
    private Object gnbData;
    @Expose
    @SerializedName("android")
    private VersionResponseVo.VersionData androidVersionData;
    @Expose
    @SerializedName("ios")
    private VersionResponseVo.VersionData iosVersionData;

}
