/*
 * Contract with two calls, initGaid and getGAID; the second returns the id as text.
 */
package com.common.route.gaid;

public interface GaidProvider {
    void initGaid();

    String getGAID();
}
