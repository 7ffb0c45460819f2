/*
 * Describes a saved preset as a Realm object: a string id, name, make, model and year, a comment,
 * a tuner name, and creation and modification dates. MasterEq, MaxDistance, Mute, Polarity and
 * PresetSelect hold references to a Preset, which ties their settings together. Each public getter
 * and setter passes straight through to the matching realmGet$/realmSet$ method without
 * validation, so null and empty strings are stored as given.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import io.realm.PresetRealmProxyInterface;
import io.realm.RealmObject;

import java.util.Date;

public class Preset extends RealmObject implements PresetRealmProxyInterface
{
    /**
     * Not referenced inside this class.
     */
    public static String DEFAULT_ID = "0";

    /**
     * The id is a String, unlike the int ids of the other model classes shown.
     */
    private String id;
    private String name;
    private String make;
    private String model;
    /**
     * Kept as a String, so no numeric check is made on it.
     */
    private String year;
    private String comment;
    private String tunerName;
    /**
     * Nothing in this class fills in the dates, so they stay null until a caller sets them.
     */
    private Date dateCreated;
    private Date dateModified;

    public void SetId(String id)
    {
        realmSet$id(id);
    }

    public String GetId()
    {
        return realmGet$id();
    }

    public String GetName()
    {
        return realmGet$name();
    }

    public void SetName(String name)
    {
        realmSet$name(name);
    }

    public String GetComment()
    {
        return realmGet$comment();
    }

    public void SetComment(String comment)
    {
        realmSet$comment(comment);
    }

    public String GetMake()
    {
        return realmGet$make();
    }

    public void SetMake(String make)
    {
        realmSet$make(make);
    }

    public String GetModel()
    {
        return realmGet$model();
    }

    public void SetModel(String model)
    {
        realmSet$model(model);
    }

    public String GetYear()
    {
        return realmGet$year();
    }

    public void SetYear(String year)
    {
        realmSet$year(year);
    }

    public String GetTunerName()
    {
        return realmGet$tunerName();
    }

    public void SetTunerName(String name)
    {
        realmSet$tunerName(name);
    }

    public Date GetDateCreated()
    {
        return realmGet$dateCreated();
    }

    public void SetDateCreated(Date dateCreated)
    {
        realmSet$dateCreated(dateCreated);
    }

    public Date GetDateModified()
    {
        return realmGet$dateModified();
    }

    public void SetDateModified(Date dateModified)
    {
        realmSet$dateModified(dateModified);
    }

    /**
     * These proxy accessors only read or write the backing fields; the public Get/Set methods
     * above add no logic on top of them.
     */
    @Override
    public String realmGet$comment()
    {
        return comment;
    }

    @Override
    public Date realmGet$dateCreated()
    {
        return dateCreated;
    }

    @Override
    public Date realmGet$dateModified()
    {
        return dateModified;
    }

    @Override
    public String realmGet$id()
    {
        return id;
    }

    @Override
    public String realmGet$make()
    {
        return make;
    }

    @Override
    public String realmGet$model()
    {
        return model;
    }

    @Override
    public String realmGet$name()
    {
        return name;
    }

    @Override
    public String realmGet$tunerName()
    {
        return tunerName;
    }

    @Override
    public String realmGet$year()
    {
        return year;
    }

    @Override
    public void realmSet$comment(String comment)
    {
        this.comment = comment;
    }

    @Override
    public void realmSet$dateCreated(Date dateCreated)
    {
        this.dateCreated = dateCreated;
    }

    @Override
    public void realmSet$dateModified(Date dateModified)
    {
        this.dateModified = dateModified;
    }

    @Override
    public void realmSet$id(String id)
    {
        this.id = id;
    }

    @Override
    public void realmSet$make(String make)
    {
        this.make = make;
    }

    @Override
    public void realmSet$model(String model)
    {
        this.model = model;
    }

    @Override
    public void realmSet$name(String name)
    {
        this.name = name;
    }

    @Override
    public void realmSet$tunerName(String tunerName)
    {
        this.tunerName = tunerName;
    }

    @Override
    public void realmSet$year(String year)
    {
        this.year = year;
    }
}
