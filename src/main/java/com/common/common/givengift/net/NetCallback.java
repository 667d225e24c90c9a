/*
 * Marker type over RequestCallback for the given-gift network calls.
 */
package com.common.common.givengift.net;

import core.RequestCallback;

public interface NetCallback<T> extends RequestCallback<T> {
}
