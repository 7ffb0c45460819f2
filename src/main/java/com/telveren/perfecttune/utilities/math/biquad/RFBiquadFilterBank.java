/*
 * Groups RFBiquadFilter sections in one public array with no further logic.
 */
package com.telveren.perfecttune.utilities.math.biquad;

public class RFBiquadFilterBank {
    public RFBiquadFilter[] biquads;

}
