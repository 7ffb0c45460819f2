/*
 * Declares accessor pairs for a preset's identity and descriptive metadata. It holds creation and
 * modification dates, a tuner name, year, make, model, name and a free-text comment. The other
 * models refer to this type through their preset fields.
 */
package io.realm;

import java.util.Date;

public interface PresetRealmProxyInterface {
    /**
     * The id is a String here, while every other interface in this package uses an int id.
     */
    public String realmGet$id();
    public void realmSet$id(String value);
    public Date realmGet$dateCreated();
    public void realmSet$dateCreated(Date value);
    public Date realmGet$dateModified();
    public void realmSet$dateModified(Date value);
    public String realmGet$tunerName();
    public void realmSet$tunerName(String value);
    /**
     * The year is kept as a String rather than a number, so any text can be stored and no range is
     * checked here.
     */
    public String realmGet$year();
    public void realmSet$year(String value);
    public String realmGet$make();
    public void realmSet$make(String value);
    public String realmGet$model();
    public void realmSet$model(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
}
