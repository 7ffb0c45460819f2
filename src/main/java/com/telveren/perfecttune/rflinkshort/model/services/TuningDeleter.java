/*
 * Deletes a preset together with every channel EQ, master EQ, crossover, trim, mute, delay,
 * polarity and punch EQ row that references it.
 */
package com.telveren.perfecttune.rflinkshort.model.services;

import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;

import io.realm.Realm;

public class TuningDeleter {

    public static boolean Delete(String presetId)
    {
        // The default preset can't be deleted, and false is returned. presetId must not be null,
        // since equals is called on it.
        if(presetId.equals(Preset.DEFAULT_ID))
            return false;

        final Realm realm = Realm.getDefaultInstance();
        // All deletions run in one transaction and are committed together. True is returned even
        // when no rows matched.
        realm.beginTransaction();

        realm.where(ChannelEq.class).equalTo("preset.id", presetId).findAll().deleteAllFromRealm();
        realm.where(MasterEq.class).equalTo("preset.id", presetId).findAll().deleteAllFromRealm();
        realm.where(Crossover.class).equalTo("preset.id", presetId).findAll().deleteAllFromRealm();
        realm.where(Trim.class).equalTo("preset.id", presetId).findAll().deleteAllFromRealm();
        realm.where(Mute.class).equalTo("preset.id", presetId).findAll().deleteAllFromRealm();
        realm.where(Delay.class).equalTo("preset.id", presetId).findAll().deleteAllFromRealm();
        realm.where(Polarity.class).equalTo("preset.id", presetId).findAll().deleteAllFromRealm();
        realm.where(PunchEq.class).equalTo("preset.id", presetId).findAll().deleteAllFromRealm();
        // The preset row itself goes last.
        realm.where(Preset.class).equalTo("id", presetId).findAll().deleteFirstFromRealm();

        realm.commitTransaction();
        realm.close();
        return true;
    }
}
