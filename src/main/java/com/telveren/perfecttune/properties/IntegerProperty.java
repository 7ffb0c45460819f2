/*
 * Observable int, 0 by default; every Set notifies subscribers with no arguments, even when the
 * value is unchanged.
 */
package com.telveren.perfecttune.properties;

public class IntegerProperty extends Property {
    int value = 0;

    public IntegerProperty() {
        value = 0;
    }
    public IntegerProperty(int val) {
        value = val;
    }
    public void Set(int val) {
        this.value = val;
        Notify();
    }

    public int Get() {
        return this.value;
    }
}
