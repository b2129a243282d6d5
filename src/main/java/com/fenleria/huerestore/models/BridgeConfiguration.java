/*
 * Holds a bridge's configuration as Gson reads it from JSON. Lombok generates accessors, equality
 * and toString, and the serialized names map the bridge's JSON keys to these fields.
 */
package com.fenleria.huerestore.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class BridgeConfiguration {
    @SerializedName("UTC")
    Date utcTime;
    String timezone;
    @SerializedName("apiversion")
    String apiVersion;
    @SerializedName("bridgeid")
    String bridgeId;
    @SerializedName("ipaddress")
    String ipAddress;
    String mac;
    @SerializedName("modelid")
    BridgeModel modelId;

    public enum BridgeModel {
        /**
         * Gson turns the model string into one of these constants by the serialized names shown.
         */
        @SerializedName("BSB001") BRIDGE_GEN1,
        @SerializedName("BSB002") BRIDGE_GEN2
    }
}
