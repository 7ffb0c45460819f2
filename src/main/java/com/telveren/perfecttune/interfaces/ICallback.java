/*
 * Single-method interface for a callback that takes no arguments and returns nothing.
 */
package com.telveren.perfecttune.interfaces;

public interface ICallback {
    public void Callback();
}
