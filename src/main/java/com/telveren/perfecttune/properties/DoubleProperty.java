/*
 * Observable double, 0.0 by default; every Set notifies subscribers with no arguments, even when
 * the value is unchanged.
 */
package com.telveren.perfecttune.properties;

public class DoubleProperty extends Property {
    double value = 0.0d;

    public DoubleProperty() {
        value = 0.0d;
    }
    public DoubleProperty(double val) {
        value = val;
    }
    public void Set(double val) {
        this.value = val;
        Notify();
    }

    public double Get() {
        return this.value;
    }
}
