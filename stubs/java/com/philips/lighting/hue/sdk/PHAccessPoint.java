// Stand-in for the Hue SDK class of the same name, used because the real SDK can't be had.
package com.philips.lighting.hue.sdk;

/** A bridge on the network. Two access points are equal when their ip addresses are. */
public class PHAccessPoint {

    private String ipAddress;
    private String username;
    private String macAddress;
    private String bridgeId;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBridgeId() {
        return bridgeId;
    }

    public void setBridgeId(String bridgeId) {
        this.bridgeId = bridgeId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PHAccessPoint)) {
            return false;
        }
        String other = ((PHAccessPoint) o).ipAddress;
        return ipAddress == null ? other == null : ipAddress.equals(other);
    }

    @Override
    public int hashCode() {
        return ipAddress == null ? 0 : ipAddress.hashCode();
    }
}
