/*
 * A checked exception that carries only a message, with no cause.
 */
package cn.callalin.android.core.api.exception;

/**
 * A fault inside the client, such as a state that cannot be restored.
 */
public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
