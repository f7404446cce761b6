/*
 * Declares a two-way JSON mapping plus a getShotName accessor.
 */
package com.sdk.channel_guopan.model;

import org.json.JSONObject;

public interface JsonParseInterface {
    public JSONObject buildJson();

    public void parseJson(JSONObject jsonObject);

    public String getShotName();

}
