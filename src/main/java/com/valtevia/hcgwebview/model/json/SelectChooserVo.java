package com.valtevia.hcgwebview.model.json;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Bridge DTO: whether the file input offers a chooser.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SelectChooserVo {
    @SerializedName("enable")
    private boolean enable;
}
