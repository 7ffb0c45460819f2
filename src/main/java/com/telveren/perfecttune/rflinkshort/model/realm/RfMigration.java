/*
 * Upgrades the stored Realm schema one version at a time from the version found on disk.
 * PostMigration then repairs the data through a normal typed Realm once the schema is current.
 * migrate keeps the starting version in RfApplication.initialVersion, and PostMigration takes that
 * version as its argument, so each data fix runs only for databases that came from below the
 * matching schema step. The version constants rise by one each, and both methods rely on that
 * order.
 */
package com.telveren.perfecttune.rflinkshort.model.realm;

import com.telveren.perfecttune.application.RfApplication;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.Logy;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.RealmSchema;

public class RfMigration implements RealmMigration {

    private static final String CLASSNAME = "RfMigration";

    /**
     * Base version 0. Each later constant adds one, so "older than X" checks are plain less-than
     * comparisons.
     */
    public static final long ABSTRACTED_YAK = 0;

    // BRAZEN_YAK Version 1
    public static final long BRAZEN_YAK = ABSTRACTED_YAK + 1;

    // COURAGEOUS_YAK Version 2
    public static final long COURAGEOUS_YAK = BRAZEN_YAK + 1;


    // Demure_YAK Version 3
    public static final long DEMURE_YAK = COURAGEOUS_YAK + 1;

    // Excitable_Yak Version 4
    public static final long EXCITABLE_YAK = DEMURE_YAK + 1;

    // Free_Yak Version 5
    public static final long FREE_YAK = EXCITABLE_YAK + 1;

    // Grateful_Yak Version 6
    public static final long GRATEFUL_YAK = FREE_YAK + 1;

    // Hardy_Yak Version 7
    public static final long HARDY_YAK = GRATEFUL_YAK + 1;

    // Illegal_Yak Version 8
    public static final long ILLEGAL_YAK = HARDY_YAK + 1;

    // Kingly_Yak Version 9
    public static final long KINGLY_YAK = ILLEGAL_YAK + 1;

    /**
     * Gates the FREE_YAK data step in PostMigration. It is false by default, so that step changes
     * nothing unless this flag is set before PostMigration runs.
     */
    public static boolean SET_CONFIG_DEFAULT = false;

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion){

        RealmSchema schema = realm.getSchema();
        // Recorded before any step raises the local counter, so it holds the version that was
        // actually on disk.
        RfApplication.initialVersion = oldVersion;
        Logy.InfoPrint(CLASSNAME, "migrate","Initial Version is: " + oldVersion);
        Logy.CallPrint(true, CLASSNAME, "Migration version number is " + oldVersion + " New version is: " + newVersion);

        // Each step runs only if the counter is below its version, then raises the counter. Trace:
        // a database at version 3 skips this step, then runs the 4, 5 and 6 steps in turn and ends
        // at 6. A version 0 database runs all four.
        if (oldVersion < DEMURE_YAK) {
            Logy.InfoPrint(CLASSNAME, "migrate", "v.3 Demure_Yak migration in progress");
            schema.get("ChannelEq")
                    .addField("isFrequencyDirty", Boolean.class)
                    .addField("isGainDirty", Boolean.class)
                    .addField("isQDirty", Boolean.class);
            // Without this increment, the next check would not see the version this step produced.
            oldVersion++;
        }


        if(oldVersion < EXCITABLE_YAK) {
            Logy.InfoPrint(CLASSNAME, "migrate", "v.4 Excitable_Yak migration in progress");
            schema.create("Password")
                    .addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("lockStateAdvanced", Boolean.class);
            oldVersion++;
        }

        if (oldVersion < FREE_YAK){
            Logy.InfoPrint(CLASSNAME, "migrate", "v.5 Free_Yak migration in progress");
            schema.get("Config").addField("wakeupSource", int.class);
            oldVersion++;
        }

        // The two Trim fields are added in separate try blocks. An exception while adding one is
        // logged, and it stops neither the other field nor the version increment.
        if (oldVersion < GRATEFUL_YAK){
            try {
                Logy.InfoPrint(CLASSNAME, "migrate", "v.6 Grateful_Yak migration in progress");
                schema.get("Trim").addField("functionNumber", Integer.class);
            }
            catch(Exception e){
                Logy.ErrorPrint(true, CLASSNAME, "migrate", e.toString());
            }
            try {
                Logy.InfoPrint(CLASSNAME, "migrate", "v.6 Grateful_Yak migration in progress");
                schema.get("Trim").addField("channelType", Integer.class);
            }
            catch(Exception e){
                Logy.ErrorPrint(true, CLASSNAME, "migrate", e.toString());
            }
            oldVersion++;
        }

        Logy.InfoPrint(CLASSNAME, "migrate", "Now Version is: " + oldVersion);

    }

    /**
     * Opens the default Realm and does every fix inside one transaction. Each fix compares against
     * the pre-migration version oldVer. It uses the typed Config, Channel and Trim classes, so it
     * must run after migrate has brought the schema up to date.
     */
    public static void PostMigration(long oldVer){

        Logy.InfoPrint(CLASSNAME, "PostMigration Start oldVer: " + oldVer);
        Realm realm = Realm.getDefaultInstance();
        // Exceptions inside each step are caught and logged. The transaction is still committed at
        // the end, so any changes made before a failure are kept.
        realm.beginTransaction();
        if (oldVer < FREE_YAK) {

            try {
                if (SET_CONFIG_DEFAULT) {
                    Logy.InfoPrint(CLASSNAME, "PostMigration Start oldVer: " + oldVer, "PMing for Schema FREE_YAK v5");
                    // Only the configs whose preset id matches the currently selected preset are
                    // reset.
                    RealmResults<Config> configs = realm.where(Config.class).equalTo("preset.id", PresetService.GetSelectedPresetId()).findAll();
                    for (Config config : configs) {
                        config.SetDefaults();
                    }
                }
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "PostMigration:", e.toString());
            }
        }
        try{
            if (oldVer < GRATEFUL_YAK) {
                Logy.InfoPrint(CLASSNAME, "PostMigration Start oldVer: " + oldVer, "PMing for Schema GRATEFUL_YAK v6");
                // The channel numbered 63 serves as the master channel. If it is missing, it is
                // created with the next auto-increment key.
                Channel channelMaster = (Channel) realm
                        .where(Channel.class)
                        .equalTo("number", 63)
                        .findFirst();
                if(channelMaster == null){
                    Logy.ErrorPrint(true, CLASSNAME, "PostMigration", "Master Channel was null!");
                    channelMaster = realm.createObject(Channel.class, AutoIncrementKey.Next(realm, Channel.class));
                    channelMaster.SetNumber(63);
                    channelMaster.GetName();
                }
                Channel channelSubwooferLeft = (Channel) realm
                        .where(Channel.class)
                        .equalTo("number", 6)
                        .findFirst();
                if(channelSubwooferLeft == null){
                    Logy.ErrorPrint(true, CLASSNAME, "PostMigration", "SubLeft Channel was null!");
                    channelSubwooferLeft = realm.createObject(Channel.class, AutoIncrementKey.Next(realm, Channel.class));
                    channelSubwooferLeft.SetNumber(6);
                    channelSubwooferLeft.GetName();
                }
                // Remaps every trim. Channel 8 gets channelType 2 (Global in
                // Trim.toSuperParameter), function 0, and moves to channel 63. Channel 9 gets type
                // 0 (Output), function 1, and moves to channel 6. All other trims get type 0 and
                // function 0 and keep their channel.
                RealmResults<Trim> trims = realm.where(Trim.class).findAll();
                for(Trim trim : trims){
                    // Old master trims were stored on channel 8, old subwoofer trims on channel 9
                    if(trim.GetChannel().GetNumber() == 8){
                        Logy.InfoPrint(CLASSNAME, "PostMigration", "Fixed A Master Trim");
                        trim.setChannelType(2);
                        trim.setFunctionNumber(0);
                        trim.SetChannel(channelMaster);
                    }
                    else if(trim.GetChannel().GetNumber() == 9){
                        Logy.InfoPrint(CLASSNAME, "PostMigration", "Fixed A Subwoofer Trim");
                        trim.setChannelType(0);
                        trim.setFunctionNumber(1);
                        trim.SetChannel(channelSubwooferLeft);
                    }
                    else {
                        Logy.InfoPrint(CLASSNAME, "PostMigration", "Fixed A Channel Trim");
                        trim.setChannelType(0);
                        trim.setFunctionNumber(0);
                    }
                    Logy.InfoPrint(CLASSNAME, "PostMigration", "Updating Trim: " + trim.toString());
                    realm.copyToRealmOrUpdate(trim);
                }
            }
        }
        catch(Exception e){
            Logy.ErrorPrint(true, CLASSNAME, "PostMigration:", e.toString());
        }

        // Commits only if the transaction is still open, then closes the instance taken from
        // getDefaultInstance.
        if(realm != null) {
            if (realm.isInTransaction()) {
                realm.commitTransaction();
            }
            if (!realm.isClosed())
                realm.close();
        }

    }

}
