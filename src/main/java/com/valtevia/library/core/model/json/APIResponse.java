package com.valtevia.library.core.model.json;

import com.google.gson.annotations.SerializedName;
import com.valtevia.library.core.base.CoreResponse;

import lombok.Getter;
import lombok.Setter;

/**
 * Base of the server's answers: the result code and messages under "result".
 */
@Getter
@Setter
public class APIResponse {
    @SerializedName("result")
    private CoreResponse resultResponse;
}
