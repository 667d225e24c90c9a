/*
 * Single-method callback, onSkip, that receives an int type code.
 */
package com.common.route.pay.callback;

public interface CertificationDelegate {
    void onSkip(int type);
}
