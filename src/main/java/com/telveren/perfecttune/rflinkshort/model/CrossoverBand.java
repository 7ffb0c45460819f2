/*
 * Stores one crossover filter's settings as a Realm object. It computes the filter's magnitude
 * response by turning the integer type and class codes into a BiquadFilter configuration.
 */
package com.telveren.perfecttune.rflinkshort.model;

import com.telveren.perfecttune.utilities.math.BiquadFilter;
import com.telveren.perfecttune.utilities.math.RFMath;

import io.realm.RealmObject;

@SuppressWarnings("WeakerAccess")
public class CrossoverBand extends RealmObject {
	public final static double MIN_FREQ = 20.0;
	public final static double MAX_FREQ = 10000.0;

	private final static double Q_BESSEL = 0.58;
	private final static double Q_LINKWITZ = 0.49;
	private final static double Q_BUTTERWORTH = 0.707;
	private final static double Q_CHEBYSHEV = 1.0;

	public boolean bActiveFilter;
	public boolean bActiveOctave;
	public int mOrder;
	public int mNumBiquads;
	public int mFilterType;
	public int mFilterClass;
	private double _freq;

	/**
	 * Defaults are type code 2 (low-pass), class code 3 (Butterworth Q), first order and one
	 * biquad, with both activity flags off.
	 */
	public CrossoverBand() {
		this.mFilterType = 2;
		this.mFilterClass = 3;
		this.bActiveFilter = false;
		this.bActiveOctave = false;
		this.mOrder = 1;
		this.mNumBiquads = 1;
	}

	/**
	 * Active only when both the filter and octave flags are set.
	 */
	public boolean IsActive() {
		return (bActiveOctave && bActiveFilter);
	}

	public double GetFrequency() {
		return _freq;
	}

	/**
	 * Clamps to the range 20 to 10000, so 5 becomes 20 and 15000 becomes 10000.
	 */
	public void SetFrequency(double newValue) {
		_freq = RFMath.Clamp(newValue, MIN_FREQ, MAX_FREQ);
	}

	/**
	 * Type code 1 and unknown codes fall back to low-pass, and only the two shelf types get gain
	 * 6. Class codes 1 to 4 pick the Q constants, and any other code uses Q 4. Any order above 1
	 * maps to second order. The result is the filter's magnitude at 128 points.
	 */
	public double[] GetResponse() {
		BiquadFilter.Order order;
		BiquadFilter.FilterType type;
		double Q;
		double G = 0d;

		switch (this.mFilterType){
			case (0):
				type = BiquadFilter.FilterType.AllPass;
				break;
			case (2): 
				type = BiquadFilter.FilterType.LowPass;
				break;
			case (3):
				type = BiquadFilter.FilterType.HighPass;
				break;
			case (4):
				type = BiquadFilter.FilterType.LowShelf;
				G = 6.0;
				break;
			case (5):
				type = BiquadFilter.FilterType.HighShelf;
				G = 6.0;
				break;
			default:
				type = BiquadFilter.FilterType.LowPass;
				break;
		}

		switch (this.mFilterClass) {
			case (1):
				Q = Q_BESSEL;
				break;
			case (2):
				Q = Q_LINKWITZ;
				break;
			case (3):
				Q = Q_BUTTERWORTH;
				break;
			case (4):
				Q = Q_CHEBYSHEV;
				break;
			default:
				Q = 4;
		}

		order = (this.mOrder > 1) ? BiquadFilter.Order.SECOND : BiquadFilter.Order.FIRST;

		BiquadFilter filter = new BiquadFilter(type, this.GetFrequency(), G, Q, this.mNumBiquads, order);
		filter.setNumPoints(128);

		filter.calcResp();
		return filter.getMag();
	}

}
