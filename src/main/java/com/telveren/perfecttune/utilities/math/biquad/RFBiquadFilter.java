/*
 * Computes the coefficients of one digital filter section, either a biquad or a first-order form,
 * from public settings: type, order, center or corner frequency, gain in dB, Q and cascade count,
 * relative to a sample rate. Each setter stores one value and immediately reruns
 * calculateCoefficients, which reads every setting together, so setters can be called in any order
 * and the last call decides the result. Fields written directly take effect only after
 * calculateCoefficients is called by hand. The static helpers map between the int type and
 * alignment codes, the enums and their names, the Q of each alignment and the corner correction
 * for 1 to 8 cascaded sections. Each completed recompute ends by dividing all coefficients by a0,
 * leaving a0 equal to 1.
 */
package com.telveren.perfecttune.utilities.math.biquad;

import com.telveren.perfecttune.utilities.Logy;

public class RFBiquadFilter
{
    /**
     * Tag passed with every log message from calculateCoefficients.
     */
    static final private String CLASSNAME = RFBiquadFilter.class.getSimpleName();

    /**
     * The trailing && false makes this false whatever the master switch holds; it is the enable
     * argument of each Logy.CallPrint call below.
     */
    private static final boolean LOGY_ENABLE = Logy.LOGY_MASTER_ENABLE && false;

    // filter orders
    enum BiquadOrder {
        /**
         * first selects the one-pole, one-zero forms, where b2 and a2 stay 0; second selects the
         * full biquads.
         */
        first, second
    }

    //filter types
    public static final int ALL_PASS    = 0;
    /**
     * These codes run 0 to 8 in the same order as the FilterType constants, which
     * FilterType(FilterType) depends on to turn an enum into its code.
     */
    public static final int PEAKING_EQ  = 1;
    public static final int LOW_PASS    = 2;
    public static final int HIGH_PASS   = 3;
    public static final int LOW_SHELF   = 4;
    public static final int HIGH_SHELF  = 5;
    public static final int BAND_PASS   = 6;
    public static final int BAND_STOP   = 7;
    public static final int NOTCH       = 8;

    //simpler types for type
    enum FilterType {
        /**
         * Declared in the same order as the int codes above, so ordinal() equals the matching
         * constant, e.g. notch.ordinal() is 8, the value of NOTCH.
         */
        allpass,
        peakingeq,
        lowpass,
        highpass,
        lowshelf,
        highshelf,
        bandpass,
        bandstop,
        notch
    }

    //numeric ids of the filter alignments
    public static final int ENUM_VARIABLE_Q = 0;    //no fixed alignment, Q is set directly
    /**
     * These codes do not follow the declaration order of RFFilterAlignment (linkwitz has ordinal 0
     * but code 2), so RFFilterAlignment(int) maps each code explicitly.
     */
    public static final int ENUM_LINKWITZ   = 2;
    public static final int ENUM_BESSEL     = 1;
    public static final int ENUM_BUTTERWORTH= 3;
    public static final int ENUM_CHEBYCHEV  = 4;

    //names of the filter alignments
    enum RFFilterAlignment {
        linkwitz,
        bessel,
        butteworth,
        chebychev
    }

    // Q values of the filter alignments
    static final public double LINKWITZ     = 0.49;
    static final public double BESSEL       = 0.58;
    /**
     * BUTTERWORTH is also the default quality, and with one section it gives a corner scale of
     * about 1 in calculateCoefficients.
     */
    static final public double BUTTERWORTH  = 0.707;
    static final public double CHEBYCHEV    = 1.00;

    //biquad count
    enum CascadedBiquadCount {
        /**
         * Ordinal plus one is the number of sections, e.g. three has ordinal 2.
         */
        one,
        two,
        three,
        four,
        five,
        six,
        seven,
        eight
    }

    // cascade correction terms per number of cascaded biquads
    public static final double CBCOUNT_ONE   = -1.0;
    /**
     * Each term equals 1 - 2^(1/n) for n sections, e.g. n = 2 gives 1 - 1.41421356 = -0.41421356;
     * both RFCascadedBiquadCount overloads return these same literals.
     */
    public static final double CBCOUNT_TWO   = -0.41421356237309515;
    public static final double CBCOUNT_THREE = -0.2599210498948732;
    public static final double CBCOUNT_FOUR  = -0.18920711500272103;
    public static final double CBCOUNT_FIVE  = -0.1486983549970351;
    public static final double CBCOUNT_SIX   = -0.12246204830937302;
    public static final double CBCOUNT_SEVEN = -0.10408951367381225;
    public static final double CBCOUNT_EIGHT = -0.09050773266525769;

    /**
     * Returns the correction term used to adjust the corner frequency of a section
     * for the given number of cascaded biquads.
     *
     * @param numberOfBiquads number of cascaded biquads, 1 to 8
     * @return cascade correction term
     */
    static public double RFCascadedBiquadCount(int numberOfBiquads) {
        // Any count outside 1 to 8, including 0 and negatives, reaches default and throws.
        switch (numberOfBiquads) {
            default:
                throw new IllegalArgumentException("Invalid Cascaded Biquad Count: " + numberOfBiquads);
            case 1:
                return -1.0;
            case 2:
                return -0.41421356237309515;
            case 3:
                return -0.2599210498948732;
            case 4:
                return -0.18920711500272103;
            case 5:
                return -0.1486983549970351;
            case 6:
                return -0.12246204830937302;
            case 7:
                return -0.10408951367381225;
            case 8:
                return -0.09050773266525769;
        }
    }

    //same as above, taking the enum
    static public double RFCascadedBiquadCount(CascadedBiquadCount numberOfBiquads) {
        // A null argument makes the switch throw NullPointerException before default is reached;
        // every non-null constant has its own case.
        switch (numberOfBiquads) {
            default:
                throw new IllegalArgumentException("Invalid Cascaded Biquad Count: " + numberOfBiquads);
            case one:
                return -1.0;
            case two:
                return -0.41421356237309515;
            case three:
                return -0.2599210498948732;
            case four:
                return -0.18920711500272103;
            case five:
                return -0.1486983549970351;
            case six:
                return -0.12246204830937302;
            case seven:
                return -0.10408951367381225;
            case eight:
                return -0.09050773266525769;
        }
    }

    /**
     * Turn filter order strings into enum
     *
     * @param name first or second order filter
     * @return first or second enum
     */
    public BiquadOrder RFBiquadOrder(String name) {
        // Matching is exact and case sensitive, so "First" throws, and a null name throws
        // NullPointerException from the string switch.
        switch (name) {
            case "first":
                return BiquadOrder.first;
            case "second":
                return BiquadOrder.second;
            default:
                throw new IllegalArgumentException("Invalid order name: " + name);
        }
    }

    /**
     * Converts a filter type name to its enum
     *
     * @param name filter type name
     * @return filter type enum
     */
    static public FilterType FilterType(String name) {
        // Accepts exactly the enum constant names, case sensitive; any other string throws.
        switch (name) {
            default:
                throw new IllegalArgumentException("Invalid filter name: " + name);
            case "allpass":
                return FilterType.allpass;
            case "peakingeq":
                return FilterType.peakingeq;
            case "lowpass":
                return FilterType.lowpass;
            case "highpass":
                return FilterType.highpass;
            case "lowshelf":
                return FilterType.lowshelf;
            case "highshelf":
                return FilterType.highshelf;
            case "bandpass":
                return FilterType.bandpass;
            case "bandstop":
                return FilterType.bandstop;
            case "notch":
                return FilterType.notch;
        }
    }

    /**
     * Inverse of FilterType(FilterType): only the codes 0 to 8 are accepted.
     */
    static   public FilterType FilterType(int name) {
        switch (name) {
            default:
                throw new IllegalArgumentException("Invalid filter name: " + name);
            case ALL_PASS:
                return FilterType.allpass;
            case PEAKING_EQ:
                return FilterType.peakingeq;
            case LOW_PASS:
                return FilterType.lowpass;
            case HIGH_PASS:
                return FilterType.highpass;
            case LOW_SHELF:
                return FilterType.lowshelf;
            case HIGH_SHELF:
                return FilterType.highshelf;
            case BAND_PASS:
                return FilterType.bandpass;
            case BAND_STOP:
                return FilterType.bandstop;
            case NOTCH:
                return FilterType.notch;
        }
    }
    /**
     * Converts filter type enums to their numeric type
     *
     * @param type Filter name enum
     * @return numeric filter type
     */
    static public int FilterType(FilterType type) {
        // Depends on the declaration order matching the int codes, e.g. lowshelf gives 4, equal to
        // LOW_SHELF; SetType(FilterType) stores this result in type.
        switch (type) {
            default:
                throw new IllegalArgumentException("Invalid filter name: " + type);
            case allpass:
                return FilterType.allpass.ordinal();
            case peakingeq:
                return FilterType.peakingeq.ordinal();
            case lowpass:
                return FilterType.lowpass.ordinal();
            case highpass:
                return FilterType.highpass.ordinal();
            case lowshelf:
                return FilterType.lowshelf.ordinal();
            case highshelf:
                return FilterType.highshelf.ordinal();
            case bandpass:
                return FilterType.bandpass.ordinal();
            case bandstop:
                return FilterType.bandstop.ordinal();
            case notch:
                return FilterType.notch.ordinal();
        }
    }



    /**
     * Converts a filter alignment to its Q.
     *
     * @param alignment Some filter alignment enum
     * @return Q for the alignment
     */
    static public double RFFilterAlignment(RFFilterAlignment alignment) {
        // A null alignment throws NullPointerException; SetQuality(RFFilterAlignment) stores the
        // returned Q.
        switch (alignment) {
            default:
                throw new IllegalArgumentException("Invalid filter name: " + alignment);
            case linkwitz:
                return LINKWITZ;
            case bessel:
                return BESSEL;
            case butteworth:
                return BUTTERWORTH;
            case chebychev:
                return CHEBYCHEV;
        }
    }

    /**
     * ENUM_VARIABLE_Q (0) has no case and throws, so a Q given directly goes through
     * SetQuality(double).
     */
    static public double RFFilterAlignment(int alignment) {
        switch (alignment) {
            default:
                throw new IllegalArgumentException("Invalid filter name: " + alignment);
            case ENUM_LINKWITZ:
                return LINKWITZ;
            case ENUM_BESSEL:
                return BESSEL;
            case ENUM_BUTTERWORTH:
                return BUTTERWORTH;
            case ENUM_CHEBYCHEV:
                return CHEBYCHEV;
        }
    }

    ///////////////////////// BIQUAD FUNCTIONS BELOW ///////////////////////

    public BiquadOrder order = BiquadOrder.second;

    /**
     * Holds one of the int filter codes; a code with no case in the chosen order falls to that
     * order's default branch in calculateCoefficients.
     */
    public int type = ALL_PASS;

    /**
     * Center or corner frequency in the same units as sampleRate; the default 0 gives w0 = 0.
     */
    public double freq = 0.0;

    /**
     * used in some filters, ignored in others
     **/
    public double gain = 0.0;

    /**
     * filter Q
     **/
    public double quality = BUTTERWORTH;

    /**
     * how many biquads are cascaded
     **/
    public CascadedBiquadCount numBiquads = CascadedBiquadCount.one;


    /**
     * These start as a pass-through, but the constructor's first calculateCoefficients call
     * overwrites them; they are the terms of H(z) = (b0 + b1 z^-1 + b2 z^-2) / (a0 + a1 z^-1 + a2
     * z^-2).
     */
    public double b0 = 1.0;
    public double b1 = 0.0;
    public double b2 = 0.0;
    public double a0 = 1.0;      // Remember, biquad filter b ones are feedforward, a feedback
    public double a1 = 0.0;
    public double a2 = 0.0;
    /**
     * Set by the constructor; w0 divides by it, so a rate of 0 gives non-finite coefficients.
     */
    public double sampleRate;

    public RFBiquadFilter(double sampleRate) {
        this.sampleRate = sampleRate;
        // With the defaults (second-order ALL_PASS, freq 0), sinW0 is 0, so alpha is 0 and the
        // result is b = {1, -2, 1}, a = {1, -2, 1}, numerator equal to denominator.
        calculateCoefficients();
    }

    /**
     * Each setter recomputes from all fields, so a chain of setters can pass through in-between
     * combinations (for example BAND_PASS while freq is still 0, which gives NaN) until the final
     * call settles the result.
     */
    public void SetOrder(BiquadOrder order) {
        this.order = order;
        calculateCoefficients();
    }

    public void SetType(int type) {
        this.type = type;
        calculateCoefficients();
    }

    public void SetType(FilterType type) {
        // Stored as the ordinal, which equals the int code.
        this.type = FilterType(type);
        calculateCoefficients();
    }

    public void SetFreq(double freq) {
        this.freq = freq;
        calculateCoefficients();
    }

    public void SetGain(double gain) {
        this.gain = gain;
        calculateCoefficients();
    }

    public void SetQuality(double quality) {
        this.quality = quality;
        calculateCoefficients();
    }

    /**
     * Sets the quality from a filter alignment
     *
     * @param alignment
     **/
    public void SetQuality(RFFilterAlignment alignment) {
        this.quality = RFFilterAlignment(alignment);
        calculateCoefficients();
    }

    /**
     * Used to account for cascading. Ignore if doing one filter.
     *
     * @param numBiquads:
     **/
    public void SetNumBiquads(CascadedBiquadCount numBiquads) {
        // Only LOW_PASS and HIGH_PASS read the count, through the corner scaling in
        // calculateCoefficients.
        this.numBiquads = numBiquads;
        calculateCoefficients();
    }

    /**
     * Calculate the coefficients for the filter from freq, gain, quality, sample rate,
     * type, order and number of cascaded biquads. The result is normalized so a0 is 1.
     */
    public void calculateCoefficients()
    {
        // frequency is a local copy, so the cascade scaling below never changes the freq field.
        double frequency = freq;
        double boost_dB  = gain;
        double q = quality;
        double fs = sampleRate;

        // A = 10^(gain/40), the square root of the linear amplitude gain; e.g. +6 dB gives A ≈
        // 1.4125 and A² ≈ 1.995.
        double boostFactor = Math.pow(10.0, boost_dB / 40.0);

        // corner frequency correction for cascaded low and high pass sections
        double d = 2.0 - 1.0 / (q * q);
        // Worked: q = BUTTERWORTH makes d ≈ 0; one section uses -1, so sqrt(0 + 4) + 0 = 2 and
        // freqScale = sqrt(2/2) = 1; two sections give sqrt(4 * 0.41421) = 1.2872, 2/1.2872 =
        // 1.5538, freqScale ≈ 1.2465. Every term is negative, so the radicand exceeds d² and the
        // denominator stays positive for any nonzero finite q; q = 0 gives NaN. A null numBiquads
        // throws here for every type.
        double freqScale = Math.sqrt(2.0 / (Math.sqrt(d * d - 4.0 * RFCascadedBiquadCount(numBiquads)) + d));
        // Gain does not enter freqScale, so LOW_PASS and HIGH_PASS corners, first order included,
        // depend only on q and the cascade count.
        if (this.type == LOW_PASS) {
            // Low-pass corners move up by freqScale and high-pass corners move down by the same
            // ratio, e.g. 1000 with two Butterworth sections becomes about 1246 or 802.
            frequency *= freqScale;
        } else if (this.type == HIGH_PASS) {
            frequency *= 1.0 / freqScale;
        }

        // Angular frequency in radians per sample, e.g. 1000 at a rate of 48000 gives w0 ≈ 0.1309;
        // at or above half the rate, tan(w0/2) in the first-order forms becomes huge or negative.
        double w0 = frequency / fs * (2.0 * Math.PI);
        double sinW0 = Math.sin(w0);
        double cosW0 = Math.cos(w0);

        // A null order throws NullPointerException here.
        switch (order)
        {
            case first:
                switch (this.type)
                {
                    case ALL_PASS:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff First-ALL_PASS");
                        double tan = Math.tan(w0 / 2.0);
                        // The same value serves as b0 and a1, with b1 = 1, mirroring numerator and
                        // denominator so the magnitude is 1 at every frequency.
                        double coeff = (tan - 1.0) / (tan + 1.0);
                        this.b0 = coeff;
                        b1 = 1.0;
                        b2 = 0.0;
                        this.a0 = 1.0;
                        a1 = coeff;
                        a2 = 0.0;
                        break;
                    }
                    case LOW_PASS:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff First-LOW_PASS");
                        double tan = Math.tan(w0 / 2.0);
                        double norm = tan + 1.0;
                        this.b0 = tan / norm;
                        b1 = this.b0;
                        b2 = 0.0;
                        this.a0 = 1.0;
                        // DC check: (b0 + b1)/(1 + a1) = (2t/(1+t)) / (2t/(1+t)) = 1, so the
                        // passband gain is unity.
                        a1 = -((1.0 - tan) / norm);
                        a2 = 0.0;
                        break;
                    }
                    case HIGH_PASS:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff First-HIGH_PASS");
                        double tan = Math.tan(w0 / 2.0);
                        double norm = tan + 1.0;
                        // At Nyquist (z = -1) the gain is (b0 - b1)/(1 - a1) = (2/(1+t)) /
                        // (2/(1+t)) = 1.
                        this.b0 = 1.0 / norm;
                        b1 = -this.b0;
                        b2 = 0.0;
                        this.a0 = 1.0;
                        a1 = -((1.0 - tan) / norm);
                        a2 = 0.0;
                        break;
                    }
                    case LOW_SHELF:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff First-LOW_SHELF");
                        double tan = Math.tan(w0 / 2.0);
                        // Linear amplitude gain G = 10^(gain/20); for a cut (G < 1) tan is divided
                        // by G, moving the pole, while a boost leaves tan unchanged.
                        double linearGain = Math.pow(10.0, boost_dB / 20.0);
                        if (linearGain < 1.0) {
                            tan /= linearGain;
                        }
                        double coeff = (tan - 1.0) / (tan + 1.0);
                        double lowPart = (coeff + 1.0) / 2.0 * (linearGain / 4.0);
                        double highPart = (1.0 - coeff) / 8.0;
                        // This gives b0 = (c+1)G/2 + (1-c)/2 and b1 = (c+1)G/2 - (1-c)/2, so the
                        // gain is G at DC and 1 at Nyquist; at 0 dB, b0 = 1 and b1 = c = a1, a
                        // pass-through.
                        this.b0 = (lowPart + highPart) * 4.0;
                        b1 = (lowPart - highPart) * 4.0;
                        b2 = 0.0;
                        this.a0 = 1.0;
                        a1 = coeff;
                        a2 = 0.0;
                        break;
                    }
                    case HIGH_SHELF:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff First-HIGH_SHELF");
                        double tan = Math.tan(w0 / 2.0);
                        double linearGain = Math.pow(10.0, boost_dB / 20.0);
                        if (linearGain < 1.0) {
                            // For a cut, tan is multiplied by G here rather than divided, the
                            // mirror of the low shelf.
                            tan *= linearGain;
                        }
                        double coeff = (tan - 1.0) / (tan + 1.0);
                        double lowPart = (coeff + 1.0) / 8.0;
                        double highPart = (1.0 - coeff) / 2.0 * (linearGain / 4.0);
                        // Mirror of the low shelf: gain 1 at DC and G at Nyquist.
                        this.b0 = (lowPart + highPart) * 4.0;
                        b1 = (lowPart - highPart) * 4.0;
                        b2 = 0.0;
                        this.a0 = 1.0;
                        a1 = coeff;
                        a2 = 0.0;
                        break;
                    }
                    default:
                        //no first order form, pass through
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff First-DEFAULT");
                        // PEAKING_EQ, BAND_PASS, BAND_STOP, NOTCH and any unknown code all land
                        // here.
                        this.b0 = 1.0;
                        b1 = 0.0;
                        b2 = 0.0;
                        this.a0 = 1.0;
                        a1 = 0.0;
                        a2 = 0.0;
                        break;
                }
                break;

            case second:
                switch (this.type)
                {
                    case ALL_PASS:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-ALL_PASS");
                        // Swapped ends (b0 = a2, b2 = a0, b1 = a1) give unit magnitude at every
                        // frequency.
                        double alpha = sinW0 / (q * 2.0);
                        this.b0 = 1.0 - alpha;
                        b1 = cosW0 * -2.0;
                        b2 = alpha + 1.0;
                        this.a0 = b2;
                        a1 = b1;
                        a2 = this.b0;
                        break;
                    }
                    case PEAKING_EQ:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-PEAKING_EQ");
                        // The divisor 10^(|gain|/40) is A for a boost and 1/A for a cut, so the
                        // effective Q shrinks and the bell widens as |gain| grows.
                        double alpha = sinW0 / (q / Math.pow(10.0, Math.abs(boost_dB) / 40.0) * 2.0);
                        double alphaTimesA = alpha * boostFactor;
                        double alphaOverA = alpha / boostFactor;
                        // At w0 the response is (1 + αA)/(1 + α/A) = A², so +6 dB peaks near
                        // 1.995; a gain of 0 makes numerator and denominator equal.
                        this.b0 = alphaTimesA + 1.0;
                        b1 = cosW0 * -2.0;
                        b2 = 1.0 - alphaTimesA;
                        this.a0 = alphaOverA + 1.0;
                        a1 = b1;
                        a2 = 1.0 - alphaOverA;
                        break;
                    }
                    case LOW_PASS:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-LOW_PASS");
                        double alpha = sinW0 / (q * 2.0);
                        double oneMinusCos = 1.0 - cosW0;
                        // DC gain: the numerator sums to 2(1 - cos), and the denominator (1+α) -
                        // 2cos + (1-α) also sums to 2(1 - cos), giving unity.
                        this.b0 = oneMinusCos / 2.0;
                        b1 = oneMinusCos;
                        b2 = this.b0;
                        this.a0 = alpha + 1.0;
                        a1 = cosW0 * -2.0;
                        a2 = 1.0 - alpha;
                        break;
                    }
                    case HIGH_PASS:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-HIGH_PASS");
                        double alpha = sinW0 / (q * 2.0);
                        double onePlusCos = cosW0 + 1.0;
                        // The numerator sums to zero at DC (b0 + b1 + b2 = 0).
                        this.b0 = onePlusCos / 2.0;
                        b1 = -onePlusCos;
                        b2 = this.b0;
                        this.a0 = alpha + 1.0;
                        a1 = cosW0 * -2.0;
                        a2 = 1.0 - alpha;
                        break;
                    }
                    case LOW_SHELF:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-LOW_SHELF");
                        // q acts as the shelf slope here; the radicand is 2 for q = 1 at any gain
                        // and stays positive only while (A + 1/A)(1 - 1/q) < 2, otherwise sqrt
                        // returns NaN.
                        double alpha = sinW0 / 2.0 * Math.sqrt((1.0 / boostFactor + boostFactor) * (1.0 / q - 1.0) + 2.0);
                        double aPlusOne = boostFactor + 1.0;
                        double aMinusOne = boostFactor - 1.0;
                        double aMinusOneCos = aMinusOne * cosW0;
                        double numBase = aPlusOne - aMinusOneCos;
                        // At 0 dB, A = 1 and aMinusOne = 0, so b0, b1, b2 equal a0, a1, a2, a
                        // pass-through.
                        this.b0 = (numBase + Math.sqrt(boostFactor) * 2.0 * alpha) * boostFactor;
                        double aPlusOneCos = cosW0 * aPlusOne;
                        b1 = (aMinusOne - aPlusOneCos) * 2.0 * boostFactor;
                        b2 = (numBase - Math.sqrt(boostFactor) * 2.0 * alpha) * boostFactor;
                        double denBase = aPlusOne + aMinusOneCos;
                        this.a0 = Math.sqrt(boostFactor) * 2.0 * alpha + denBase;
                        a1 = (aMinusOne + aPlusOneCos) * -2.0;
                        a2 = denBase - Math.sqrt(boostFactor) * 2.0 * alpha;
                        break;
                    }
                    case HIGH_SHELF:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-HIGH_SHELF");
                        // Same slope term as LOW_SHELF; the signs on aMinusOneCos and in b1 and a1
                        // are swapped, putting the shelf on the high side.
                        double alpha = sinW0 / 2.0 * Math.sqrt((1.0 / boostFactor + boostFactor) * (1.0 / q - 1.0) + 2.0);
                        double aPlusOne = boostFactor + 1.0;
                        double aMinusOne = boostFactor - 1.0;
                        double aMinusOneCos = aMinusOne * cosW0;
                        double numBase = aPlusOne + aMinusOneCos;
                        this.b0 = (numBase + Math.sqrt(boostFactor) * 2.0 * alpha) * boostFactor;
                        double aPlusOneCos = cosW0 * aPlusOne;
                        b1 = (aMinusOne + aPlusOneCos) * -2.0 * boostFactor;
                        b2 = (numBase - Math.sqrt(boostFactor) * 2.0 * alpha) * boostFactor;
                        double denBase = aPlusOne - aMinusOneCos;
                        this.a0 = Math.sqrt(boostFactor) * 2.0 * alpha + denBase;
                        a1 = (aMinusOne - aPlusOneCos) * 2.0;
                        a2 = denBase - Math.sqrt(boostFactor) * 2.0 * alpha;
                        break;
                    }
                    case BAND_PASS:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-BAND_PASS");
                        // q is used as bandwidth in octaves here
                        double alpha = sinW0 * Math.sinh(w0 / sinW0 * (Math.log(2.0) / 2.0 * q));
                        // At w0 the numerator and denominator both reduce to 2jα·sin(w0), so the
                        // peak gain is 1; a freq of 0 makes w0/sinW0 = 0/0 and every coefficient
                        // NaN.
                        this.b0 = alpha;         //b1 zero
                        b1 = 0.0;
                        b2 = -alpha;
                        this.a0 = alpha + 1.0;
                        a1 = cosW0 * -2.0;
                        a2 = 1.0 - alpha;
                        break;
                    }
                    case BAND_STOP:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-BAND_STOP");
                        // Same octave-bandwidth α as BAND_PASS; unity b0 and b2 with b1 =
                        // -2cos(w0) put a zero exactly at w0.
                        double alpha = sinW0 * Math.sinh(w0 / sinW0 * (Math.log(2.0) / 2.0 * q));
                        this.b0 = 1.0;
                        b1 = cosW0 * -2.0;
                        b2 = 1.0;
                        this.a0 = alpha + 1.0;
                        a1 = b1;
                        a2 = 1.0 - alpha;
                        break;
                    }
                    case NOTCH:
                    {
                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "calculateCoeff Second-NOTCH");
                        // The zero stays at w0 for any gain; depth only narrows the notch, and
                        // because |gain| is used, a cut and a boost of the same size give the same
                        // width.
                        double depth = Math.pow(10.0, Math.abs(boost_dB) / 40.0);
                        //b0 and b2 are UNITY
                        this.b0 = 1.0;
                        b1 = cosW0 * -2.0;
                        b2 = 1.0;
                        // width takes the place of α without scaling by sin(w0); a width of 0
                        // makes numerator equal denominator.
                        double width = q / depth;
                        this.a0 = width + 1.0;
                        a1 = b1;
                        a2 = 1.0 - width;
                        break;
                    }
                    default:
                        // An unknown second-order code keeps the previous coefficients, which
                        // already have a0 = 1, so the division below leaves them unchanged.
                        break;
                }
                break;

            default:
                break;
        }

        // normalize so a0 is 1
        double norm = this.a0;
        this.b0 = this.b0 / norm;
        b1 /= norm;
        b2 /= norm;
        a1 /= norm;
        a2 /= norm;
        this.a0 = 1.0;
    }

}// end rfbiquad
