/*
 * Answer type with only BaseOut's code and message, used by the report actions.
 */
package com.common.pay;

import model.BaseOut;

public class NetResultBean extends BaseOut {
}
