/*
 * Request callback: onSuccess receives the parsed answer, and onFailed receives a code string and
 * a message.
 */
package core;

public interface RequestCallback<T> {
    void onSuccess(T out);

    void onFailed(String code, String msg);
}
