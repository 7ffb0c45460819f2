/*
 * Plain data holder for one filter design: its inputs, its A0–A2 and B0–B2 coefficient arrays, and
 * frequency, magnitude and phase arrays for plotting.
 */
package com.telveren.perfecttune.debug;

public class DebugCoefficient {
    public String type;
    public double sampleRate;
    public double hpFreq;
    public double lpFreq;
    public double quality;
    public int slope;
    public boolean isLogSpaced;
    public int numPoints;

    // Filter coefficients
    public double[] coeffA0;
    public double[] coeffA1;
    public double[] coeffA2;
    public double[] coeffB0;
    public double[] coeffB1;
    public double[] coeffB2;

    public double[] plotFreq;
    public double[] plotMag;
    public double[] plotPhase;
}
