/*
 * Unchecked, so it needs no throws clause; it carries only a message.
 */
package app.json;

/** A type that no instance can be made for. */
public final class InvalidTypeException extends RuntimeException {
    public InvalidTypeException(String message) {
        super(message);
    }
}
