/*
 * Builds the full set of persisted tuning records for a preset in the default Realm, and fills
 * them from imported JSON tunings. AddPreset first creates the preset row. It then works pair by
 * pair over speaker channels 0–6 to create trims, mutes, crossovers, delays, polarities and
 * per-band channel EQs, followed by the master and sub trims, the punch EQ, the max distance and
 * the master EQs. The channels and bands these records point at are shared by all presets and are
 * created only when preset "0" is added, so that preset must exist before any other.
 * NewPresetFromJSONTuning calls AddPreset as needed, then loads each record through the service
 * classes, copies the matching JSON values into it and saves it. Most private Create helpers need
 * a transaction the caller has already opened, while CreateLinkedChannelEq opens and commits its
 * own.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.model.JSONTuning;
import com.telveren.perfecttune.rflinkshort.model.realm.Band;
import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;
import com.telveren.perfecttune.rflinkshort.model.realm.MaxDistance;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.PresetSelect;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.realm.helper.AutoIncrementKey;
import com.telveren.perfecttune.utilities.Logy;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * Holds only static members and keeps no state of its own. All data lives in the default Realm,
 * and methods that touch it either open and close an instance themselves or go through the service
 * classes.
 */
public class TuningFactory
{
    private static final boolean LOGY_ENABLE = true;
    private static final String CLASSNAME = "Tuning Factory";

    /**
     * Returned by the default import path in place of an id when a preset with the JSON's UUID is
     * already stored, so callers must compare the result with this value before treating it as an
     * id.
     */
    public static final String PRESET_EXISTS = "Exists";

    /**
     * Builds a 3-character tag by drawing each character uniformly, with repeats allowed, from the
     * 23 characters of the literal below, e.g. "bX4". AddPreset appends it to new names to tell
     * presets apart, but nothing checks the tag for uniqueness.
     */
    public static String generateRandomID()
    {
        StringBuilder out = new StringBuilder();
        final String possibleChars = "abcdABCDZzXxWw123456790";
        Random rnd = new Random();
        for (int i = 0; i < 3; i++)
            out.append(possibleChars.charAt(rnd.nextInt(possibleChars.length())));
        return out.toString();
    }

    public static void VerifyDatabase()
    {
    }

    /**
     * Reports whether the default Realm holds no objects at all and logs when it is empty. The
     * instance is closed before returning, so the answer reflects only the moment of the call.
     */
    public static boolean IsRealmEmpty()
    {
        Realm realm = Realm.getDefaultInstance();
        boolean isEmpty = realm.isEmpty();
        if (isEmpty)
            Logy.CallPrint(LOGY_ENABLE, "TuningFactory", "Realm is Empty");
        realm.close();
        return isEmpty;
    }

    /**
     * Adds a new Preset with the given id to the DB, together with its config, trims, mutes,
     * crossovers, delays, polarities, channel and master EQs, punch EQ and max distance.
     * For the default preset ("0") the preset selection, channels and bands are created as well.
     */
    public static String AddPreset(String id)
    {
        // One Realm instance is used for the whole build, but each step opens and commits its own
        // short transaction rather than one large one. A failure part-way therefore leaves the
        // records already committed in place.
        Realm realm = Realm.getDefaultInstance();

        // createPresetObject commits the new preset in its own transaction, so the query on the
        // next line can find it. A second call with an id already stored is rejected by Realm as a
        // duplicate primary key.
        createPresetObject(id, realm);
        Preset preset = realm.where(Preset.class).equalTo("id", id).findFirst();

        //Create only if this is the default preset, adding all available bands and channels
        if (id.equals("0"))
        {
            // Channels and bands are global rows, not tied to any preset, so they are made only
            // once here. Every later preset finds them by number.
            createPresetSelect(preset, realm);
            createMasterChannel(realm);
            createSpeakerChannels(realm);
            createBands(realm);
        }

        //add name and config table
        realm.beginTransaction();
        // The name set by createPresetObject gets a space and a random 3-character tag, e.g. "New
        // Tuning Preset aX3". The default and new-UUID import paths replace this name afterwards.
        String trimmedName = preset.GetName();
        String suffix = generateRandomID();
        trimmedName = trimmedName + " " + suffix;
        preset.SetName(trimmedName);

        // Each preset gets one Config, keyed by the next auto-increment id for Config and filled
        // with defaults in the same transaction as the rename.
        Config c = realm.createObject(Config.class, AutoIncrementKey.Next(realm, Config.class));
        c.SetPreset(preset);
        c.SetDefaults();
        realm.commitTransaction();

        //Update the config of the selected preset:
        Config configToUpdate = ConfigService.Get(PresetService.GetSelectedPresetId());
        // The config reloaded and saved here belongs to the preset currently selected, found
        // through PresetService, which need not be the one being built.
        ConfigService.update(configToUpdate);
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "AddPreset Created Config");

        //Create trims, mutes, crossovers, delays, polarities and channel EQs:
        for (int i = 0; i < 7; i += 2)
        {
            // With i = 0, 2, 4, 6 each pass pairs channel i with channel i + 1. Only channels 0–6
            // exist, so for i = 6 the pair helpers find no channel 7 and make one unlinked record,
            // and the delay and polarity calls for channel 7 create nothing.
            realm.beginTransaction();
            // Inside the helpers, the trims, mutes and crossovers of a pair are linked to each
            // other. Delays and polarities are made one per channel and are not linked.
            CreateLinkedTrims(realm, preset.GetId(), i);
            CreateLinkedMutes(realm, preset.GetId(), i);
            CreateLinkedCrossovers(realm, preset.GetId(), i);
            CreateDelay(realm, preset.GetId(), i);
            CreateDelay(realm, preset.GetId(), i + 1);
            CreatePolarity(realm, preset, i);
            CreatePolarity(realm, preset, i + 1);
            realm.commitTransaction();
            // CreateLinkedChannelEq begins its own transaction, so this loop must stay after
            // commitTransaction, because Realm does not allow beginTransaction while one is
            // already open on the instance. For example, i = 2 with band 0 gives linked band-0 EQs
            // on channels 2 and 3.
            for (int band = 0; band < ChannelEq.MAX_BANDS; band++)
                CreateLinkedChannelEq(realm, preset.GetId(), i, band);
        }
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "AddPreset Created Trims, Mutes, Xovers, Delays, Polarities");

        // Channel rows are shared, so these lookups return the rows made when preset "0" was
        // added. Channel 6 is the last speaker channel and the one left without a partner in the
        // pair loop.
        Channel masterChannel = realm.where(Channel.class).equalTo("number", Channel.MASTER).findFirst();
        Channel subChannel = realm.where(Channel.class).equalTo("number", 6).findFirst();

        realm.beginTransaction();
        // The master trim is told apart by channel Channel.MASTER and channel type 2.
        // NewPresetFromJSONTuning fetches it with TrimService.get(id, Channel.MASTER, 2, 0), so
        // changing these values means changing that lookup too.
        Trim masterTrim = realm.createObject(Trim.class, AutoIncrementKey.Next(realm, Trim.class));
        masterTrim.SetPreset(preset);
        masterTrim.SetChannel(masterChannel);
        masterTrim.Reset();
        masterTrim.setChannelType(2);
        masterTrim.SetIsLinked(false);

        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "AddPreset Created Master TRIM");
        // Channel 6 already has a trim from the pair loop; this adds a second, unlinked trim on it
        // with channel type 0 and function number 1: the sub level.
        Trim subTrim = realm.createObject(Trim.class, AutoIncrementKey.Next(realm, Trim.class));
        subTrim.SetPreset(preset);
        subTrim.SetChannel(subChannel);
        subTrim.Reset();
        // NewPresetFromJSONTuning fetches this trim with TrimService.get(id, 6, 0, 1). These
        // values must stay in step with that call so it finds this trim and not the paired one on
        // channel 6.
        subTrim.setFunctionNumber(1);

        subTrim.setChannelType(0);
        subTrim.SetIsLinked(false);
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "AddPreset Created Sub TRIM");

        //Create Punch EQ
        CreatePunchEq(realm, preset.GetId());
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "AddPreset Created PunchEq");
        // This one commit covers the master trim, the sub trim and the punch EQ, since
        // CreatePunchEq requires an open transaction.
        realm.commitTransaction();

        realm.beginTransaction();
        // CreateMaxDistance gathers every Delay already stored for this preset, so it must run
        // after the pair loop. With channels 0–6 present, that is seven delays.
        CreateMaxDistance(realm, preset.GetId());
        realm.commitTransaction();
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "AddPreset Created Max Distance");

        for (int i = 0; i < MasterEq.MAX_BANDS; i++)
        {
            // Master EQs are one per band, not per channel. Band i must already exist, because its
            // number is read without a null check. That holds only after preset "0" has been added
            // with bands numbered at least up to MasterEq.MAX_BANDS - 1.
            Band band = realm.where(Band.class).equalTo("number", i).findFirst();
            realm.beginTransaction();
            CreateMasterEq(realm, preset.GetId(), band.GetNumber());
            realm.commitTransaction();
        }

        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "AddPreset Created Master Eq");

        realm.close();
        return id;
    }

    /**
     * Returns a random UUID as 36 lowercase characters in 8-4-4-4-12 hex groups. The new-UUID
     * import path relies on the lowercase hex when it strips and appends name suffixes.
     */
    public static String GenerateUUID()
    {
        return UUID.randomUUID().toString();
    }

    /**
     * Same function as below with COMMAND_NONE.
     * @param jTune - the preset information
     * @return new Preset UUID, or PRESET_EXISTS if a preset with that UUID already exists
     */
    public static String NewPresetFromJSONTuning(JSONTuning jTune)
    {
        return NewPresetFromJSONTuning(jTune, TuningFactory.COMMAND_NONE);
    }

    /**
     * Selectors for the two-argument import. Any value other than COMMAND_USE_NEW_UUID and
     * COMMAND_OVERWRITE_EXISTING, COMMAND_NONE included, takes the default branch.
     */
    public static final int COMMAND_NONE = -1;
    public static final int COMMAND_USE_NEW_UUID = 0;
    public static final int COMMAND_OVERWRITE_EXISTING = 1;

    /**
     * This will take presets from JSON files and instantiate them into the database
     *
     * @param jTune - the preset information
     * @param command - Use UUID, or overwrite the existing file of the one listed
     * @return - The UUID of the new or overwritten preset.
     */
    public static String NewPresetFromJSONTuning(JSONTuning jTune, int command)
    {
        Preset myPreset;

        // Each branch ends with myPreset referring to a stored preset. Only the default branch can
        // return early, and it does so without changing anything.
        switch (command)
        {
            // Imports under the JSON's own UUID and refuses to touch an existing preset, returning
            // PRESET_EXISTS instead.
            default:
            {
                Preset existingPreset;
                existingPreset = PresetService.Get(jTune.presetUUID);
                if (existingPreset != null)
                    return PRESET_EXISTS;

                AddPreset(jTune.presetUUID);

                myPreset = PresetService.Get(jTune.presetUUID);
                // The imported name replaces the random-tagged name that AddPreset gave the new
                // preset.
                myPreset.SetName(jTune.presetName);
                break;
            }

            case COMMAND_USE_NEW_UUID:
            {
                // The new UUID is written back into jTune, so the caller's object ends up holding
                // the id the preset was stored under.
                jTune.presetUUID = GenerateUUID();
                AddPreset(jTune.presetUUID);

                myPreset = PresetService.Get(jTune.presetUUID);

                String trimmedName = jTune.presetName;
                // Removes every " - <lowercase hex>" suffix left by earlier imports, then adds one
                // new suffix made of the first five UUID characters. Example: "Road Trip - 3fa85"
                // with a new UUID starting "9b1c0e2d" becomes "Road Trip", then "Road Trip -
                // 9b1c0".
                trimmedName = trimmedName.replaceAll("\\s*-\\s[abcdef0-9]+\\s*", ""); //remove all previous.

                String suffix = jTune.presetUUID;
                suffix = suffix.substring(0, 5);
                trimmedName = trimmedName + " - " + suffix;
                myPreset.SetName(trimmedName);
                break;
            }
            case COMMAND_OVERWRITE_EXISTING:
            {
                // Overwrite keeps the existing preset's name and creation date. A preset that does
                // not exist yet is created first and keeps the tagged name AddPreset gave it.
                myPreset = PresetService.Get(jTune.presetUUID);
                if (myPreset == null)
                {
                    AddPreset(jTune.presetUUID);
                    myPreset = PresetService.Get(jTune.presetUUID);
                }
                break;
            }
        }

        // From here all branches share one path that copies the metadata and settings into the
        // records AddPreset made.
        myPreset.SetTunerName(jTune.presetTunerName);
        myPreset.SetComment(jTune.presetComment);
        myPreset.SetMake(jTune.presetMake);
        myPreset.SetModel(jTune.presetModel);
        myPreset.SetYear(jTune.presetYear);

        // Under COMMAND_OVERWRITE_EXISTING the stored creation date is left as it is. Only the
        // modified date moves.
        if (command != TuningFactory.COMMAND_OVERWRITE_EXISTING)
            myPreset.SetDateCreated(new Date(System.currentTimeMillis()));

        myPreset.SetDateModified(new Date(System.currentTimeMillis()));
        // The metadata is saved before the per-record copies below, which load their own objects
        // through the services.
        PresetService.UpdatePreset(myPreset);

        // chEqEnable gives the channel count and chEqQuality[i] gives the band count for channel
        // i. The other chEq arrays must be at least as large at those indexes. Missing EQ records
        // are logged and skipped.
        for (int i = 0; i < jTune.chEqEnable.length; i++)
        {
            for (int j = 0; j < jTune.chEqQuality[i].length; j++)
            {
                ChannelEq chEq = ChannelEqService.get(myPreset.GetId(), i, j);
                if (chEq != null)
                {
                    chEq.SetIsEnabled(jTune.chEqEnable[i][j]);
                    chEq.SetFrequency(jTune.chEqFrequency[i][j]);
                    chEq.SetGain(jTune.chEqGain[i][j]);
                    chEq.SetQuality(jTune.chEqQuality[i][j]);

                    // Link flags are stored once per channel pair, so channels 0–5 read chEqLink[i
                    // / 2]; for example, channels 4 and 5 both read index 2. Channel 6 gives i / 2
                    // = 3 and is skipped because it has no partner.
                    if (i / 2 < 3)
                        chEq.SetIsLinked(jTune.chEqLink[i / 2]);

                    ChannelEqService.update(chEq);
                } else Logy.CallPrint("DeviceSettings", "NewPresetFromJSONTuning: ChEq channel "+i+" Band "+j+" doesn't exist!");
            }
        }

        // masterEqEnable sets the band count. The record for each band index is used without a
        // null check, so the JSON must not list more master bands than the preset holds.
        for (int i = 0; i < jTune.masterEqEnable.length; i++)
        {
            MasterEq eq = MasterEqService.get(myPreset.GetId(), i);
            eq.SetGain(jTune.masterEqGain[i]);
            eq.SetQuality(jTune.masterEqQuality[i]);
            eq.SetIsEnabled(jTune.masterEqEnable[i]);
            MasterEqService.update(eq);
        }

        for (int i = 0; i < jTune.xoverType.length; i++)
        {
            // Each crossover is fetched by channel index, and all seven settings come from
            // parallel arrays indexed the same way.
            Crossover xover = CrossoverService.Get(myPreset.GetId(), i);
            xover.SetType(jTune.xoverType[i]);
            xover.SetSlope(jTune.xoverSlope[i]);
            xover.SetAlignment(jTune.xoverAlignment[i]);
            xover.SetGain(jTune.xoverGain[i]);
            xover.SetQuality(jTune.xoverQuality[i]);
            xover.SetLowPassFreq(jTune.xoverLoPassFrequency[i]);
            xover.SetHighPassFreq(jTune.xoverHiPassFrequency[i]);

            // Same pairing as the channel EQ loop: index i / 2 into xoverLink, with channel 6 left
            // unlinked.
            if (i / 2 < 3)
                xover.SetIsLinked(jTune.xoverLink[i / 2]);

            CrossoverService.update(xover);
        }

        for (int i = 0; i < jTune.trimLevel.length; i++)
        {
            // Only the per-channel trims are copied here. The master and sub trims are set
            // separately further down.
            Trim trim = TrimService.get(myPreset.GetId(), i);
            trim.ForceLevel(jTune.trimLevel[i]);

            if (i / 2 < 3)
                trim.SetIsLinked(jTune.trimLink[i / 2]);

            TrimService.update(trim);
        }

        for (int i = 0; i < jTune.mute.length; i++)
        {
            // Mute flags and their pair links follow the same index scheme as the trims.
            Mute mute = MuteService.get(myPreset.GetId(), i);
            mute.SetIsMuted(jTune.mute[i]);

            if (i / 2 < 3)
                mute.SetIsLinked(jTune.muteLink[i / 2]);

            MuteService.update(mute);
        }

        for (int i = 0; i < jTune.delayDistance.length; i++)
        {
            // A null entry in delayDistance leaves that channel's stored distance unchanged
            // instead of failing, and the skip is logged with the channel number.
            Delay delay = DelayService.get(myPreset.GetId(), i);
            if (jTune.delayDistance[i] == null) {
                Logy.CallPrint(true, CLASSNAME, String.format("NewPresetFromJSONTuning Delay Distance for ch %d was null!", i));
            } else {
                delay.SetDistance(jTune.delayDistance[i]);
                DelayService.update(delay);
            }
        }

        for (int i = 0; i < jTune.polarityInverted.length; i++)
        {
            // Polarity has no link flag, so each channel is copied on its own.
            Polarity polarity = PolarityService.get(myPreset.GetId(), i);
            polarity.SetIsInverted(jTune.polarityInverted[i]);
            PolarityService.update(polarity);
        }

        //master and sub gain:
        Trim masterGain = TrimService.get(myPreset.GetId(), Channel.MASTER, 2, 0);
        // The lookup values here match the master and sub trims that AddPreset creates, so the two
        // places must change together.
        masterGain.ForceLevel(jTune.masterGain);
        TrimService.update(masterGain);

        Trim subGain = TrimService.get(myPreset.GetId(), 6, 0, 1);
        subGain.ForceLevel(jTune.subwooferGain);
        TrimService.update(subGain);

        //punch eq:
        PunchEq punchEq = PunchEqService.get(myPreset.GetId());
        // The punch EQ is one record per preset, fetched by preset id alone.
        punchEq.SetMode(jTune.punchEqMode);
        punchEq.SetGain(jTune.punchEqGain);
        PunchEqService.update(punchEq);

        Config c = ConfigService.Get(myPreset.GetId());
        // SetDefaults runs before the imported fields are applied, so any config field not listed
        // below is reset to its default, on overwrite as well.
        c.SetDefaults();
        c.SetInputChannelConfig(jTune.configInput);
        c.SetOutputChannelConfig(jTune.configOutput);
        c.SetKnobConfig(jTune.configKnob);
        c.SetLedClipDetection(jTune.configLed);
        c.SetIsMaestroHarness(jTune.configIsMaestroHarness);
        c.SetIsAnalog(jTune.configIsAnalog);
        c.SetIsRCALevel(jTune.configIsRcaLevel);
        c.SetRCALevelOutputVoltage(jTune.configRCA);
        c.SetWakeupSource(jTune.configWakeupSource);

        ConfigService.update(c);

        Logy.CallPrint(CLASSNAME, "ALL TUNING SET UP FOR PRESET!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

        // Returns the stored id: the JSON UUID, or the generated one under COMMAND_USE_NEW_UUID.
        return myPreset.GetId();
    }

    /**
     * Creates the preset row with id as its Realm primary key and commits it. The default id gets
     * a fixed profile name and any other id gets a generic one. Created and modified dates come
     * from one Date, so they start equal.
     */
    private static void createPresetObject(String id, Realm realm)
    {
        realm.beginTransaction();
        Preset preset = realm.createObject(Preset.class, id);
        Logy.CallPrint(LOGY_ENABLE, "TuningFactory", "AddPreset Adding id: " + preset.GetId());
        if (id.equals(Preset.DEFAULT_ID))
            preset.SetName("DSR1 Profile");
        else preset.SetName("New Tuning Preset");
        Date date = new java.util.Date();
        date.setTime(System.currentTimeMillis());
        preset.SetDateCreated(date);
        preset.SetDateModified(date);
        realm.commitTransaction();
    }

    /**
     * Stores a PresetSelect pointing at the given preset. AddPreset calls this only for preset
     * "0", so it is made once.
     */
    private static void createPresetSelect(Preset preset, Realm realm)
    {
        //create a default preset
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "AddPreset Created Default Preset");
        realm.beginTransaction();
        realm.createObject(PresetSelect.class, AutoIncrementKey.Next(realm, PresetSelect.class)).SetPreset(preset);
        realm.commitTransaction();
    }

    /**
     * Makes ChannelEq.MAX_BANDS shared Band rows numbered from 0 with 1-based names, e.g. number 0
     * named "Band 1", each in its own transaction. Every channel and master EQ later finds its
     * band by number.
     */
    private static void createBands(Realm realm)
    {
        //Create the bands:
        for (int j = 0; j < ChannelEq.MAX_BANDS; j++)
        {
            realm.beginTransaction();
            Band band = realm.createObject(Band.class, AutoIncrementKey.Next(realm, Band.class));
            band.SetNumber(j);
            band.SetName("Band " + (j + 1)); //starts at 0 hence the +1
            realm.commitTransaction();
        }
        Logy.CallPrint(LOGY_ENABLE, "Tuning Factory", "AddPreset Created Bands");
    }

    /**
     * Creates the single shared master channel numbered Channel.MASTER. AddPreset finds it by that
     * number when creating the master trim.
     */
    private static void createMasterChannel(Realm realm)
    {
        //create master channel
        realm.beginTransaction();
        Channel chMaster = realm.createObject(Channel.class, AutoIncrementKey.Next(realm, Channel.class));
        chMaster.SetNumber(Channel.MASTER);
        chMaster.GetName();
        realm.commitTransaction();
    }

    /**
     * Creates shared speaker channels numbered 0 to 6, one transaction each. The pair helpers
     * depend on these numbers, since they find a channel's partner as number + 1.
     */
    private static void createSpeakerChannels(Realm realm)
    {
        //Create the channels
        for (int i = 0; i < 7; i++)
        {
            realm.beginTransaction();
            Channel channel = realm.createObject(Channel.class, AutoIncrementKey.Next(realm, Channel.class));
            channel.SetNumber(i);

            channel.GetName();
            realm.commitTransaction();
        }
        Logy.CallPrint(LOGY_ENABLE, "Tuning Factory", "AddPreset Created Channels");
    }

    /**
     * Must be called inside an open transaction. Creates the crossover for chLeftNum and, when
     * channel chLeftNum + 1 exists, one for that channel too, with the two pointing at each other.
     * For chLeftNum = 6 only the left one is made.
     */
    private static void CreateLinkedCrossovers(Realm realm, String presetId, int chLeftNum)
    {
        if (!realm.isInTransaction())
            throw new IllegalStateException("Realm is not in a transaction.");

        Preset myPreset = realm.where(Preset.class).equalTo("id", presetId).findFirst();

        Channel chLeft = realm.where(Channel.class).equalTo("number", chLeftNum).findFirst();
        Crossover xovLeft = realm.createObject(Crossover.class, AutoIncrementKey.Next(realm, Crossover.class));
        xovLeft.SetPreset(myPreset);
        xovLeft.SetChannel(chLeft);

        xovLeft.SetDefaults();
        Logy.CallPrint(LOGY_ENABLE, "Tuning Factory", "CreateLinkedCrossovers, Created: " + xovLeft.toString());

        Channel chRight = realm.where(Channel.class).equalTo("number", chLeftNum + 1).findFirst();
        if (chRight != null)
        {
            Crossover xovRight = realm.createObject(Crossover.class, AutoIncrementKey.Next(realm, Crossover.class));
            xovRight.SetPreset(myPreset);
            xovRight.SetChannel(chRight);

            xovRight.SetDefaults();

            //link the left and right crossovers to each other:
            xovLeft.SetLinkedCrossover(xovRight);
            xovRight.SetLinkedCrossover(xovLeft);

            xovLeft.SetLinkedCrossover(xovRight);
            xovRight.SetLinkedCrossover(xovLeft);
        }
    }

    /**
     * Same pairing as CreateLinkedCrossovers, but a full pair also gets both isLinked flags set to
     * true. A lone left mute keeps whatever SetDefaults gave it.
     */
    private static void CreateLinkedMutes(Realm realm, String presetId, int chLeftNum)
    {
        if (!realm.isInTransaction())
            throw new IllegalStateException("Realm is not in a transaction.");

        Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();
        Channel channelLeft = realm.where(Channel.class).equalTo("number", chLeftNum).findFirst();
        Mute muteLeft = realm.createObject(Mute.class, AutoIncrementKey.Next(realm, Mute.class));
        muteLeft.SetPreset(preset);
        muteLeft.SetChannel(channelLeft);
        muteLeft.SetDefaults();

        Channel channelRight = realm.where(Channel.class).equalTo("number", chLeftNum + 1).findFirst();
        if (channelRight != null)
        {
            Mute muteRight = realm.createObject(Mute.class, AutoIncrementKey.Next(realm, Mute.class));
            muteRight.SetPreset(preset);
            muteRight.SetChannel(channelRight);
            muteRight.SetDefaults();

            muteLeft.SetLinkedMute(muteRight);
            muteLeft.SetIsLinked(true);
            muteRight.SetLinkedMute(muteLeft);
            muteRight.SetIsLinked(true);
        }
    }

    /**
     * Same pairing and linking as CreateLinkedMutes, except that each trim is initialised with
     * Reset rather than SetDefaults.
     */
    private static void CreateLinkedTrims(Realm realm, String presetId, int chLeftNum)
    {
        if (!realm.isInTransaction())
            throw new IllegalStateException("Realm is not in a transaction.");

        Channel chLeft = realm.where(Channel.class).equalTo("number", chLeftNum).findFirst();
        Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();

        Trim trimLeft = realm.createObject(Trim.class, AutoIncrementKey.Next(realm, Trim.class));
        trimLeft.SetPreset(preset);
        trimLeft.SetChannel(chLeft);
        trimLeft.Reset();

        Channel chRight = realm.where(Channel.class).equalTo("number", chLeftNum + 1).findFirst();
        if (chRight != null)
        {
            Trim trimRight = realm.createObject(Trim.class, AutoIncrementKey.Next(realm, Trim.class));
            trimRight.SetPreset(preset);
            trimRight.SetChannel(chRight);
            trimRight.Reset();

            trimLeft.SetLinkedTrim(trimRight);
            trimLeft.SetIsLinked(true);
            trimRight.SetLinkedTrim(trimLeft);
            trimRight.SetIsLinked(true);
        }
    }

    /**
     * Unlike the other pair helpers, this one begins and commits its own transaction, so it must
     * be called with none open. A missing band or left channel is only logged, and the EQ is still
     * created with that reference null. Both EQs of a pair share the same Band row.
     */
    private static void CreateLinkedChannelEq(Realm realm, String presetId, int chLeftNum, int band)
    {
        realm.beginTransaction();

        Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();
        Channel chLeft = realm.where(Channel.class).equalTo("number", chLeftNum).findFirst();
        Band myBand = realm.where(Band.class).equalTo("number", band).findFirst();

        if (myBand == null)
            Logy.CallPrint(LOGY_ENABLE, "Tuning Factory", "CreateLinkedChannelEq Band " + band + " IS NULL! !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        if (chLeft == null)
            Logy.CallPrint(LOGY_ENABLE, "Tuning Factory", "CreateLinkedChannelEq chLeft " + chLeftNum + " IS NULL! !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

        ChannelEq leftEq = realm.createObject(ChannelEq.class, AutoIncrementKey.Next(realm, ChannelEq.class));

        //create left side
        leftEq.SetPreset(preset);
        leftEq.SetChannel(chLeft);
        leftEq.SetBand(myBand);

        leftEq.SetDefaults();

        //Create right side
        Channel chRight = realm.where(Channel.class).equalTo("number", chLeftNum + 1).findFirst();

        if (chRight != null)
        {
            ChannelEq rightEq = realm.createObject(ChannelEq.class, AutoIncrementKey.Next(realm, ChannelEq.class));
            rightEq.SetPreset(preset);
            rightEq.SetChannel(chRight);
            rightEq.SetBand(myBand);
            rightEq.SetDefaults();

            //link the left and right EQs to each other:
            leftEq.SetLinkedChannelEq(rightEq);
            leftEq.SetIsLinked(true);
            rightEq.SetLinkedChannelEq(leftEq);
            rightEq.SetIsLinked(true);
        }
        realm.commitTransaction();
    }

    /**
     * Needs an open transaction. Creates one master EQ for the preset, tied to the Band row
     * numbered band.
     */
    private static void CreateMasterEq(Realm realm, String presetId, int band)
    {
        if (!realm.isInTransaction())
            throw new IllegalStateException("Realm is not in a transaction.");

        Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();
        Band bandMasterEq = realm.where(Band.class).equalTo("number", band).findFirst();

        MasterEq eq = realm.createObject(MasterEq.class, AutoIncrementKey.Next(realm, MasterEq.class));
        eq.SetPreset(preset);
        eq.SetBand(bandMasterEq);
        eq.SetDefaults();
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "CreateMasterEq", eq.toString());
    }

    /**
     * Needs an open transaction. Creates the preset's single punch EQ, which has no channel or
     * band.
     */
    private static void CreatePunchEq(Realm realm, String presetId)
    {
        if (!realm.isInTransaction())
            throw new IllegalStateException("Realm is not in a transaction.");

        Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();
        PunchEq eq = realm.createObject(PunchEq.class, AutoIncrementKey.Next(realm, PunchEq.class));
        eq.SetPreset(preset);
        eq.SetDefaults();
    }

    /**
     * Needs an open transaction. Takes the Preset itself rather than its id, and creates nothing
     * when no channel has that number, which is how AddPreset's call for channel 7 ends.
     */
    private static void CreatePolarity(Realm realm, Preset preset, int chLeftNum)
    {
        if (!realm.isInTransaction())
            throw new IllegalStateException("Realm is not in a transaction.");

        Channel channel = realm.where(Channel.class).equalTo("number", chLeftNum).findFirst();
        if (channel != null)
        {
            Polarity polarity = realm.createObject(Polarity.class, AutoIncrementKey.Next(realm, Polarity.class));
            polarity.SetPreset(preset);
            polarity.SetChannel(channel);
            polarity.SetDefaults();
        }
    }

    /**
     * Needs an open transaction. Like CreatePolarity, it skips channel numbers that have no row.
     */
    private static void CreateDelay(Realm realm, String presetId, int channelNum)
    {
        if (!realm.isInTransaction())
            throw new IllegalStateException("Realm is not in a transaction.");

        Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();
        Channel channel = realm.where(Channel.class).equalTo("number", channelNum).findFirst();
        if (channel != null)
        {
            Delay delay = realm.createObject(Delay.class, AutoIncrementKey.Next(realm, Delay.class));
            delay.SetPreset(preset);
            delay.SetChannel(channel);
            delay.SetDefaults();
        }
    }

    /**
     * Needs an open transaction. Creates the preset's MaxDistance and links it both ways with
     * every Delay already stored for that preset, found through the preset.id link field. Delays
     * created afterwards are not added to its list.
     */
    private static void CreateMaxDistance(Realm realm, String presetId)
    {
        if (!realm.isInTransaction())
            throw new IllegalStateException("Realm is not in a transaction.");

        Preset preset = realm.where(Preset.class).equalTo("id", presetId).findFirst();

        MaxDistance maxDistance = realm.createObject(MaxDistance.class, AutoIncrementKey.Next(realm, MaxDistance.class));
        maxDistance.SetPreset(preset);

        RealmResults<Delay> delays = realm.where(Delay.class).equalTo("preset.id", preset.GetId()).findAll();
        RealmList<Delay> delayList = new RealmList<>();

        for (Delay delay : delays)
        {
            delayList.add(delay);
            delay.SetMaxDistance(maxDistance);
        }
        maxDistance.SetDelayList(delayList);
    }
}
