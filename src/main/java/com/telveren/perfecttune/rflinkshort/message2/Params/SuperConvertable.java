/*
 * Converts an object to a SuperParameter, told whether it came from the app.
 */
package com.telveren.perfecttune.rflinkshort.message2.Params;

public interface SuperConvertable {

    public SuperParameter toSuperParameter(boolean IsFromApp);
}
