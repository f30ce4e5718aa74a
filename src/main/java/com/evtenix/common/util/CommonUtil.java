/*
 * Small helpers: a 32-character UUID without dashes, the JSON text of an EvtenixActionVO before it
 * is encrypted, and a JSON POST through httpRequestHelp.send.
 */
package com.evtenix.common.util;

import com.evtenix.model.request.EvtenixActionVO;
import com.evtenix.webhelp.httpRequestHelp;

import java.util.UUID;

import net.sf.json.JSONObject;

public class CommonUtil {

    public static String getUuid() {
        // A random UUID has 36 characters, including 4 dashes; removing the dashes leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 请求参数（加密前的evtenixAction）
     */
    public static String getparameter(EvtenixActionVO evtenixAction) {
        return JSONObject.fromObject(evtenixAction).toString();
    }

    /**
     * 以JSON请求体POST，返回应答的JSON
     */
    public static JSONObject doPost(String url, JSONObject json) {
        return httpRequestHelp.send(url, "POST", "application/json;charset=UTF-8", json.toString());
    }
}
