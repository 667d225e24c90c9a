/*
 * Given-gift query answer: BaseOut's code and message plus the gift data.
 */
package com.common.common.givengift.bean;

import model.BaseOut;

public class PayQryGivenGiftOut extends BaseOut {
    private GivenGiftData data;

    public GivenGiftData getData() {
        return data;
    }
}
