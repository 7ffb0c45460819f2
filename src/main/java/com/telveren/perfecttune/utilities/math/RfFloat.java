/*
 * Wraps a float so it can be tested for being within 0.001 of another value, as in
 * is(x).around(y).
 */
package com.telveren.perfecttune.utilities.math;

public class RfFloat {
    private static final float HI_TOLERANCE = 0.001f;
    private static final float LOW_TOLERANCE = 0.001f;
    private float value;
    public RfFloat(float number)
    {
        value = number;
    }

    public static RfFloat is(float val)
    {
        return new RfFloat(val);
    }

    /**
     * Both bounds are strict, so a difference of exactly 0.001 is not around.
     */
    public boolean around(float compareValue) {
        return ((value > (compareValue - LOW_TOLERANCE)) && ((value < (compareValue + HI_TOLERANCE))));
    }

}
