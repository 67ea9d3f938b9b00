package fi.selbenix.maggio.reader.model;

/**
 * Thrown when a stored model JSON lacks a required key or holds an invalid value.
 */
public class JSONParsingException extends Exception {
    public JSONParsingException(String message) {
        super(message);
    }

    public JSONParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
