/*
 * Single-method callback that receives a type string and any number of arguments.
 */
package com.telveren.perfecttune.utilities;

public interface Callback {

    void cb(String funcType, Object... args);
}
