/*
 * A plain holder with only public fields and no behaviour: one filter's settings, its sampled
 * frequency, magnitude and phase plot, and six arrays of biquad coefficients.
 */
package com.telveren.perfecttune.utilities.math.biquad;

public class BiquadJson {
    public String type;
    public double sampleRate;
    public double gain;
    public int slope;
    public boolean isLogSpaced;
    public double lpFreq;
    public double hpFreq;
    public double quality;
    public int numPoints;
    public double[] plotFreq;
    public double[] plotMag;
    public double[] plotPhase;
    public double[] coeffA0;
    public double[] coeffA1;
    public double[] coeffA2;
    public double[] coeffB0;
    public double[] coeffB1;
    public double[] coeffB2;
}
