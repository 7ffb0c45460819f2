/*
 * Tests the preset model through its service classes. A preset made by TuningFactory must be
 * listed and must come with default channel EQ bands and trims. A preset written to JSON and read
 * back must turn into a new preset that keeps the edited values. Each test adds its own preset
 * under a freshly generated id, so the default preset "0" is only read, never changed.
 */
package com.telveren.perfecttune.rflinkshort;

import com.telveren.perfecttune.rflinkshort.model.JSONTuning;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.rflinkshort.model.services.TrimService;
import com.telveren.perfecttune.rflinkshort.model.services.TuningFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The tuning model as the app builds it (RfApplication has made preset "0"). */
@RunWith(RobolectricTestRunner.class)
public class TuningModelTest {

    @Test
    public void addedPresetIsReadBackByTheServices() {
        String id = TuningFactory.AddPreset(TuningFactory.GenerateUUID());

        // The loop runs over every preset; |= keeps the flag true once any id matches, whatever
        // order the presets come in.
        boolean listed = false;
        for (Preset p : PresetService.GetAll()) {
            listed |= p.GetId().equals(id);
        }
        assertTrue(listed);
        // The default preset "0" must still be there next to the added one.
        assertNotNull(PresetService.Get("0"));

        // Channel 3 of the new preset must hold every one of the MAX_BANDS bands.
        List<ChannelEq> bands = ChannelEqService.get(id, 3);
        assertEquals(ChannelEq.MAX_BANDS, bands.size());
        for (ChannelEq eq : bands) {
            // Each band's frequency is looked up by its own band number in DEFAULT_FREQ, so the
            // check holds whatever order the list is in.
            assertEquals(ChannelEq.DEFAULT_FREQ[eq.GetBand().GetNumber()], eq.GetFrequency(), 0f);
            assertEquals(0f, eq.GetGain(), 0f);
        }
        // The four-argument get is asked for channel 63; the trim it returns must carry that
        // channel number and belong to the new preset.
        Trim master = TrimService.get(id, 63, 2, 0);
        assertEquals(63, master.GetChannel().GetNumber().intValue());
        assertEquals(id, master.GetPreset().GetId());
        // Channels 0 through 6 each get a trim whose channel number equals the one asked for.
        for (int ch = 0; ch < 7; ch++) {
            assertEquals(ch, TrimService.get(id, ch).GetChannel().GetNumber().intValue());
        }
    }

    @Test
    public void presetCopiedThroughJsonKeepsItsValues() {
        String id = TuningFactory.AddPreset(TuningFactory.GenerateUUID());
        ChannelEq eq = ChannelEqService.get(id, 2, 14);
        eq.SetGain(-4.5f);
        eq.SetQuality(2.5f);
        // The edits are written back with update before serializing, so the JSON is made from the
        // stored values.
        ChannelEqService.update(eq);
        Trim trim = TrimService.get(id, 4);
        trim.SetLevel(-12f);
        // The trim edit is stored the same way; the copy must carry -12 for channel 4.
        TrimService.update(trim);

        // A full round trip through the serialized string, so only what the JSON format carries
        // can survive.
        JSONTuning json = JSONTuning.Deserialize(JSONTuning.Serialize(id, false));
        // COMMAND_USE_NEW_UUID gives the copy its own id; the next line checks that it differs
        // from the source.
        String copy = TuningFactory.NewPresetFromJSONTuning(json, TuningFactory.COMMAND_USE_NEW_UUID);

        assertNotEquals(id, copy);
        ChannelEq copied = ChannelEqService.get(copy, 2, 14);
        // The copied values are read through the copy's id, which shows that band and trim data
        // came across and are not just still on the source.
        assertEquals(-4.5f, copied.GetGain(), 0f);
        assertEquals(2.5f, copied.GetQuality(), 0f);
        assertEquals(-12f, TrimService.get(copy, 4).GetLevel(), 0f);
    }
}
