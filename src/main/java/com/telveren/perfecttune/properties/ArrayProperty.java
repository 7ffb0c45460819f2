/*
 * Observable array: Set(index, val) writes one slot and notifies with that index, while SetArray
 * replaces the whole array and notifies with no arguments.
 */
package com.telveren.perfecttune.properties;

public class ArrayProperty<T> extends Property {
    T[] values;

    public ArrayProperty() {}

    public ArrayProperty(T[] arr) {
        values = arr;
    }

    public void Set(int index, T val) {
        values[index] = val;
        Notify(index);
    }

    public void SetArray(T[] vals) {
        values = vals;
        Notify();
    }

    public int length() {
        return values.length;
    }

    /**
     * Returns the held array itself, so writes through it skip Notify.
     */
    public T[] Get() {
        return values;
    }

    public T Get(int index) {
        return values[index];
    }
}
