/*
 * Lombok's @Data supplies the accessors for an action result's success and error JSON objects, and
 * toString is overridden to print both.
 */
package com.fenleria.huerestore.models.response;

import org.json.JSONObject;

import lombok.Data;

@Data
public class ActionResponse {
    JSONObject success;
    JSONObject error;

    @Override
    public String toString() {
        return "HueParameterResponse(success=" + getSuccess() + ", error=" + getError() + ")";
    }
}
