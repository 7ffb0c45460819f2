package io.realm;

/**
 * Declares accessor pairs for an id and a nullable Boolean lockStateAdvanced flag.
 */
public interface PasswordRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public Boolean realmGet$lockStateAdvanced();
    public void realmSet$lockStateAdvanced(Boolean value);
}
