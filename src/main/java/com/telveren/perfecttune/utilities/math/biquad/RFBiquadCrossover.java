/*
 * Configures a fixed array of cascaded biquad stages as one crossover filter. Each setter stores
 * its value and at once reruns calculateCoefficients. That method turns the slope into counts of
 * first- and second-order stages and doubles them for bandpass and bandstop. When the array is too
 * small it cuts them back to second-order stages only, and it fills every leftover slot with an
 * allpass stage. Slots are written in array order through one running index, so for single-sided
 * types the spare slots come last. The getters then read a0 to b2 from the first four stages.
 */
package com.telveren.perfecttune.utilities.math.biquad;

public class RFBiquadCrossover extends RFBiquadFilterBank {
    /**
     * Starts as allpass, which calculateCoefficients has no case for, so a new crossover leaves
     * its stages as RFBiquadFilter's constructor made them until SetType picks another type.
     */
    public RFBiquadFilter.FilterType type = RFBiquadFilter.FilterType.allpass;
    /**
     * Default of 12 dB per octave, which maps to one second-order stage.
     */
    public RFdBPerOctave slope = RFdBPerOctave.twelve;
    /**
     * Both corners start at 0 Hz; lowpass and lowshelf read lowPassFreq, highpass and highshelf
     * read highPassFreq, and the band types use both.
     */
    private double lowPassFreq = 0.0;
    private double highPassFreq = 0.0;
    /**
     * Given whole to each audible stage, except for shelves, where it is split across the cascade
     * count.
     */
    private double gain = 0.0;
    /**
     * Package-private with no setter in this class; each audible stage receives it through
     * RFBiquadFilter.RFFilterAlignment.
     */
    RFBiquadFilter.RFFilterAlignment quality = RFBiquadFilter.RFFilterAlignment.butteworth;
    private double sampleRate;

    /**
     * Maps a slope in dB per octave to the enum; only the eight multiples of 6 from 6 to 48 are
     * accepted, so 24 gives twentyFour and 20 throws IllegalArgumentException.
     */
    public static RFdBPerOctave RFdBPerOctave(int dbpo)
    {
        switch( dbpo)
        {
            case 6: return RFdBPerOctave.six;
            case 12: return RFdBPerOctave.twelve;
            case 18: return RFdBPerOctave.eighteen;
            case 24: return RFdBPerOctave.twentyFour;
            case 30: return RFdBPerOctave.thirty;
            case 36: return RFdBPerOctave.thirtySix;
            case 42: return RFdBPerOctave.fortyTwo;
            case 48: return RFdBPerOctave.fortyEight;
            default: throw new IllegalArgumentException("Invalid RFdBPerOctave value " + dbpo);
        }
    }
    /**
     * Inverse of the int overload; every constant has a case, so the default branch is not reached
     * for a non-null value, and a null argument makes the switch itself throw
     * NullPointerException.
     */
    public static int RFdBPerOctave(RFdBPerOctave dbpo) {
        switch (dbpo) {
            case six:
                return 6;
            case twelve:
                return 12;
            case eighteen:
                return 18;
            case twentyFour:
                return 24;
            case thirty:
                return 30;
            case thirtySix:
                return 36;
            case fortyTwo:
                return 42;
            case fortyEight:
                return 48;
            default:
                throw new IllegalArgumentException("Invalid RFdBPerOctave value " + dbpo);
        }
    }
    /**
     * numBiquads sets the array size; the getters index slots 0 to 3, so fewer than four stages
     * makes them throw ArrayIndexOutOfBoundsException. The closing calculateCoefficients call runs
     * with the default allpass type.
     */
    public RFBiquadCrossover( int numBiquads, double sampleRate)
    {
        super();
        this.sampleRate = sampleRate;
        biquads = new RFBiquadFilter[numBiquads];
        for( int idx = 0; idx < biquads.length; idx++ )
        {
            biquads[idx] = new RFBiquadFilter(sampleRate);
        }
        calculateCoefficients();
    }
    /**
     * Every setter recomputes the whole layout, so each change reaches the stages before the call
     * returns.
     */
    public void SetType(RFBiquadFilter.FilterType type) { this.type = type; calculateCoefficients(); }
    public void SetType(String str) { this.type = RFBiquadFilter.FilterType(str); calculateCoefficients(); }
    public void SetType(int ind) { this.type = RFBiquadFilter.FilterType(ind); calculateCoefficients(); }
    public void SetSlope(RFdBPerOctave slope) { this.slope = slope; calculateCoefficients(); }
    /**
     * The int is converted first, so a value such as 20 throws before slope changes and no
     * recalculation runs.
     */
    public void SetSlope(int slope) { this.slope = RFdBPerOctave(slope); calculateCoefficients(); }
    public void SetLowPassFreq(double lpf) { lowPassFreq = lpf; calculateCoefficients(); }
    public void SetHighPassFreq(double hpf) { highPassFreq = hpf; calculateCoefficients(); }
    public void SetGain(double gain) { this.gain = gain; calculateCoefficients(); }


    /**
     * Rewrites the order, type, frequency, gain, quality and cascade count of each slot; it
     * assigns no a or b coefficients itself.
     */
    public void calculateCoefficients()
    {
        RFBiquadFilter.CascadedBiquadCount stages = RFBiquadFilter.CascadedBiquadCount.one;
        int firstOrderStages = 0;
        int secondOrderStages = 0;
        // Each 12 dB takes one second-order stage, and an odd 6 dB adds one first-order stage,
        // with stages holding their sum: 30 gives two second-order plus one first-order, so three.
        switch(slope)
        {
            case six:
                firstOrderStages = 1;
                stages = RFBiquadFilter.CascadedBiquadCount.one;
                break;
            case twelve:
                secondOrderStages = 1;
                stages = RFBiquadFilter.CascadedBiquadCount.one;
                break;
            case eighteen:
                secondOrderStages = 1;
                firstOrderStages = 1;
                stages = RFBiquadFilter.CascadedBiquadCount.two;
                break;
            case twentyFour:
                secondOrderStages = 2;
                stages = RFBiquadFilter.CascadedBiquadCount.two;
                break;
            case thirty:
                secondOrderStages = 2;
                firstOrderStages = 1;
                stages = RFBiquadFilter.CascadedBiquadCount.three;
                break;
            case thirtySix:
                secondOrderStages = 3;
                stages = RFBiquadFilter.CascadedBiquadCount.three;
                break;
            case fortyTwo:
                secondOrderStages = 3;
                firstOrderStages = 1;
                stages = RFBiquadFilter.CascadedBiquadCount.four;
                break;
            case fortyEight:
                secondOrderStages = 4;
                stages = RFBiquadFilter.CascadedBiquadCount.four;
                break;
        }
        int totalAudibleFilters = firstOrderStages + secondOrderStages;
        // Band types build a highpass chain and a lowpass chain of the same shape, so the slot
        // count doubles: a 24 dB bandpass needs four.
        if( type == RFBiquadFilter.FilterType.bandpass || type == RFBiquadFilter.FilterType.bandstop ) { totalAudibleFilters *= 2; }

        // Example: four slots with a 30 dB bandpass need (2 + 1) * 2 = 6; sides is 2, so two
        // second-order stages per chain remain, the first-order stage is dropped and stages
        // becomes two.
        if( totalAudibleFilters > biquads.length )
        {
            // There are not enough biquads for the requested number of stages...
            //...adjust to bring them into agreement
            int sides = ( type == RFBiquadFilter.FilterType.bandpass || type == RFBiquadFilter.FilterType.bandstop ) ? 2 : 1;
            secondOrderStages = biquads.length / sides;
            firstOrderStages = 0;
            totalAudibleFilters = secondOrderStages * sides;
            // Only three, two or one can result; with fewer slots than sides, secondOrderStages is
            // 0 and stages falls back to one.
            stages = secondOrderStages >= 3 ? RFBiquadFilter.CascadedBiquadCount.three
                    : secondOrderStages == 2 ? RFBiquadFilter.CascadedBiquadCount.two : RFBiquadFilter.CascadedBiquadCount.one;
        }
        // After the clamp, totalAudibleFilters never exceeds the slot count, so this is zero or
        // more, and for each handled type the loops below write every slot exactly once.
        int numAllpassStages = biquads.length - totalAudibleFilters;
        int biquadDex = 0;
        // Types without a case here, including the default allpass, touch no slot.
        switch (type) {
            case lowpass:
            case highpass: {
                // single sided
                double frq = highPassFreq;
                if( type == RFBiquadFilter.FilterType.lowpass ) { frq = lowPassFreq; }

                // First-order stages go first, then second-order, then allpass, all advancing the
                // shared biquadDex.
                for (int i = 0; i < firstOrderStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.first;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(type);
                    biquads[biquadDex].freq = frq;
                    biquads[biquadDex].gain = gain;
                    biquads[biquadDex].quality = RFBiquadFilter.RFFilterAlignment(quality);
                    // Each audible stage is told the total cascade count, not its own position in
                    // the chain.
                    biquads[biquadDex].SetNumBiquads(stages);
                }
                for (int i = 0; i < secondOrderStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.second;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(type);
                    biquads[biquadDex].freq = frq;
                    biquads[biquadDex].gain = gain;
                    biquads[biquadDex].quality = RFBiquadFilter.RFFilterAlignment(quality);
                    biquads[biquadDex].SetNumBiquads(stages);
                }
                // Leftover slots become allpass stages at 0 Hz, 0 dB gain and quality 1.0, each
                // counted as a single biquad.
                for (int i = 0; i < numAllpassStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.second;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(RFBiquadFilter.FilterType.allpass);
                    biquads[biquadDex].freq = 0.0;
                    biquads[biquadDex].gain = 0.0;
                    biquads[biquadDex].quality = 1.0;
                    biquads[biquadDex].SetNumBiquads(RFBiquadFilter.CascadedBiquadCount.one);
                }
            }
            break;
            case lowshelf:
            case highshelf: {
                double frq = highPassFreq;
                if( type == RFBiquadFilter.FilterType.lowshelf ) { frq = lowPassFreq; }
                // Shelf gain is divided by the integer that RFCascadedBiquadCount gives for
                // stages; if that is 2, a 12 dB shelf puts 6 dB on each stage.
                double perStageGain = gain / (double)RFBiquadFilter.RFCascadedBiquadCount(stages);
                for (int i = 0; i < firstOrderStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.first;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(type);
                    biquads[biquadDex].freq = frq;
                    biquads[biquadDex].gain = perStageGain;
                    biquads[biquadDex].quality = RFBiquadFilter.RFFilterAlignment(quality);
                    biquads[biquadDex].SetNumBiquads(stages);
                }
                for (int i = 0; i < secondOrderStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.second;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(type);
                    biquads[biquadDex].freq = frq;
                    biquads[biquadDex].gain = perStageGain;
                    biquads[biquadDex].quality = RFBiquadFilter.RFFilterAlignment(quality);
                    biquads[biquadDex].SetNumBiquads(stages);
                }
                for (int i = 0; i < numAllpassStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.second;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(RFBiquadFilter.FilterType.allpass);
                    biquads[biquadDex].freq = 0.0;
                    biquads[biquadDex].gain = 0.0;
                    biquads[biquadDex].quality = 1.0;
                    biquads[biquadDex].SetNumBiquads(RFBiquadFilter.CascadedBiquadCount.one);
                }
            }
            break;
            case bandpass:
            // Example: six slots at 24 dB give two highpass stages, one allpass, two lowpass, then
            // one allpass, in that order.
            case bandstop: {
                for (int i = 0; i < firstOrderStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.first;
                    // The first chain is always highpass at highPassFreq, whatever band type was
                    // chosen.
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(RFBiquadFilter.FilterType.highpass);
                    double frq = highPassFreq;
                    biquads[biquadDex].freq = frq;
                    biquads[biquadDex].gain = gain;
                    biquads[biquadDex].quality = RFBiquadFilter.RFFilterAlignment(quality);
                    biquads[biquadDex].SetNumBiquads(stages);
                }
                for (int i = 0; i < secondOrderStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.second;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(RFBiquadFilter.FilterType.highpass);
                    double frq = highPassFreq;
                    biquads[biquadDex].freq = frq;
                    biquads[biquadDex].gain = gain;
                    biquads[biquadDex].quality = RFBiquadFilter.RFFilterAlignment(quality);
                    biquads[biquadDex].SetNumBiquads(stages);
                }
                // Spare slots are split between the two chains; with an odd count, the second
                // chain takes the extra slot.
                for (int i = 0; i < numAllpassStages / 2; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.second;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(RFBiquadFilter.FilterType.allpass);
                    biquads[biquadDex].freq = 0.0;
                    biquads[biquadDex].gain = 0.0;
                    biquads[biquadDex].quality = 1.0;
                    biquads[biquadDex].SetNumBiquads(RFBiquadFilter.CascadedBiquadCount.one);
                }
                // The second chain mirrors the first with lowpass stages at lowPassFreq,
                // first-order before second-order.
                for (int i = 0; i < firstOrderStages; ++i, biquadDex++) {
                    // Low-pass
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.first;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(RFBiquadFilter.FilterType.lowpass);
                    double frq = lowPassFreq;
                    biquads[biquadDex].freq = frq;
                    biquads[biquadDex].gain = gain;
                    biquads[biquadDex].quality = RFBiquadFilter.RFFilterAlignment(quality);
                    biquads[biquadDex].SetNumBiquads(stages);
                }
                for (int i = 0; i < secondOrderStages; ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.second;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(RFBiquadFilter.FilterType.lowpass);
                    double frq = lowPassFreq;
                    biquads[biquadDex].freq = frq;
                    biquads[biquadDex].gain = gain;
                    biquads[biquadDex].quality = RFBiquadFilter.RFFilterAlignment(quality);
                    biquads[biquadDex].SetNumBiquads(stages);
                }
                // Uses numAllpassStages minus its half, so the two allpass loops together consume
                // every spare slot.
                for (int i = 0; i < numAllpassStages - (numAllpassStages / 2); ++i, biquadDex++) {
                    biquads[biquadDex].order = RFBiquadFilter.BiquadOrder.second;
                    biquads[biquadDex].type = RFBiquadFilter.FilterType(RFBiquadFilter.FilterType.allpass);
                    biquads[biquadDex].freq = 0.0;
                    biquads[biquadDex].gain = 0.0;
                    biquads[biquadDex].quality = 1.0;
                    biquads[biquadDex].SetNumBiquads(RFBiquadFilter.CascadedBiquadCount.one);
                }
            }
            break;
        }
    }
    /**
     * Each getter builds a new array from slots 0 to 3 only; slots past the fourth are not
     * reported.
     */
    public double[] getA0() { return new double[] { biquads[0].a0, biquads[1].a0, biquads[2].a0, biquads[3].a0 }; }
    public double[] getA1() { return new double[] { biquads[0].a1, biquads[1].a1, biquads[2].a1, biquads[3].a1 }; }
    public double[] getA2() { return new double[] { biquads[0].a2, biquads[1].a2, biquads[2].a2, biquads[3].a2 }; }
    public double[] getB0() { return new double[] { biquads[0].b0, biquads[1].b0, biquads[2].b0, biquads[3].b0 }; }
    public double[] getB1() { return new double[] { biquads[0].b1, biquads[1].b1, biquads[2].b1, biquads[3].b1 }; }
    public double[] getB2() { return new double[] { biquads[0].b2, biquads[1].b2, biquads[2].b2, biquads[3].b2 }; }


    /**
     * Conversions to and from dB use explicit switches rather than ordinals, so reordering these
     * constants leaves their values unchanged.
     */
    enum RFdBPerOctave
    {
        six,
        twelve,
        eighteen,
        twentyFour,
        thirty,
        thirtySix,
        fortyTwo,
        fortyEight,
    };
}
