package fi.fenravo.kit.sanomakit_base;

/**
 * Thrown when FenravoKit is used before, or initialised twice.
 */
public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
