package io.fabric.unity.android;

/**
 * Thrown from FabricApplication.onCreate when the manifest does not let Fabric start.
 */
public class FabricInitializationException extends RuntimeException {

    public FabricInitializationException(String message) {
        super(message);
    }

    /**
     * Keeps the cause, as KitInstantiator does when a kit class cannot be created.
     */
    public FabricInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
