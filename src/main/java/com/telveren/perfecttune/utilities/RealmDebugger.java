/*
 * Reads the selected preset's stored settings (channels, config, per-channel EQ, crossovers,
 * mutes, trims and polarity) through the model services, logs most items through Logy, and appends
 * each item's toString to the static report string that getRealmInfo returns. checkCurrentPreset
 * rebuilds that report from scratch on each call. getRealmInfo therefore only shows data once
 * checkCurrentPreset has run, and it reflects the state at that last run. printChEqInfo supplies
 * the EQ section one channel at a time.
 */
package com.telveren.perfecttune.utilities;

import com.telveren.perfecttune.rflinkshort.model.realm.Channel;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelService;
import com.telveren.perfecttune.rflinkshort.model.services.ConfigService;
import com.telveren.perfecttune.rflinkshort.model.services.CrossoverService;
import com.telveren.perfecttune.rflinkshort.model.services.MuteService;
import com.telveren.perfecttune.rflinkshort.model.services.PolarityService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;

import java.util.List;

public class RealmDebugger {

    // Realm - debugger
    public static String getRealmInfo() {
        // Returns the report built by the most recent checkCurrentPreset call; it does not query
        // the services itself.
        return strRealm;
    }

    /**
     * Shared report buffer, written only by checkCurrentPreset and read by getRealmInfo.
     */
    private static String strRealm = "";

    public static void checkCurrentPreset() {
        Logy.Print("////////////////////////////////////////////////////////////////////");
        Logy.Print("RealmDebugger: checkCurrentPreset///////////////////////////////////");
        // Preset ID
        String strPresetID = PresetService.GetSelectedPresetId();
        Logy.Print("Preset ID# "+strPresetID);

        // Channels: 0 - 6 and 63
        Channel chCh[] = new Channel[8];
        chCh[0] = ChannelService.Get(0);
        chCh[1] = ChannelService.Get(1);
        chCh[2] = ChannelService.Get(2);
        chCh[3] = ChannelService.Get(3);
        chCh[4] = ChannelService.Get(4);
        chCh[5] = ChannelService.Get(5);
        chCh[6] = ChannelService.Get(6);
        chCh[7] = ChannelService.Get(63);

        // RealmReport
        strRealm =  "\n---- Realm Settings Preset ID:"+strPresetID+"\n+ Channel:";

        for (Channel channel : chCh) {
            // Logging a null channel prints "null", but channel.toString() on the next line then
            // throws, so each of the eight Get calls must return an object.
            Logy.Print("Channels: "+channel);
            strRealm += channel.toString()+"\n";
        }

        // Config
        Config config = ConfigService.Get(strPresetID);
        Logy.Print("Config\n"
                +config.toString()
        );
        strRealm += "\n+ Config "+config.toString()+"\n";

        // ChannelEq
        Logy.Print("ChannelEqs");
        // The EQ, crossover and trim sections cover channels 0 to 6 only; channel 63 appears only
        // in the channel list, the mutes and the master trim.
        strRealm += printChEqInfo(strPresetID, 0);
        strRealm += printChEqInfo(strPresetID, 1);
        strRealm += printChEqInfo(strPresetID, 2);
        strRealm += printChEqInfo(strPresetID, 3);
        strRealm += printChEqInfo(strPresetID, 4);
        strRealm += printChEqInfo(strPresetID, 5);
        strRealm += printChEqInfo(strPresetID, 6);

        // Crossover:
        Logy.Print("Crossovers");
        strRealm += "\n\n+ Crossover";
        Crossover xa = CrossoverService.Get(strPresetID, 0);
        // Every report line in the crossover, mute and trim sections calls toString() directly. A
        // null result from a service therefore throws a NullPointerException and stops
        // checkCurrentPreset partway, leaving strRealm holding only the sections appended so far.
        Logy.Print(""+xa.toString());
        strRealm += "\n"+xa.toString();
        Crossover xb = CrossoverService.Get(strPresetID, 1);
        Logy.Print(""+xb);
        strRealm += "\n"+xb.toString();
        Crossover xc = CrossoverService.Get(strPresetID, 2);
        Logy.Print(""+xc);
        strRealm += "\n"+xc.toString();
        Crossover xd = CrossoverService.Get(strPresetID, 3);
        Logy.Print(""+xd);
        strRealm += "\n"+xd.toString();
        Crossover xe = CrossoverService.Get(strPresetID, 4);
        Logy.Print(""+xe);
        strRealm += "\n"+xe.toString();
        Crossover xf = CrossoverService.Get(strPresetID, 5);
        Logy.Print(""+xf);
        strRealm += "\n"+xf.toString();
        Crossover xg = CrossoverService.Get(strPresetID, 6);
        Logy.Print(""+xg);
        strRealm += "\n"+xg.toString();

        // Mute:
        Logy.Print("Mutes");
        strRealm += "\n\n+ Mutes";
        com.telveren.perfecttune.rflinkshort.model.realm.Mute c1a = MuteService.get(strPresetID, 0);
        Logy.Print(""+c1a.toString());
        strRealm += "\n"+c1a.toString();
        com.telveren.perfecttune.rflinkshort.model.realm.Mute c1b = MuteService.get(strPresetID, 1);
        Logy.Print(""+c1b);
        strRealm += "\n"+c1b.toString();
        com.telveren.perfecttune.rflinkshort.model.realm.Mute c1c = MuteService.get(strPresetID, 2);
        Logy.Print(""+c1c);
        strRealm += "\n"+c1c.toString();
        com.telveren.perfecttune.rflinkshort.model.realm.Mute c1d = MuteService.get(strPresetID, 3);
        Logy.Print(""+c1d);
        strRealm += "\n"+c1d.toString();
        com.telveren.perfecttune.rflinkshort.model.realm.Mute c1e = MuteService.get(strPresetID, 4);
        Logy.Print(""+c1e);
        strRealm += "\n"+c1e.toString();
        com.telveren.perfecttune.rflinkshort.model.realm.Mute c1f = MuteService.get(strPresetID, 5);
        Logy.Print(""+c1f);
        strRealm += "\n"+c1f.toString();
        com.telveren.perfecttune.rflinkshort.model.realm.Mute c1g = MuteService.get(strPresetID, 6);
        Logy.Print(""+c1g);
        strRealm += "\n"+c1g.toString();
        com.telveren.perfecttune.rflinkshort.model.realm.Mute c2h= MuteService.get(strPresetID, 63);
        Logy.Print(""+c2h);
        strRealm += "\n"+c2h.toString();

        // Trim:
        Trim t_0 = TrimService.get(strPresetID, 0);
        strRealm += "\n\n+ Trims";
        Logy.Print(""+t_0.toString());
        strRealm += "\n"+t_0.toString();
        Trim t_1 = TrimService.get(strPresetID, 1);
        Logy.Print(""+t_1);
        strRealm += "\n"+t_1.toString();
        Trim t_2 = TrimService.get(strPresetID, 2);
        Logy.Print(""+t_2);
        strRealm += "\n"+t_2.toString();
        Trim t_3 = TrimService.get(strPresetID, 3);
        Logy.Print(""+t_3);
        strRealm += "\n"+t_3.toString();
        Trim t_4 = TrimService.get(strPresetID, 4);
        Logy.Print(""+t_4);
        strRealm += "\n"+t_4.toString();
        Trim t_5 = TrimService.get(strPresetID, 5);
        Logy.Print(""+t_5);
        strRealm += "\n"+t_5.toString();
        Trim t_6 = TrimService.get(strPresetID, 6);
        Logy.Print(""+t_6);
        strRealm += "\n"+t_6.toString();

        // Subwoofer and master trims use the four-argument TrimService.get, and their labels are
        // joined to the trim text with no separator.
        Trim t_sub = TrimService.get(strPresetID, 6, 0, 1);
        Logy.Print(""+t_sub);
        strRealm += "\n Subwoofer"+t_sub.toString();

        Trim t_m = TrimService.get(strPresetID, 63, 2, 0);
        Logy.Print(""+t_m);
        strRealm += "\n Master"+t_m.toString();

        // Polarity:
        strRealm += "\n\n+ Polarity";
        // Polarity is appended to the report but never logged; any exception for a channel is
        // swallowed, so that channel's line is simply left out.
        int[] polId = {0, 1, 2, 3, 4, 5, 6};
        for (int chId : polId) {
            try {
                Polarity pol = PolarityService.get(strPresetID, chId);
                strRealm += "\n"+pol.toString();
            }
            catch (Exception ignored) {

            }
        }

        strRealm += "\n------------------------------------------------------\n";

        Logy.Print("Report End//////////////////////////////////////////////");
        Logy.Print("Report End//////////////////////////////////////////////");
    }


    /**
     * Returns one newline-prefixed block for a channel's EQ. This is the list rendered by
     * ChannelEqService.toString, or an error line when the list is empty, in which case the error
     * is also logged through Logy.ErrorPrint.
     */
    private static String printChEqInfo(String presetID, int targetChId) {
        List ceqch = ChannelEqService.get(presetID, targetChId);
        Logy.Print("ChannelEq Ch "+targetChId+" Size: "+ceqch.size());
        // An empty list yields the error line rather than an empty string, so the report still
        // shows the channel was checked.
        if (ceqch.size() < 1) {
            Logy.ErrorPrint(true, "RealmDebugger","printChEqInfo", "Ch"+targetChId+" Found zero ChannelEq's for this channel!");
            return "\nERROR ERROR No bands for Channel "+ targetChId;
        }
        else {
            return "\n"+ChannelEqService.toString(ceqch);
        }
    }

}
