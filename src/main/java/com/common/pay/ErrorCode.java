/*
 * String codes for network and parse errors, "-100" and "-101".
 */
package com.common.pay;

public enum ErrorCode {
    NET_ERR("-100"),
    PARSE_ERR("-101");

    public final String code;

    ErrorCode(String code) {
        this.code = code;
    }
}
