package com.telveren.perfecttune.utilities;

public class BiquadResponse {

    /// Creates a Mag vector the size of the Target array.
    /// Takes the magnitude of the Source data and Remaps it to the Target frequency points given.
    /// Used to map a Source magnitude to a Target frequency.
    public static double[] MapTo(double[] targFreqs, double[] sourceFreqs, double[] sourceMags)
    {
        if(targFreqs.length > sourceMags.length) throw new IllegalArgumentException("Target Frequency array must be smaller than Source!");

        int len = targFreqs.length;
        double[] R = new double[len];

        for(int i = 0; i < len; ++i)
        {
            R[i] = ReMap(targFreqs[i], sourceFreqs, sourceMags);
        }

        return R;
    }

    private static double ReMap(double Frequency, double[] atFreq, double[] thisMag)
    {
        int min = -1;
        int max = -1;
        int length = atFreq.length;

        // This expects atFreq in ascending order. min ends on the last point below the frequency
        // and max on the first point above it.
        for(int i = 0; i < length; ++i)
        {
            if(atFreq[i] < Frequency)
                min = i;
            else if(atFreq[i] > Frequency)
            {
                max = i;
                break;
            }
            else if(atFreq[i] == Frequency)
                return thisMag[i];
        }
        // Out of range, the nearest end value is clamped. An empty atFreq leaves both at -1 and
        // the index throws.
        if(min == -1 || max == -1)
            return thisMag[min > -1 ? min : max];

        // Linear interpolation.
        double freqSpan = atFreq[max] - atFreq[min];
        double magSpan  = thisMag[max] - thisMag[min];
        // Example: points 100 Hz at 0 dB and 200 Hz at -6 dB, with a target of 150 Hz. Then R =
        // 0.5, and the result is 0.5 * -6 + 0 = -3.
        double R = (Frequency - atFreq[min]) / freqSpan;

        return R * magSpan + thisMag[min];
    }

}
