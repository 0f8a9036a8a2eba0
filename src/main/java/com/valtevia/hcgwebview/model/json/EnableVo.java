/*
 * Response model holding a single flag read from JSON key enable. toString serialises the whole
 * object with Gson, including fields inherited from CoreResponse.
 */
package com.valtevia.hcgwebview.model.json;

import com.valtevia.library.core.base.CoreResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
@SuperBuilder
public class EnableVo extends CoreResponse {
    @SerializedName("enable")
    private boolean enable;

    @NotNull
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
