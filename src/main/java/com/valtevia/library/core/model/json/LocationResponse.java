package com.valtevia.library.core.model.json;

import com.valtevia.library.core.base.CoreResponse;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A location fix for the web page: provider (GPS, NET, PASSIVE), latitude, longitude, mock flag
 * (Y/N) and time (yyyyMMddHHmmss).
 */
@Getter
@Setter
@SuperBuilder
public class LocationResponse extends CoreResponse {
    private String provider;
    private String lat;
    private String lon;
    private String isMock;
    private String timestamp;
}
