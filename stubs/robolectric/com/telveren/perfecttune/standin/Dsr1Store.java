// The stand-in DSR1's memory and its reply rules: a plain test double,
// not the real firmware. Every reply is computed from what was stored; the starting values are
// those a new preset has, taken from the app's own model classes.

package com.telveren.perfecttune.standin;

import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.OptionBits;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.rflinkshort.message2.factory.MsgFactory;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Config;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.utilities.ByteStream;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Dsr1Store {
    /** Wire option types (low two bits of header byte 1). */
    static final int COMMAND = 0, REQUEST = 1, RESPONSE = 2, ACK = 3;
    static final int PARAM_CONFIG = type(MsgType.DSP_PARAMETER_CONFIG);
    static final int OEM_FEATURE = type(MsgType.OEM_FEATURE);

    private final Map<Integer, Number> params = new ConcurrentHashMap<>();
    /** Payloads of the whole-message types, keyed by group << 8 | index. */
    private final Map<Integer, byte[]> payloads = new ConcurrentHashMap<>();

    Dsr1Store() {
        Config config = new Config();
        config.SetDefaults();
        for (ShortMessage m : MsgFactory.outConfig(OptionBits.COMMAND, config).toList().toBlocking().single()) {
            payloads.put(type(m.header().messageType), m.getPayload().getDataUnboxed());
        }
        ShortMessage aux = MsgFactory.outAuxAutoDetectSettingCommand(false, 0f).toBlocking().single();
        payloads.put(type(aux.header().messageType), aux.getPayload().getDataUnboxed());
        payloads.put(OEM_FEATURE, new byte[]{0});
    }

    static int type(MsgType t) {
        return t.group << 8 | t.index;
    }

    // ---------------------------------------------------------------- parameters

    /** Master EQ is requested as Input ch 0 and commanded as Input ch 63: both are one entry. */
    static int key(int i0, int i1, int i2, int i3) {
        if (ParamDef.FunctionType.get(i1) == ParamDef.FunctionType.PARAMETRIC_EQ && (i0 & 0xC0) != 0) {
            i0 = 0x40;
        }
        return (i0 & 0xFF) << 24 | (i1 & 0xFF) << 16 | (i2 & 0xFF) << 8 | (i3 & 0x1F);
    }

    public Number get(int i0, int i1, int i2, int i3) {
        Number v = params.get(key(i0, i1, i2, i3));
        return v != null ? v : defaultValue(i0, i1, i2, i3);
    }

    public void set(int i0, int i1, int i2, int i3, Number value) {
        params.put(key(i0, i1, i2, i3), value);
    }

    /** What a new preset holds (TuningFactory.AddPreset and the models' SetDefaults). */
    static Number defaultValue(int i0, int i1, int i2, int i3) {
        boolean output = (i0 & 0xC0) == 0;
        int channel = i0 & 0x3F;
        int param = i3 & 0x1F;
        switch (ParamDef.FunctionType.get(i1)) {
            case PARAMETRIC_EQ:
                float[] freqs = output ? ChannelEq.DEFAULT_FREQ : MasterEq.DEFAULT_FREQ;
                switch (param) {
                    case 0: return 1L;
                    case 1: return i2 < freqs.length ? freqs[i2] : 0f;
                    case 2: return output ? ChannelEq.DEFAULT_GAIN : MasterEq.DEFAULT_GAIN;
                    case 3: return output ? ChannelEq.DEFAULT_Q : MasterEq.DEFAULT_Q;
                }
                break;
            case FILTER: {
                // Crossover.SetDefaults: channels above 5 are low-pass with the two frequencies swapped
                boolean sub = channel > 5;
                switch (param) {
                    case 0: return (long) (sub ? Crossover.XOT_LO_PASS : Crossover.XOT_HI_PASS);
                    case 1: return (long) Crossover.XOS_24_dB;
                    case 2: return (long) Crossover.XOA_BUTTERWORTH;
                    case 3: return sub ? Crossover.FREQ_HIGH_DEFAULT : Crossover.FREQ_LOW_DEFAULT;
                    case 4: return sub ? Crossover.FREQ_LOW_DEFAULT : Crossover.FREQ_HIGH_DEFAULT;
                    case 5: return Crossover.DEFAULT_GAIN;
                    case 6: return Crossover.DEFAULT_Q;
                }
                break;
            }
            case TRIM:
                return Trim.DEFAULT_LEVEL;
            case PUNCH_EQ:
                return param == 1 ? PunchEq.DEFAULT_GAIN : 0L;
            case INPUT_SELECT:
                return 1L; // main input (AuxAgent: 1 main, 2 aux)
            default:
                break;
        }
        return 0L; // mutes, polarities, delay distance and the rest start at zero
    }

    /** The 4 value bytes of a record, encoded by the address's ParamType (via the app's Parameter). */
    static byte[] encode(byte[] address, Number value) {
        if (ParamDef.ParamType.get(address[1] & 0xFF, address[3] & 0xFF) == null) {
            return new ByteStream().addUInt32(value.longValue() & 0xFFFFFFFFL).getDataUnboxed();
        }
        Parameter p = Parameter.unpack(new ByteStream().addRaw(address).addUInt32(0L));
        p.value = value;
        return Arrays.copyOfRange(p.packetize(false), 4, 8);
    }

    /** The value of an 8-byte COMMAND record, decoded by its ParamType (via the app's Parameter). */
    static Number decode(byte[] record) {
        if (ParamDef.ParamType.get(record[1] & 0xFF, record[3] & 0xFF) == null) {
            return (record[4] & 0xFFL) | (record[5] & 0xFFL) << 8 | (record[6] & 0xFFL) << 16 | (record[7] & 0xFFL) << 24;
        }
        return Parameter.unpack(new ByteStream().addRaw(record)).value;
    }

    // ---------------------------------------------------------------- whole-message payloads

    public byte[] getPayload(MsgType t) {
        byte[] p = payloads.get(type(t));
        return p == null ? null : p.clone();
    }

    public void setPayload(MsgType t, byte[] payload) {
        payloads.put(type(t), payload.clone());
    }

    // ---------------------------------------------------------------- reply rules

    /** One incoming message in, exactly one reply out. */
    Reply answer(int option, int group, int index, byte[] payload) {
        int t = group << 8 | index;
        if (option == COMMAND) {
            if (t == PARAM_CONFIG) {
                for (int at = 0; at + 8 <= payload.length; at += 8) {
                    byte[] rec = Arrays.copyOfRange(payload, at, at + 8);
                    set(rec[0] & 0xFF, rec[1] & 0xFF, rec[2] & 0xFF, rec[3] & 0xFF, decode(rec));
                }
            } else if (payloads.containsKey(t)) {
                payloads.put(t, payload.clone());
            }
            return Reply.ack(group, index, 0);
        }
        if (option == REQUEST && t == PARAM_CONFIG) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int at = 0; at + 4 <= payload.length; at += 4) {
                byte[] address = Arrays.copyOfRange(payload, at, at + 4);
                out.write(address, 0, 4);
                out.write(encode(address, get(address[0] & 0xFF, address[1] & 0xFF, address[2] & 0xFF, address[3] & 0xFF)), 0, 4);
            }
            return Reply.response(group, index, out.toByteArray());
        }
        if (option == REQUEST && payloads.containsKey(t)) {
            return Reply.response(group, index, payloads.get(t).clone());
        }
        return Reply.ack(group, index, option == REQUEST ? 2 : 0); // 2 = not supported
    }

    /** A reply's header fields and payload. */
    static class Reply {
        final int option, group, index, ackGroup, ackIndex, ackState;
        final byte[] payload;

        private Reply(int option, int group, int index, int ackGroup, int ackIndex, int ackState, byte[] payload) {
            this.option = option;
            this.group = group;
            this.index = index;
            this.ackGroup = ackGroup;
            this.ackIndex = ackIndex;
            this.ackState = ackState;
            this.payload = payload;
        }

        static Reply ack(int group, int index, int state) {
            return new Reply(OptionBits.ACK.value, MsgType.ACKNOWLEDGE.group, MsgType.ACKNOWLEDGE.index, group, index, state, new byte[0]);
        }

        static Reply response(int group, int index, byte[] payload) {
            return new Reply(OptionBits.RESPONSE.value, group, index, group, index, 0, payload);
        }
    }
}
