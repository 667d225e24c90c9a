/*
 * Reads server-set parameters by key through OnlineConfigUtil; the overload taking a Context
 * ignores it, and getCertificationInfo parses one parameter as an int through NumberUtil.
 */
package com.common.common;

import android.content.Context;

import utils.NumberUtil;

public class CommonConfig {

    public static String getOnlineConfigParams(String key) {
        return OnlineConfigUtil.getOnlineConfigParams(key);
    }

    public static String getOnlineConfigParams(Context context, String key) {
        return OnlineConfigUtil.getOnlineConfigParams(key);
    }

    /** 1 play-time limit, 0/-1 blocked, 2 (absent) no restriction. */
    public static int getCertificationInfo() {
        return NumberUtil.parseInt(getOnlineConfigParams("certification_info"), 2);
    }
}
