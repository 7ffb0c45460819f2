/*
 * Single-method callback interface that receives a boxed Boolean result, which may be null.
 */
package com.telveren.perfecttune.interfaces;

public interface ICallbackBoolean {
    public void Callback(Boolean result);
}
