/*
 * Interface that declares no methods.
 */
package login;

public interface LoginCallback {
}
