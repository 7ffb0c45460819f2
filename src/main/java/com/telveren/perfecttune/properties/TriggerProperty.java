/*
 * Observable that holds no value; Trigger only notifies subscribers with no arguments.
 */
package com.telveren.perfecttune.properties;

public class TriggerProperty extends Property {
    public TriggerProperty() {

    }

    public void Trigger() {
        Notify();
    }
}
