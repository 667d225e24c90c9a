/*
 * Same contract as RequestCallback under another name; it adds no methods.
 */
package core;

public interface ResultCallback<T> extends RequestCallback<T> {
}
