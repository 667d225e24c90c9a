/*
 * Contract that requests a config and returns the uatt value as text.
 */
package com.common.route.uatt;

public interface UattConfigProvider {
    String getUatt();

    void requestConfig();
}
