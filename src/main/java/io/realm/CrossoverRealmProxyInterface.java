/*
 * Lists accessor pairs for a channel crossover within a Preset. It has high-pass and low-pass
 * frequencies, quality, slope, alignment, gain and type as nullable boxed values. It can point at
 * a linked Crossover and owns a RealmList of CrossoverBand entries.
 */
package io.realm;

import com.telveren.perfecttune.rflinkshort.model.CrossoverBand;
import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;

public interface CrossoverRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Preset realmGet$preset();
    public void realmSet$preset(Preset value);
    public Channel realmGet$channel();
    public void realmSet$channel(Channel value);
    public Float realmGet$highPassFreq();
    public void realmSet$highPassFreq(Float value);
    public Float realmGet$lowPassFreq();
    public void realmSet$lowPassFreq(Float value);
    public Float realmGet$quality();
    public void realmSet$quality(Float value);
    public Integer realmGet$slope();
    public void realmSet$slope(Integer value);
    public Integer realmGet$alignment();
    public void realmSet$alignment(Integer value);
    public Float realmGet$gain();
    public void realmSet$gain(Float value);
    public boolean realmGet$isLinked();
    public void realmSet$isLinked(boolean value);
    /**
     * Points at another Crossover of the same type, paired with the primitive isLinked flag above.
     */
    public Crossover realmGet$linkedCrossover();
    public void realmSet$linkedCrossover(Crossover value);
    public Integer realmGet$type();
    public void realmSet$type(Integer value);
    /**
     * The bands are held as a RealmList, so a crossover can carry any number of CrossoverBand
     * entries.
     */
    public RealmList<CrossoverBand> realmGet$mXBands();
    public void realmSet$mXBands(RealmList<CrossoverBand> value);
}
