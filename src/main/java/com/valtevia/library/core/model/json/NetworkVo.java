package com.valtevia.library.core.model.json;

import com.valtevia.library.core.base.CoreResponse;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * The network state for the web page: Wi-Fi name and addresses, WIFI/MOBILE/NONE and time.
 */
@Getter
@Setter
@SuperBuilder
public class NetworkVo extends CoreResponse {
    private String ssid;
    private String ipAddress;
    private String macAddress;
    private String networkState;
    private String timestamp;
}
