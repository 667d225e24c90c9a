/*
 * Marker type over RequestCallback for PayApi's server answers.
 */
package base;

import core.RequestCallback;

public interface ApiCallback<T> extends RequestCallback<T> {
}
