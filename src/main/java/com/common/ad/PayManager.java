package com.common.ad;

import com.common.common.Channel;
import com.common.pay.PayManagerCom;

/**
 * The channel's pay manager (Google Play). Billing itself is outside this module.
 */
public class PayManager extends PayManagerCom {
    private static PayManager instance;

    public static synchronized PayManagerCom getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    @Override
    public String getPayChannel(String productId) {
        return Channel.GOOGLE.getChannel();
    }
}
