package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class OrderJobsTest extends PayTestBase {

    @Test
    public void createsTheOrderOnTheServerAndKeepsIt() {
        Game game = new Game();
        String orderNo = newOrder(game, "sku.gold");
        assertFalse(orderNo.isEmpty());
        assertEquals("sku.gold", server.order(orderNo).prodId);
        List<PayData> stored = PayDbManager.getInstance().queryOrders(null, orderNo);
        assertEquals(server.order(orderNo).orderSign, stored.get(0).orderSign);
        assertTrue(app.getSharedPreferences("pay_module_ext_info", 0).getString(orderNo, "").contains("ext-sku.gold"));
    }
}
