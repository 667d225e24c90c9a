/*
 * Marker interface that declares no methods.
 */
package com.common.route.pay.callback;

public interface UploadGameDataCallback {
}
