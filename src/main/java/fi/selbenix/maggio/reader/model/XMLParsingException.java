package fi.selbenix.maggio.reader.model;

/**
 * Thrown when an issue XML document does not have the expected structure.
 */
public class XMLParsingException extends Exception {
    public XMLParsingException(String message) {
        super(message);
    }

    public XMLParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
