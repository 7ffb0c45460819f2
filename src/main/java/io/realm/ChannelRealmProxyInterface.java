/*
 * Declares the same id, number and name accessor pairs as the Band interface, here for a Channel.
 */
package io.realm;

public interface ChannelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Integer realmGet$number();
    public void realmSet$number(Integer value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
