/*
 * Single-method callback that hands one result of type T back to the caller.
 */
package base;

public interface ResultCallback<T> {
    void result(T result);
}
