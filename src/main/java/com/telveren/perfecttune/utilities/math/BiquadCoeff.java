package com.telveren.perfecttune.utilities.math;

/**
 * Holds one biquad's six coefficients and computes its magnitude (dB) and phase (degrees) at
 * numPoints frequencies between 0 and sampRate/2.
 */
public class BiquadCoeff {

    private double sampRate = 48000;                           //The sampling rate of our data
    private int numPoints = 1024;                              //The number of log-spaced points
    private boolean isLogSpace = true;

    private double[] freq = new double[0];       //The frequency points
    private double[] mag = new double[0];
    private double[] phase = new double[0];

    //IIR Coeffs
    private double b0;
    private double b1;
    private double b2;
    private double a0;
    private double a1;
    private double a2;

    public BiquadCoeff() {}

    /**
     * Coefficients are copied only when both arrays hold exactly three values; otherwise all six
     * stay 0.
     */
    public BiquadCoeff(double[] b, double[] a) {

        if(b.length == 3 && a.length == 3) {
            this.b0 = b[0];     //Passed arrays are [b0,b1,b2]
            this.b1 = b[1];
            this.b2 = b[2];
            this.a0 = a[0];     //Passed arrays are [a0,a1,a2]
            this.a1 = a[1];
            this.a2 = a[2];
        }

    }

    //PROPERTIES
    public double getB0() { return b0; }
    public void setB0(double b0) { this.b0 = b0; }

    public double getB1() { return b1; }
    public void setB1(double b1) { this.b1 = b1; }

    public double getB2() { return b2; }
    public void setB2(double b2) { this.b2 = b2; }

    public double getA0() { return a0; }
    public void setA0(double a0) { this.a0 = a0; }

    public double getA1() { return a1; }
    public void setA1(double a1) { this.a1 = a1; }

    public double getA2() { return a2; }
    public void setA2(double a2) { this.a2 = a2; }

    public double getSampRate() { return sampRate; }
    public void setSampRate(double sampRate) { this.sampRate = sampRate; }

    public int getNumPoints() { return numPoints; }
    public void setNumPoints(int numPoints) { this.numPoints = numPoints; }

    public boolean getIsLogSpace() { return isLogSpace; }
    public void setIsLogSpace(boolean isLogSpace) { this.isLogSpace = isLogSpace; }

    public double[] getFreq() { return freq; }
    public double[] getMag() { return mag; }
    public double[] getPhase() { return phase; }



    private void calcFreq() {

        this.freq = new double[this.numPoints];

        if(!isLogSpace) {
            for (int i = 0; i < this.numPoints; i++) {
                // Linear spacing is (fs/2)/(numPoints-1), e.g. 48000 Hz and 1024 points gives
                // steps of about 23.46 Hz, ending exactly at 24000 Hz.
                this.freq[i] = (this.sampRate / 2) / (this.numPoints - 1) * i;
            }
        }
        else {
            //Log-spaced
            //First calculate the number of decades we need:
            //  e.g. for fs = 48 kHz, log10(fs/2) = log10(24000) = 4.38 ~ 5 decades (rounded up) minus 1
            int nDecades = (int)Math.ceil(Math.log10(this.sampRate / 2)) - 1;

            //Array indices represent points per block, value is that point's frequency
            int pointsPerDecade = (int)(Math.round((double) this.numPoints / nDecades));
            double[] decade = new double[pointsPerDecade];
            double[] logpoints = new double[this.numPoints];

            for(int i = 0; i < nDecades; i++) {
                //Construct the frequencies for this decade
                for(int j = 0; j < pointsPerDecade; j++) {
                    // Point j of block i is spaced evenly in log10 from 10 Hz up to just below
                    // fs/2, so the first block starts at 10 Hz; with 48 kHz and 1024 points there
                    // are 4 blocks of 256 points each.
                    decade[j] = Math.pow(10, 1 + (i + (double)j / pointsPerDecade) * (Math.log10(this.sampRate / 2) - 1) / nDecades);
                }
                // Blocks land at i*pointsPerDecade. If rounding makes nDecades*pointsPerDecade
                // exceed numPoints, arraycopy throws; if it falls short, the tail entries stay 0.
                System.arraycopy(decade, 0, logpoints, i * pointsPerDecade, pointsPerDecade);
            }

            //Copy the first numPoints - 1 elements of logpoints into freq[], with 10^-5 at the beginning
            System.arraycopy(logpoints, 0, this.freq, 1, this.numPoints - 1);
            this.freq[0] = 1.0E-5;
        }
    }

    /**
     * Divides every coefficient by a0 and sets a0 to 1. An a0 of exactly 1 returns early, and an
     * a0 of 0 leaves infinite or NaN values.
     */
    public void normalize() {

        if(this.a0 == 1) {
            return;
        }
        this.b0 /= this.a0;
        this.b1 /= this.a0;
        this.b2 /= this.a0;
        this.a1 /= this.a0;
        this.a2 /= this.a0;
        this.a0 = 1;
    }


    public void calcResp() {

        // normw turns Hz into radians per sample, e.g. 12000 Hz at 48000 Hz gives pi/2.
        double w, normw = 2.0 * Math.PI / this.sampRate;

        double num_r, num_i, denom_r, denom_i;
        //Make sure coefficients are normalized against a0

        normalize();

        // The local copies are taken after normalize, so a0 is 1 and drops out of the denominator.
        double b0 = this.b0;
        double b1 = this.b1;
        double b2 = this.b2;
        double a1 = this.a1;
        double a2 = this.a2;

        mag = new double[this.numPoints];
        phase = new double[this.numPoints];


        calcFreq();

        for(int i = 0; i < this.numPoints; i++) {

            w = freq[i];                                        //Value of this frequency
            double wn = w * normw;                              //Normalized condition, aka z-transform on unit circle

            //Calculate z-transform of the numerator and denominator
            //where z = e^jw

            denom_r = 1 + a1 * Math.cos(wn) + a2 * Math.cos(2 * wn);                //1 + a1*z^-1 + a2*z^-2
            // z^-1 is cos - j*sin, so both imaginary parts here have the opposite sign. That is
            // why the phase below subtracts the numerator angle from the denominator angle.
            denom_i = a1 * Math.sin(wn) + a2 * Math.sin(2 * wn);                    //complex h_i for above

            num_r = b0 + b1 * Math.cos(wn) + b2 * Math.cos(2 * wn);                 //b0 + b1*z^-1 + b2*z^-2
            num_i = b1 * Math.sin(wn) + b2 * Math.sin(2 * wn);                      //complex h_b for above

            //The equation for a z-transform is |N(z)| / |D(z)|, where:
            //|N(z)| = sqrt(num_r^2 + num_i^2)
            //|D(z)| = sqrt(denom_r^2 + denom_i^2
            //Note sqrt(x*x) = x, and log10(x^2) = 2log10(x), so we get
            //|H(z)|_dB = 20log10(sqrt(num_r^2+num_i^2)/sqrt(denom_r^2+denom_i^2))
            //|H(z)|_dB = 10log10((num_r^2+num_i^2)/(denom_r^2+denom_i^2))
            mag[i] = 20 * Math.log10(Math.sqrt((num_r*num_r + num_i*num_i) / (denom_r*denom_r + denom_i*denom_i)));

            // -inf is bad, make it 0
            if (Double.isInfinite(mag[i]) || Double.isNaN(mag[i])) {
                // A response zero at a point gives log10(0) = -infinity; such points, and NaN from
                // 0/0, are reported as 0 dB.
                mag[i] = 0;
            }

            //The phase response is atan(im/re) where
            //num is for zeroes, denom for poles to calculate
            //numerator/denominator phase angles, then
            // phase response = den_angle - num_angle;
            phase[i] = (180.0/Math.PI) * (Math.atan2(denom_i, denom_r) - Math.atan2(num_i, num_r));
        }
        double firstFreq = freq[0];
    }

}
