package com.jaqen.hghar;

import org.json.JSONObject;

/**
 * Stand-in for the config SDK's payload reader. The stand-in config server serves the data
 * object plainly, so it is handed on as it is.
 */
public class DataPipeProxy {

    public static JSONObject pickData(JSONObject data) {
        return data;
    }
}
