package com.telveren.perfecttune.rflinkshort.message2.rx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telveren.perfecttune.AppRun;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.bluetooth.RememberedDevice;
import com.telveren.perfecttune.standin.Launcher;
import com.telveren.perfecttune.standin.StandInDsr1;
import com.telveren.perfecttune.utilities.math.RFByte;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The post office's retry paths with the connected stand-in DSR1 and controlled radio faults:
 * a bad reply is asked for again and the message delivered is the new reply alone; a lost reply
 * is asked for again after 10 s of silence; the 11th failure in a row disconnects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RememberedDevice.class)
public class RxRfPostOfficeTest {
    private final StandInDsr1 dsr1 = Launcher.PreparedHost.dsr1;

    @Test
    public void badAndLostRepliesAreAskedForAgainAndTheEleventhFailureDisconnects() {
        AppRun.waitFor("connected", 8000, () -> dsr1.isNotifying() && RxBtManager2.isConnected());
        AppRun.idle(300);
        byte[] stored = dsr1.getPayload(MsgType.DSP_CHANNEL_CONFIGURATION); // a reply of 4 data packets

        dsr1.garbleReplies(1);
        int sent = dsr1.messageCount();
        assertArrayEquals(stored, requestChannelConfiguration(5000));
        assertEquals("asked twice", sent + 2, dsr1.messageCount());

        dsr1.loseReplies(1);
        sent = dsr1.messageCount();
        assertArrayEquals(stored, requestChannelConfiguration(15000));
        assertEquals("asked twice", sent + 2, dsr1.messageCount());

        dsr1.garbleReplies(100);
        sent = dsr1.messageCount();
        RxRfPostOffice.queueMessage(MsgFactory.outConfig(OptionBits.REQUEST, null).first());
        AppRun.waitFor("disconnected", 8000, () -> !dsr1.isConnected());
        AppRun.idle(500);
        assertFalse(RxBtManager2.isConnected());
        assertEquals("sent once and resent ten times", sent + 11, dsr1.messageCount());
    }

    /** Requests the channel configuration as the config download does; the payload delivered. */
    private static byte[] requestChannelConfiguration(long ms) {
        AtomicReference<ShortMessage> reply = new AtomicReference<>();
        RxRfPostOffice.streams().messages
                .filter(m -> m.header().messageType == MsgType.DSP_CHANNEL_CONFIGURATION)
                .first()
                .subscribe(reply::set);
        RxRfPostOffice.queueMessage(MsgFactory.outConfig(OptionBits.REQUEST, null).first());
        AppRun.waitFor("the reply", ms, () -> reply.get() != null);
        byte[] payload = RFByte.UnBoxArray(reply.get().getPayload().getData());
        return Arrays.copyOf(payload, reply.get().header().dataByteCount);
    }
}
