/*
 * Derives biquad IIR coefficients from a filter type, a frequency in Hz, a gain in dB and Q,
 * stores them through the inherited setters, then calls normalize so the inherited calcResp can
 * evaluate the response. The four-argument constructor and every setter go through calcCoeff,
 * which uses second-order formulas for all eight types. The six-argument constructor runs
 * calcCoeffOrdered instead, which scales low- and high-pass cutoffs by a correction taken from the
 * cascade count and then picks first- or second-order formulas. Both paths read the parent's
 * sample rate, which during construction is still its default of 48000; changing it later
 * recomputes nothing until a setter runs.
 */
package com.telveren.perfecttune.utilities.math;

import com.telveren.perfecttune.utilities.Logy;

/**
 * Biquad Filter calculates the IIR biquad coefficients for a given
 * filter type, frequency, gain and quality factor.
 *
 * The coefficients are normalized such that a0=1 after calculation;
 * this class provides public access to the coefficients as {a0,a1,a2,b0,b1,b2}.
 *
 */

public class BiquadFilter extends BiquadCoeff {

    private double f;                   //Cutoff (center freq)
    private double g;                   //Gain (ignore for low/hp)
    private double q;                   //Quality
    private FilterType type;            //Filter kind
    /**
     * Read only by calcCoeffOrdered, as an index into RFCascadedBiquadCount, so only 0 through 8
     * stay inside the table.
     */
    private int numBiquads;           //Number of cascaded biquads
    /**
     * Chooses the first- or second-order formulas in calcCoeffOrdered only; calcCoeff ignores it.
     */
    private Order order;                //Filter order

    public FilterType getType() { return type; }
    /**
     * Every setter stores its value and recomputes through calcCoeff, so on a filter built with
     * the ordered constructor any set call replaces the cascade-corrected, order-specific
     * coefficients with calcCoeff's second-order ones.
     */
    public void setType(FilterType t) { this.type = t; calcCoeff(); }

    public double getF() { return f; }
    public void setF(double f) { this.f = f; calcCoeff(); }

    public double getG() { return g; }
    public void setG(double g) { this.g = g; calcCoeff(); }

    public double getQ() { return q; }
    public void setQ(double q) { this.q = q; calcCoeff(); }

    /**
     * Only calcCoeff has formulas for BandPass, BandStop and PeakingEq; in calcCoeffOrdered they
     * reach the default branches, which give the pass-through filter b0 = a0 = 1.
     */
    public enum FilterType {
        AllPass,
        LowPass,
        HighPass,
        BandPass,
        BandStop,
        LowShelf,
        HighShelf,
        PeakingEq
    }

    public enum Order {
        FIRST,
        SECOND
    }

    /* Constructors
     * INPUTS
     * f - the cutoff frequency
     * g - the gain in dB
     * Q - the quality factor
     * type - the type of filter
     *
     */
    public BiquadFilter(FilterType t, double f, double g, double Q) {
        this.type = t;
        this.f = f;
        this.g = g;
        this.q = Q;
        this.numBiquads = numBiquads;
        this.order = order;
        // Runs at the default 48000 Hz sample rate, because no setSampRate call can happen before
        // this point.
        calcCoeff();
    }

    /* Constructor for n passes of the biquad filter, corrects cutoff frequency automagically,
     * INPUTS
     * f - the (final) cutoff frequency
     * g - the gain in dB
     * Q - the quality factor
     * type - the type of filter
     * nPasses - number of filters cascaded
     *
     */
    public BiquadFilter(FilterType t, double f, double g, double Q, int nPasses, Order order) {
        this.type = t;
        this.f = f;
        this.g = g;
        this.q = Q;
        this.numBiquads = nPasses;
        this.order = order;
        // A numBiquads outside 0 to 8 throws ArrayIndexOutOfBoundsException at the table lookup,
        // and a null order throws NullPointerException at the order switch.
        calcCoeffOrdered();
    }


    //Scale factor for cascaded, ordered biquads, indexed by the number of biquads
    private static double[] RFCascadedBiquadCount = {-1, -1, -0.41421356237309515, -0.2599210498948732, -0.18920711500272103,
            -0.1486983549970351, -0.12246204830937302, -0.10408951367381225, -0.09050773266525769};


    /**
     * Calculates the biquad coefficients for the given order, correcting the
     * cutoff frequency of low/high pass filters for the number of cascaded biquads
     */
    private void calcCoeffOrdered() {

        double f = this.f;
        double g = this.g;
        double q = this.q;
        double fs = this.getSampRate();

        // A is the amplitude 10^(g/40), so g = 6 dB gives A = 1.4125; only the second-order
        // shelves use it, while B, C and D depend on q and the cascade count alone.
        double A = Math.pow(10, g / 40);
        double B = 2 - 1 / (q * q);
        double C = 4;
        // Example: q = 0.7071 gives B = 0 and C = 4 at any gain, so D = sqrt(1.65685) =
        // 1.28719 and cascadeCorr = sqrt(2/1.28719) = 1.2465 for two biquads.
        double D = Math.sqrt(B * B - (RFCascadedBiquadCount[numBiquads] * C));
        // With numBiquads of 0 or 1 the table entry is -1, so at q = 0.7071 D = sqrt(0 + 4) = 2
        // and cascadeCorr = sqrt(2/2) = 1, which leaves the cutoff unchanged.
        double cascadeCorr = Math.sqrt((2 / (B + D)));
        Logy.CallPrint(true, "CalcCoeffOrdered", String.format("cascadeCorr %f\n A %f \n B %f \n C %f \n D %f", cascadeCorr, B, C, RFCascadedBiquadCount[numBiquads], D));

        switch (this.type) {
            case LowPass:
                // Low-pass cutoffs move up and high-pass cutoffs move down by the same factor;
                // with the two-biquad example above, 1 kHz becomes 1246.5 Hz for low-pass and
                // 1000/1.2465 = 802.3 Hz for high-pass.
                f = f * cascadeCorr;
                break;

            case HighPass:
                f = f * (1 / cascadeCorr);
                break;

            default:
                break;
        }
        //Frequency cut in radians per sample
        double w = 2 * Math.PI * (f / fs);
        // w is built from the corrected local f, so the field keeps the requested cutoff. sn and
        // cn feed only the second-order formulas; the first-order ones use tan(w/2).
        double sn = Math.sin(w);
        double cn = Math.cos(w);

        // First-order branches leave b2 and a2 at zero, giving one pole and one zero, and q plays
        // no part in them.
        switch (this.order) {
            case FIRST:
                switch (this.type) {
                    // Example: at f = fs/4, w = pi/2 and tn = 1, so b0 = b1 = 0.5 and a1 = 0; the
                    // gain is (0.5 + 0.5)/1 = 1 at DC and 0 at Nyquist.
                    case LowPass: {
                        double tn = Math.tan(w / 2.0);
                        double b0 = tn;
                        double n = 1.0 + b0;
                        this.setB0(b0 / n);         //b0
                        this.setB1(this.getB0());   //b1
                        this.setB2(0.0);                    //b2
                        this.setA0(1.0);                    //a0
                        this.setA1(-((1.0 - b0) / n));      //a1
                        this.setA2(0.0);                    //a2

                        break;
                    }

                    // At the same tn = 1, b0 = 0.5, b1 = -0.5 and a1 = 0, so the gain is 0 at DC
                    // and (0.5 + 0.5)/1 = 1 at Nyquist.
                    case HighPass: {
                        double tn = Math.tan(w / 2.0);
                        double b0 = 1 + tn;
                        this.setB0(1 / b0);         //b0
                        this.setB1(-this.getB0());  //b1
                        this.setB2(0);                       //b2
                        this.setA0(1);                       //a0
                        this.setA1(-((1 - tn) / b0));        //a1
                        this.setA2(0);                       //a2
                        break;
                    }

                    // With b1 = 1 and a1 = b0 the numerator mirrors the denominator, so the
                    // magnitude is 1 at every frequency; at tn = 1, b0 becomes 0 and the filter is
                    // a one-sample delay.
                    case AllPass: {
                        double btmp0 = Math.tan(w / 2.0);
                        btmp0 = (btmp0 - 1.0) / (btmp0 + 1.0);
                        this.setB0(btmp0);
                        this.setB1(1.0);
                        this.setB2(0.0);
                        this.setA0(1.0);
                        this.setA1(this.getB0());
                        this.setA2(0.0);

                        break;
                    }
                    case LowShelf: {
                        //TODO: Revisit
                        double btmp0 = 0.0, btmp1a = 0.0, btmp1b = 0.0;
                        double tn = Math.tan(w / 2.0);
                        // This linear gain uses g/20, unlike A's g/40, and for a cut (a < 1) tn is
                        // divided by a. At g = 0, a = 1, b0 = 4 * 2/8 = 1 and b1 = a1 = alpha, so
                        // the response is flat.
                        double a = Math.pow(10, g / 20);
                        tn = (a < 1 ? tn / a : tn);
                        btmp0 = (tn - 1) / (tn + 1);                    //alpha
                        btmp1a = (a / 4) * (btmp0 + 1) / 2.0;           //a * (1+alpha)/2         b0
                        btmp1b = (1 - btmp0) / 8.0;                     //(1-alpha)/8             b1
                        this.setB0(4 * (btmp1a + btmp1b));
                        this.setB1(4 * (btmp1a - btmp1b));
                        this.setB2(0);

                        //A[] simply becomes [1, alpha], normalized with 1/1.0
                        this.setA0(1.0);
                        this.setA1(btmp0);
                        this.setA2(0.0);

                        break;
                    }
                    case HighShelf: {
                        //TODO: Revisit
                        double btmp0 = 0.0, btmp1a = 0.0, btmp1b = 0.0;
                        double tn = Math.tan(w / 2.0);
                        double a = Math.pow(10, g / 20);
                        // For a cut, tn is multiplied by a rather than divided by it; at g = 0
                        // this branch also yields b0 = 1 and b1 = a1 = alpha.
                        tn = (a < 1 ? tn * a : tn);
                        btmp0 = (tn - 1) / (tn + 1);                    //alpha
                        btmp1a = (btmp0 + 1) / 8.0;                     //(1+alpha)/8             b0
                        btmp1b = (a / 4) * (1 - btmp0) / 2.0;           //a * (1-alpha)/2         b1
                        this.setB0(4 * (btmp1a + btmp1b));
                        this.setB1(4 * (btmp1a - btmp1b));
                        this.setB2(0);

                        //A[] simply becomes [1, alpha], normalized with 1/1.0
                        this.setA0(1);
                        this.setA1(btmp0);
                        this.setA2(0);
                        break;
                    }

                    // BandPass, BandStop and PeakingEq have no first-order formula and get
                    // pass-through coefficients here.
                    default: {
                        this.setB0(1.0);
                        this.setB1(0.0);
                        this.setB2(0.0);
                        this.setA0(1.0);
                        this.setA1(0.0);
                        this.setA2(0.0);
                    }
                    break;

                } //End calculation

                break;


            case SECOND:
                switch (this.type) {
                    case LowPass: {
                        double alpha = sn / (2.0 * q);
                        double b0 = (1.0 - cn) / 2.0;
                        this.setB0(b0);         //b0
                        this.setB1(1.0 - cn);         //b1
                        this.setB2(this.getB0());   //b2
                        // a0 is 1 + alpha here and is divided out by the normalize call at the
                        // end, so the stored set ends with a0 = 1.
                        this.setA0(1.0 + alpha);    //a0
                        this.setA1(-2 * cn);           //a1
                        this.setA2(1.0 - alpha);      //a2
                        break;
                    }

                    case HighPass: {
                        double alpha = sn / (2.0 * q);
                        double b0 = (1.0 + cn) / 2.0;   //(1 + cos(w))/2
                        this.setB0(b0);         //b0
                        this.setB1(-(1 + cn));        //b1
                        this.setB2(this.getB0());   //b2
                        this.setA0(1.0 + alpha);      //a0
                        this.setA1(-2 * cn);           //a1
                        this.setA2(1.0 - alpha);      //a2
                        break;
                    }

                    // a0 to a2 equal b2 to b0 in reverse, which keeps the magnitude at 1 for every
                    // frequency while the phase turns.
                    case AllPass: {
                        double alpha = sn / (2.0 * q);
                        this.setB0(1.0 - alpha);                   //b0
                        this.setB1(-2.0 * cn);                //b1
                        this.setB2(1.0 + alpha);                    //b2
                        this.setA0(this.getB2());    //a0
                        this.setA1(this.getB1());                   //a1
                        this.setA2(this.getB0());   //a2
                        break;
                    }
                    case LowShelf: {
                        // At g = 0, A = 1 and the root becomes sqrt(2/q); btmp2 and btmp3 vanish,
                        // so b0 = a0 = 2 + btmp1 and b1 = a1 = -4cn, giving a flat response.
                        double alpha = (sn / 2.0) * Math.sqrt((1.0 / A + A) * (1.0 / q - 1.0) + 2.0);

                        double btmp0 = (A + 1.0);
                        double btmp1 = 2.0 * Math.sqrt(A) * alpha;
                        double btmp2 = (A - 1.0);
                        double btmp3 = btmp2 * cn;

                        this.setB0(A * ((btmp0 - btmp3) + btmp1));           //b0
                        this.setB1((btmp2 - cn * btmp0) * 2.0 * A);        //b1
                        this.setB2(A * ((btmp0 - btmp3) - btmp1));           //b2
                        this.setA0((btmp0 + btmp3) + btmp1);                 //a0
                        this.setA1((btmp2 + btmp0 * cn) * -2.0);           //a1
                        this.setA2((btmp0 + btmp3) - btmp1);                 //a2
                        break;
                    }
                    // Mirrors the low shelf with the signs of btmp3 and of the cn terms swapped;
                    // at A = 1 it reduces to the same flat filter.
                    case HighShelf: {
                        double alpha = (sn / 2.0) * Math.sqrt((1 / A + A) * (1.0 / q - 1.0) + 2.0);
                        double btmp0 = (A + 1.0);
                        double btmp1 = 2 * Math.sqrt(A) * alpha;
                        double btmp2 = (A - 1.0);
                        double btmp3 = btmp2 * cn;

                        this.setB0(((btmp0 + btmp3) + btmp1) * A);
                        this.setB1((cn * btmp0 + btmp2) * -2.0 * A);
                        this.setB2(((btmp0 + btmp3) - btmp1) * A);
                        this.setA0((btmp0 - btmp3) + btmp1);
                        this.setA1((btmp2 - btmp0 * cn) * 2.0);
                        this.setA2((btmp0 - btmp3) - btmp1);
                        break;
                    }

                    // Pass-through for BandPass, BandStop and PeakingEq, which have no formula in
                    // this branch.
                    default: {
                        this.setB0(1.0);
                        this.setB1(0.0);
                        this.setB2(0.0);
                        this.setA0(1.0);
                        this.setA1(0.0);
                        this.setA2(0.0);
                    }
                    break;

                }
                break;

        }

        Logy.CallPrint("BiquadFilter", "CalcCoeffOrdered:\n" +
                "B0 " + this.getB0() + "\n" + "B1 " + this.getB1() + "\n" + "B2 " + this.getB2() + "\n" +
                "A0 " + this.getA0() + "\n" + "A1 " + this.getA1() + "\n" + "A2 " + this.getA2());

        // The values passed to Logy.CallPrint above are the raw coefficients from before this
        // division by a0.
        normalize();
    }


    /**
     * Calculates the biquad coefficients for the current type, frequency, gain and Q
     */
    private void calcCoeff() {

        // w reads the frequency field, because the local f declared below is not yet in scope;
        // from that declaration on, f means the amplitude 10^(g/40).
        double w = 2 * Math.PI * (f / this.getSampRate());
        double sn = Math.sin(w);
        double cn = Math.cos(w);
        double f = Math.pow(10, g / 40);
        // fabs uses |g|, so for g = -6 dB f = 0.708 while fabs = 1.4125; only PeakingEq reads it.
        double fabs = Math.pow(10, Math.abs(g) / 40);
        double b0, b1, b2, a0, a1, a2;
        // This alpha serves LowPass, HighPass and AllPass; the shelf, band and peaking cases
        // overwrite it.
        double alpha = sn / (2.0 * q);

        switch (this.type) {
            case LowPass: {
                b0 = (1.0 - cn) / 2.0;
                this.setB0(b0);         //b0
                this.setB1(1.0 - cn);         //b1
                this.setB2(this.getB0());   //b2
                this.setA0(1.0 + alpha);    //a0
                this.setA1(-2.0 * cn);           //a1
                this.setA2(1.0 - alpha);      //a2
                break;
            }

            case HighPass: {
                b0 = (1.0 + cn) / 2.0;
                this.setB0(b0);               //b0
                this.setB1(-1.0 - cn);        //b1
                this.setB2(this.getB0());   //b2
                this.setA0(1.0 + alpha);      //a0
                this.setA1(-2 * cn);           //a1
                this.setA2(1.0 - alpha);      //a2
                break;
            }

            case AllPass: {
                this.setB0(1.0 - alpha);        //b0
                this.setB1(-2 * cn);                //b1
                this.setB2(1.0 + alpha);        //b2
                this.setA0(this.getB2());     //a0
                this.setA1(this.getB1());               //a1
                this.setA2(this.getB0());     //a2
                break;
            }

            case LowShelf: {
                // Same formulas as the second-order low shelf in calcCoeffOrdered, with f standing
                // in for A.
                alpha = (sn / 2) * Math.sqrt((1.0 / f + f) * (1.0 / q - 1.0) + 2.0);
                double btmp0 = (f + 1);
                double btmp1 = 2 * Math.sqrt(f) * alpha;
                double btmp2 = (f - 1);
                double btmp3 = btmp2 * cn;

                this.setB0(f * ((btmp0 - btmp3) + btmp1));          //b0
                this.setB1(f * 2.0 * (btmp2 - cn * btmp0));         //b1
                this.setB2(((btmp0 - btmp3) - btmp1) * f);          //b2
                this.setA0(btmp1 + (btmp0 + btmp3));                //a0
                this.setA1((btmp2 + cn * btmp0) * -2.0);            //a1
                this.setA2((btmp0 + btmp3) - btmp1);                //a2
                break;
            }
            case HighShelf: {
                // The (float) cast rounds the square root to single precision, so this alpha can
                // differ slightly from the low-shelf one for equal inputs.
                alpha = (sn / 2) * (float) Math.sqrt((1.0 / f + f) * (1.0 / q - 1.0) + 2.0);
                double btmp0 = f + 1;
                double btmp1 = 2 * Math.sqrt(f) * alpha;
                double btmp2 = f - 1;
                double btmp3 = btmp2 * cn;

                this.setB0(f * ((btmp0 + btmp3) + btmp1));
                this.setB1(-2 * f * (btmp2 + cn * btmp0));
                this.setB2(f * ((btmp0 + btmp3) - btmp1));
                this.setA0(btmp1 + (btmp0 - btmp3));
                this.setA1((btmp2 - cn * btmp0) * 2.0);
                this.setA2((btmp0 - btmp3) - btmp1);
                break;
            }
            case BandPass: {
                // q enters the sinh term as a multiplier of the band's width; with b1 = 0, b0 + b1
                // + b2 = alpha - alpha = 0, so the gain at DC is zero.
                alpha = sn * Math.sinh(Math.log(2.0) / 2.0 * q * w / sn);     //alpha is just b0 in this case
                this.setB0(alpha);              //b0
                this.setB1(0);               //b1
                this.setB2(-alpha);             //b2
                this.setA0(1.0 + alpha);        //a0
                this.setA1(-2.0 * cn);               //a1
                this.setA2(1.0 - alpha);        //a2
                break;
            }
            case BandStop: {
                // The numerator 1 - 2cn z^-1 + z^-2 has its roots at e^(+-jw), so the gain at the
                // centre frequency is zero.
                alpha = sn * Math.sinh(Math.log(2.0) / 2.0 * q * w / sn);
                this.setB0(1.0);              //b0
                this.setB1(-2.0 * cn);             //b1
                this.setB2(1.0);              //b2
                this.setA0(1.0 + alpha);      //a0
                this.setA1(-2.0 * cn);             //a1
                this.setA2(1.0 - alpha);      //a2
                break;
            }
            case PeakingEq: {
                // This gives alpha = sn * fabs / (2q). At the centre frequency the gain works out
                // to f*f = 10^(g/20), so g = 6 dB gives about 2.0.
                alpha = sn / (2.0 * q / fabs);
                b0 = 1 + (alpha * f);                  //b0
                b1 = -2 * cn;                        //b1
                b2 = 1 - (alpha * f);                  //b2
                a0 = 1 + (alpha / f);                  //a0
                a1 = -2 * cn;
                a2 = 1 - (alpha / f);                  //a2
                this.setB0(b0);
                this.setB1(b1);
                this.setB2(b2);
                this.setA0(a0);
                this.setA1(a1);
                this.setA2(a2);
                break;
            }
        }
        // The inherited calcResp calls normalize again, which then returns at once because a0 is
        // already 1.
        normalize();        //Ensure a[0] is 1.0 in this.a

    }

}
