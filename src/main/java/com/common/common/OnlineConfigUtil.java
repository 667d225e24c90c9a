package com.common.common;

import android.content.Context;

import core.AppHelper;

/**
 * Online (server-set) parameters: the stored copy in SharedPreferences file "online_config".
 */
public class OnlineConfigUtil {

    public static String getOnlineConfigParams(String key) {
        return AppHelper.getContext().getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, null);
    }
}
