// Stand-in for the Hue SDK class of the same name, used because the real SDK can't be had.
package com.philips.lighting.model;

/** The bridge configuration as read on connect: address, user, model and API version. */
public class PHBridgeConfiguration {

    private String ipAddress;
    private String userName;
    private String modelId;
    private String apiVersion;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getAPIVersion() {
        return apiVersion;
    }

    public void setAPIVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
