/*
 * Contract to fetch given gifts through a callback and to report the send result for an order
 * number.
 */
package com.common.route.givengift;

import com.common.route.givengift.callback.GetGivenGiftCallback;

public interface GivenGiftProvider {
    void getQryGivenGift(GetGivenGiftCallback getGivenGiftCallback);

    void upSendGivenGiftResult(String orderNO);
}
