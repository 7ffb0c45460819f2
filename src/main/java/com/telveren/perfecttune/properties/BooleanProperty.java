/*
 * Observable boolean, false by default; every Set notifies subscribers with no arguments, even
 * when the value is unchanged.
 */
package com.telveren.perfecttune.properties;

public class BooleanProperty extends Property {
    boolean value = false;

    public BooleanProperty() {
        value = false;
    }
    public BooleanProperty(boolean val) {
        this.value = val;
    }
    public void Set(boolean val) {
        this.value = val;
        Notify();
    }

    public boolean Get() {
        return this.value;
    }
}
