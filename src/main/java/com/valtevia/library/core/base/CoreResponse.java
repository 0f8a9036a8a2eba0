/*
 * Code and messages pair that subclasses extend for bridge or server replies; toString renders it,
 * subclass fields included, as Gson JSON.
 */
package com.valtevia.library.core.base;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Result sent back to a web page or read from the server: a code and its messages.
 */
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class CoreResponse implements Serializable {
    /**
     * Each code constant holds a string equal to its own name.
     */
    public static final String REQUEST_SUCCESS_CODE = "REQUEST_SUCCESS_CODE";
    public static final String REQUEST_FAIL_CODE = "REQUEST_FAIL_CODE";
    public static final String RESPONSE_SUCCESS_CODE = "RESPONSE_SUCCESS_CODE";
    public static final String RESPONSE_FAIL_CODE = "RESPONSE_FAIL_CODE";

    /**
     * Gson reads and writes this field under the key "code", not "codeValue".
     */
    @SerializedName("code")
    private String codeValue;

    @SerializedName("messages")
    private String messages;

    @Override
    public String toString() {
        // Default Gson leaves out null fields, so an unset code or messages is absent from the
        // JSON.
        return new Gson().toJson(this);
    }
}
