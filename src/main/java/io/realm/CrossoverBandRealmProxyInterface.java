/*
 * Declares accessor pairs for one crossover filter band. It holds filter type and class, order,
 * biquad count, two activity flags and a frequency, all of primitive types, so none can be null.
 */
package io.realm;

public interface CrossoverBandRealmProxyInterface {
    public int realmGet$mFilterType();
    public void realmSet$mFilterType(int value);
    public int realmGet$mFilterClass();
    public void realmSet$mFilterClass(int value);
    public int realmGet$mOrder();
    public void realmSet$mOrder(int value);
    public int realmGet$mNumBiquads();
    public void realmSet$mNumBiquads(int value);
    public boolean realmGet$bActiveFilter();
    public void realmSet$bActiveFilter(boolean value);
    public boolean realmGet$bActiveOctave();
    public void realmSet$bActiveOctave(boolean value);
    /**
     * The frequency is a double, unlike the Float frequencies in the other models.
     */
    public double realmGet$_freq();
    public void realmSet$_freq(double value);
}
