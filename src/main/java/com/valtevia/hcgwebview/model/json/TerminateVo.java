package com.valtevia.hcgwebview.model.json;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Bridge DTO: end the app at once (force) or after asking, and whether it starts again.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TerminateVo {
    @SerializedName("force")
    private boolean force;

    @SerializedName("restart")
    private boolean restart;
}
