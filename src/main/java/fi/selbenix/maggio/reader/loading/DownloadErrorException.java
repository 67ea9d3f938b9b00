/*
 * A checked exception that carries only a message string, with no cause.
 */
package fi.selbenix.maggio.reader.loading;

public class DownloadErrorException extends Exception {
    public DownloadErrorException(String message) {
        super(message);
    }
}
