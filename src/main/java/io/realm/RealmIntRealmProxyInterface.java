package io.realm;

public interface RealmIntRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$val();
    public void realmSet$val(int value);
}
