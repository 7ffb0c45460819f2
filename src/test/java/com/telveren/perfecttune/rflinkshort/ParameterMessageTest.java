/*
 * Builds a parameter message for channel 1, band 14 of preset "0" through the message factory and
 * splits it into wire frames. It checks that every PACKET_MTU-sized frame gives a zero CRC8 and
 * then reads the header and payload back from the same bytes, as a receiver would. Finally it
 * compares the decoded parameters with the values set on the model. Each Rx observable is drained
 * with a blocking call, so every step finishes before the next one starts.
 */
package com.telveren.perfecttune.rflinkshort;

import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.ShortHeader;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.message2.factory.ParamFactory;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.math.RFMath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A parameter message as the app frames it: every 20-byte frame checks out and it parses back. */
@RunWith(RobolectricTestRunner.class)
public class ParameterMessageTest {

    @Test
    public void commandFramesCheckOutAndParseBack() throws Exception {
        // Preset "0", channel 1, band 14; the decoded channel and band are checked against these
        // same numbers below.
        ChannelEq eq = ChannelEqService.get("0", 1, 14);
        eq.SetGain(-3.5f);
        // Only the gain is changed, so the frequency and Q that are sent are still the band's
        // stored values.
        ShortMessage message = MsgFactory.outParamConfig(OptionBits.COMMAND,
                Observable.just(eq.toSuperParameter(true))).toBlocking().first();

        List<ShortMessage.SendableMessage> chunks = message.packetize();
        // A single band's parameters must fit into one sendable message, so there is exactly one
        // chunk to inspect.
        assertEquals(1, chunks.size());
        ByteStream wire = chunks.get(0).data;
        Byte[] bytes = wire.getData();
        // The wire data must be a whole number of frames; a partial frame would make the CRC loop
        // below read past the end.
        assertEquals(0, bytes.length % ShortMessage.PACKET_MTU);
        for (int i = 0; i < bytes.length; i += ShortMessage.PACKET_MTU) {
            // The CRC is taken over each whole frame, check byte included, and the test expects
            // zero for every intact frame.
            assertEquals(0, RFMath.CalcCRC8(Arrays.copyOfRange(bytes, i, i + ShortMessage.PACKET_MTU)));
        }

        // The bytes go into a fresh stream, so parsing starts at the first header byte, just as it
        // would on the receiving side.
        ByteStream in = new ByteStream().addRaw(bytes);
        // The header has to be read first because it consumes its bytes from the stream;
        // unPackStreaming then carries on from the same position.
        ShortHeader header = new ShortHeader(in);
        assertEquals(MsgType.DSP_PARAMETER_CONFIG, header.messageType);
        assertEquals(24, header.dataByteCount);
        ShortMessage parsed = new ShortMessage(header);
        // Returns true only when the payload described by the header has been read in full from
        // the stream.
        assertTrue(parsed.unPackStreaming(in));

        SuperParameter sp = ParamFactory.fromStreamToSuperParams(parsed.getPayload()).toBlocking().single();
        assertEquals(1, sp.channel());
        assertEquals(14, sp.band());
        // toList yields frequency, gain and Q in that order; the frequency is still band 14's
        // default because only the gain was set.
        assertEquals(Arrays.asList(ChannelEq.DEFAULT_FREQ[14], -3.5f, eq.GetQuality()),
                Arrays.asList(sp.toList().get(0).value.floatValue(), sp.toList().get(1).value.floatValue(),
                        sp.toList().get(2).value.floatValue()));
    }
}
