/*
 * Answer to an order-number check; it carries only the base code and message.
 */
package com.common.pay;

import model.BaseOut;

public class PayVerifyOrderNoResponse extends BaseOut {
}
