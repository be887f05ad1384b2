package io.fabric.unity.android;

/**
 * One kit declared in the manifest meta-data: its name and the class that implements it.
 */
class KitData {

    final String kitName;
    final String fullyQualifiedClassName;

    KitData(String kitName, String fullyQualifiedClassName) {
        this.kitName = kitName;
        this.fullyQualifiedClassName = fullyQualifiedClassName;
    }
}
