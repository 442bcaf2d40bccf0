package net.telsarix.data;

/**
 * Exception d'erreur de validation de données.
 *
 * 
 */
public class DataValidationException extends Exception {

    /**
     * Has no message or cause; the type alone signals the failure.
     */
    public DataValidationException() {
        super();
    }

}
