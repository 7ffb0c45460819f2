/*
 * Observable float, 0.0 by default; every Set notifies subscribers with no arguments, even when
 * the value is unchanged.
 */
package com.telveren.perfecttune.properties;

public class FloatProperty extends Property {
    float value = 0.0f;

    public FloatProperty() {
        value = 0.0f;
    }
    public FloatProperty(float val) {
        this.value = val;
    }
    public void Set(float val) {
        this.value = val;
        Notify();
    }

    public float Get() {
        return this.value;
    }
}
