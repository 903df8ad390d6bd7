/*
 * Checked exception carrying a failure message; both constructors pass only the message to
 * Exception.
 */
package app.eldano.coroutines;

public final class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, int i) {
        super(message);
    }
}
