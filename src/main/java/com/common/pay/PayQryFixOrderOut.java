/*
 * Answer that holds fix-order entries in a list. The list is created empty before any fields are
 * filled.
 */
package com.common.pay;

import model.BaseOut;

import java.util.ArrayList;

public class PayQryFixOrderOut extends BaseOut {
    private ArrayList<PayQryFixOrder> listFixOrder = new ArrayList<>();

    public ArrayList<PayQryFixOrder> getListFixOrder() {
        return listFixOrder;
    }
}
