package io.fabric.unity.android;

/**
 * One kit declared in the manifest meta-data: the class that implements it.
 */
class KitData {

    /**
     * Null when the manifest names no class for the key.
     */
    final String fullyQualifiedClassName;

    KitData(String fullyQualifiedClassName) {
        this.fullyQualifiedClassName = fullyQualifiedClassName;
    }
}
