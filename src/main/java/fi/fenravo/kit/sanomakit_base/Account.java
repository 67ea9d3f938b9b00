package fi.fenravo.kit.sanomakit_base;

/**
 * The account FenravoKit is initialised for.
 */
public class Account {
}
