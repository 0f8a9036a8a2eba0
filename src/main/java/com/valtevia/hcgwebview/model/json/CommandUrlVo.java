/*
 * Gson model of a command request holding a URL, an HTTP method, and a parameter map.
 */
package com.valtevia.hcgwebview.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@SuperBuilder
public class CommandUrlVo {
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * The builder sets POST unless a method is given.
     */
    @Expose
    @SerializedName(value = "method")
    @Builder.Default
    private String method = "POST";

    /**
     * Named data in Java but read and written as param in JSON. The builder leaves it null by
     * default.
     */
    @Expose
    @SerializedName("param")
    @Builder.Default
    private Map<String, Object> data = null;
}
