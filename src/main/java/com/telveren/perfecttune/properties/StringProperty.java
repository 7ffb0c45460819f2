/*
 * Observable string, empty by default; every Set notifies subscribers with no arguments, even when
 * the value is unchanged.
 */
package com.telveren.perfecttune.properties;

public class StringProperty extends Property {
    String value = "";

    public StringProperty() {
        value = "";
    }

    public StringProperty(String val) {
        value = val;
    }

    public void Set(String val) {
        this.value = val;
        Notify();
    }

    public String Get() {
        return this.value;
    }
}
