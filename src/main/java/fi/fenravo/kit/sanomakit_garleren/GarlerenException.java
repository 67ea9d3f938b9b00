package fi.fenravo.kit.sanomakit_garleren;

/**
 * Thrown when Garleren cannot be initialised.
 */
public class GarlerenException extends Exception {
    public GarlerenException(String message) {
        super(message);
    }
}
