package com.telveren.perfecttune.utilities.math.biquad;

import com.telveren.perfecttune.utilities.Logy;

/**
 * Computes a Bode plot, in dB and degrees, for a bank of cascaded biquads over a linear or log
 * frequency grid.
 */
public class RFBiquadBodePlotter
{
    private final boolean LOGY_ENABLE = false;
    private double[][] phases;
    private int numPoints = 256;
    private int actualNumPoints = 212;
    private int numBiquads = 4;
    private double sampleRate = 96000.0;
    private double maxFrequency = 20000.0;
    private boolean isLogSpaced = true;
    private double[][] magnitudes;
    private double[] frequency;
    private RFBiquadFilter[] biquads;
    public RFBiquadBodePlotter(RFBiquadFilterBank bank, Boolean isLogSpaced, Integer numPoints, Double maxFrequency)
    {
        // Holds the bank's own array, so filters changed in place show up on the next
        // CalculateAllMagnitudesAndPhases call.
        biquads = bank.biquads; //Copy bank value..
        numBiquads = biquads.length;
        if( isLogSpaced != null) { this.isLogSpaced = isLogSpaced; }
        if( numPoints != null ) { this.numPoints = numPoints; }
        // actualNumPoints is clamped only when maxFrequency is given, and then against
        // numPoints.
        if( maxFrequency != null ) {
            this.maxFrequency = maxFrequency;
            // Limit the actual traversed points to the requested count
            if( actualNumPoints > this.numPoints ) { actualNumPoints = this.numPoints; }
        }
        if( biquads.length > 0)
        {
            // Grid spacing depends on the sample rate, so it is read before
            // calculatePlotFrequency; an empty bank keeps 96000.
            sampleRate = biquads[0].sampleRate;
        }

        // Must run before the arrays below, which are sized from frequency.length.
        calculatePlotFrequency();
        magnitudes = new double[numBiquads][frequency.length]; //Provision correct space
        phases = new double[numBiquads][frequency.length];
    }

    public double[] GetMagnitude() {
        double[] result = new double[frequency.length];
        Logy.CallPrint(LOGY_ENABLE, "RFBiquadBodePlottter", "GetMagnitude: " + (magnitudes.length > 0 ? magnitudes[0].length : 0) + " vs" + frequency.length);
        // Cascaded stages multiply in linear gain, so their dB values add.
        for (int index = 0; index < magnitudes.length; index++)
            for (int frequencyIndex = 0; frequencyIndex < frequency.length; frequencyIndex++)
                result[frequencyIndex] += magnitudes[index][frequencyIndex];
        return result;
    }

    public double[] GetFrequency()
    {
        return frequency;
    }
    /**
     * Phases of cascaded stages add, in degrees.
     */
    public double[] GetPhase() {
        double[] result = new double[frequency.length];
        for (int index = 0; index < numBiquads; index++) {
            for (int frequencyIndex = 0; frequencyIndex < frequency.length; frequencyIndex++) {
                result[frequencyIndex] += phases[index][frequencyIndex];
            }
        }
        return result;
    }

    private void calculatePlotFrequency()
    {
        double nyquist = (double)sampleRate / 2.0; // Hz
        frequency = new double[actualNumPoints];
        if( !isLogSpaced ) {
            // The linear grid runs from 0 up to Nyquist inclusive; 212 points at 96000
            // give steps of 48000/211, about 227 Hz.
            for (int index = 0; index < actualNumPoints; ++index)
                frequency[index] = (nyquist / (double) (actualNumPoints - 1)) * (double) index;
        }
        else
        {
            // Example: 96000 Hz gives ceil(log10(4800)) = 4 decades above 10 Hz, and 256 points give
            // ceil(256/4) = 64 points per decade.
            int numberOfDecades = (int)Math.ceil(Math.log10(nyquist / 10));
            int pointsPerDecade = (int) Math.ceil((double) numPoints / (double) numberOfDecades);
            for (int decadeIndex = 0; decadeIndex < numberOfDecades; ++decadeIndex)
            {
                for( int pointIndex = 0; pointIndex < pointsPerDecade; ++pointIndex )
                {
                    // Point p of decade d is 10^(d + p/64 + 1), so index 0 is 10 Hz and index 64
                    // is 100 Hz; the exponent is built in float precision.
                    try {
                        // Determine the frequency as 10, 100, 1k, etc
                        frequency[(decadeIndex * pointsPerDecade) + pointIndex] = Math.pow(10.0, (float)decadeIndex + ((float)pointIndex / (float)pointsPerDecade) + 1.0f);
                        if( (decadeIndex * pointsPerDecade) + pointIndex >= actualNumPoints) { return; }
                    }
                    catch( IndexOutOfBoundsException ioob)
                    {
                        // Reached when decades times points per decade exceeds the array, e.g. 4 *
                        // 64 = 256 against 212; every earlier slot is already filled.
                        Logy.CallPrint(LOGY_ENABLE, "RFBiquadBodePlotter", "calculatePlotFrequency: Index out of bounds");
                        return;
                    }
                }
            }
        }
    }
    public void CalculateAllMagnitudesAndPhases()
    {
        for (int idx = 0; idx < biquads.length; idx++ )
        {
            calculateMagnitudeAndPhaseForIndex(idx);
        }
    }
    /**
     * Evaluates H(e^jw) for one biquad at each grid point; the denominator assumes a0 is
     * normalized to 1, since a0 is never read.
     */
    private void calculateMagnitudeAndPhaseForIndex(int biquadIndex) {

        double pi = 3.14159265358979323846264338327950288;
        double x1 = 0.0, z = 0.0, sn_ = 0.0, x = 0.0, y = 0.0, M1 = 0.0, M2 = 0.0, P1 = 0.0;
        double dBScaling = 20.0;


        for (int fIndex = 0; fIndex < actualNumPoints; fIndex++) {


            // z is frequency in radians per sample. Integral from 0 to Nyquist, 0 to pi
            z = frequency[fIndex] * (2 * pi / sampleRate);
            // Magnitude =  |H(jw)| = Sqrt((B0.Real^2 + B0.Imaginary^2)/(A0.Real^2 + A0.Imaginary^2))
            // Phase = arctan(B0.Imaginary/B0.Real) - arctan(A0.Imaginary/A0.Real)
            // Calculate the real parts and imaginary parts (Where w = z and j = sqrt(-1))
            // Denominator (A coefficients)
            x1 = 1 + biquads[biquadIndex].a1 * Math.cos(z) + biquads[biquadIndex].a2 * Math.cos(2 * z);
            // Sine terms are kept with a positive sign; magnitude is unaffected, and the phase
            // line below subtracts the numerator angle from the denominator angle to match.
            sn_ = biquads[biquadIndex].a1 * Math.sin(z) + biquads[biquadIndex].a2 * Math.sin(2 * z);
            x = x1;
            y = sn_;
            // Numerator (B coefficients)
            x1 = biquads[biquadIndex].b0 + biquads[biquadIndex].b1 * Math.cos(z) + biquads[biquadIndex].b2 * Math.cos(2 * z);
            sn_ = biquads[biquadIndex].b1 * Math.sin(z) + biquads[biquadIndex].b2 * Math.sin(2 * z);
            // x1 will hold the real part of the expression
            // sn_ will hold the imaginary part of the expression
            // Magnitude

            M1 =    (x1 * x1 + sn_ * sn_) / // Real and imaginary
                    (x * x + y * y);
            M2 = Math.sqrt(M1);
            magnitudes[biquadIndex][fIndex] = dBScaling * Math.log10(M2);

            // A zero numerator gives log10(0) = -Infinity and 0/0 gives NaN; both are plotted as 0
            // dB.
            if (Double.isNaN(magnitudes[biquadIndex][fIndex]) || Double.isInfinite(magnitudes[biquadIndex][fIndex]))
                magnitudes[biquadIndex][fIndex] = 0.0;

            // Phase

            P1 = Math.atan2(y, x) - Math.atan2(sn_, x1);

            phases[biquadIndex][fIndex] = P1 * (180.0 / pi);


            if (Double.isNaN(phases[biquadIndex][fIndex]) || Double.isInfinite(phases[biquadIndex][fIndex]))
                phases[biquadIndex][fIndex] = 0.0;
        }

    }
}
