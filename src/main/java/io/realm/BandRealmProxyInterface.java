/*
 * Declares getter and setter pairs for a Band's int id, nullable Integer number and String name,
 * which Realm's proxy objects implement.
 */
package io.realm;

public interface BandRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Integer realmGet$number();
    public void realmSet$number(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
