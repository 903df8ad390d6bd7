/*
 * Checked exception carrying a failure message; both constructors pass only the message to
 * Exception.
 */
package app.eldano.coroutines;

public final class ServerException extends Exception {
    public ServerException(String str) {
        super(str);
    }

    public ServerException(String str, int i) {
        super(str);
    }
}
