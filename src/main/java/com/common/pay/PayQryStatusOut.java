/*
 * Answer to a status query: a list of per-order statuses, which stays null when the answer carries
 * none.
 */
package com.common.pay;

import model.BaseOut;

import java.util.List;

public class PayQryStatusOut extends BaseOut {
    private List<PayQryStatus> result;

    public List<PayQryStatus> getResult() {
        return result;
    }
}
