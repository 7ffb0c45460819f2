/*
 * Decodes inbound ShortMessages into typed fields, using the same layouts MsgFactory writes. Each
 * wrapper constructor checks the header's message type, rewinds the payload's read position,
 * checks the payload size, and then reads fields in wire order. isValid turns true only after
 * every read has succeeded. ParameterConfig instead hands a parameter-config payload to
 * ParamFactory and returns the resulting SuperParameter stream.
 */
package com.telveren.perfecttune.rflinkshort.message2.factory;

import com.telveren.perfecttune.rflinkshort.message2.MsgType;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.ShortMessage;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;

import rx.Observable;

public class MsgWrap {
    private static final String CLASSNAME = "MsgWrap";
    private static final boolean LOGY_ENABLE = false;

    /**
     * The shared validity flag starts false, and each subclass sets it true only as its last step.
     * Callers must check isValid before trusting any field, since fields otherwise keep their
     * defaults (0, false or null).
     */
    abstract public static class Wrapper
    {
        protected boolean __isValid = false;
        public boolean isValid(){ return __isValid; }
    }

    public static class PlcRemoteConfig extends Wrapper {
        public int  ledEnable;
        public int  knobFunction;
        public int  index;
        public PlcRemoteConfig(ShortMessage theMessage){
            if(theMessage.header().messageType != MsgType.DSP_PLC_REMOTE_CONFIGURATION){ __isValid = false;return;}
            // Rewinding first makes parsing start at byte 0 even if the payload was read before.
            // The constructor leaves the message's read position just after the last field it
            // consumed.
            theMessage.getPayload().resetReadPosition();
            if(theMessage.getPayload().size() < 3){ __isValid = false;return;}
            try {
                // getByte returns a signed byte, so a wire value of 0x80 or above arrives in these
                // int fields as a negative number.
                this.index = theMessage.getPayload().getByte();
                this.knobFunction = theMessage.getPayload().getByte();
                this.ledEnable = theMessage.getPayload().getByte();
                __isValid = true;
            }catch (Exception e){ Logy.ErrorPrint(true,"PlcRemoteConfig","CTOR", "Payload didn't have a single byte. This SHOULD be impossible as we checked if it had 1 or more bytes before hitting this point!");__isValid=false; }
        }
    }

    public static class DspBootImg extends Wrapper {
        public int indexOfImage;
        public DspBootImg(ShortMessage theMessage){
            if(theMessage.header().messageType != MsgType.DSP_BOOT_IMAGE){ __isValid = false;return;}
            theMessage.getPayload().resetReadPosition();
            // An empty payload returns here with __isValid still false from its initial value.
            if(theMessage.getPayload().size() < 1){ return;}
            try {
                indexOfImage = theMessage.getPayload().getByte();
                __isValid = true;
            }catch (Exception e){ Logy.ErrorPrint(true,"PlcRemoteConfig","CTOR", "Payload didn't have a single byte. This SHOULD be impossible as we checked if it had 1 or more bytes before hitting this point!");__isValid=false; }
        }
    }

    public static class SystemWakeup extends Wrapper {
        public int source;
        public SystemWakeup(ShortMessage theMessage){
            if(theMessage.header().messageType != MsgType.SYSTEM_WAKEUP){ __isValid = false;return;}
            theMessage.getPayload().resetReadPosition();
            if(theMessage.getPayload().size() < 1){ __isValid = false;return;}
            try {
                source = theMessage.getPayload().getByte();
                __isValid = true;
            }catch (Exception e){ Logy.ErrorPrint(true, "SystemWakeup", "CTOR", "You should never see this");__isValid=false;}
        }
    }

    public static class DspCalibration extends Wrapper {
        public float gain;
        public float gainRampCoefficient;
        public DspCalibration(ShortMessage theMessage){
            if(theMessage.header().messageType != MsgType.DSP_CALIBRATION_GROUP){ __isValid=false;return;}
            theMessage.getPayload().resetReadPosition();
            if(theMessage.getPayload().size() < 1){ return;}
            try {
                // The two floats are read in the order MsgFactory.outConfig writes them: the gain,
                // then -1f.
                gain = theMessage.getPayload().getFloat();
                gainRampCoefficient = theMessage.getPayload().getFloat();
                __isValid = true;
            }catch (Exception e){ Logy.ErrorPrint(true,"PlcRemoteConfig","CTOR", "Payload didn't have a single byte. This SHOULD be impossible as we checked if it had 1 or more bytes before hitting this point!");__isValid=false; }
        }
    }

    public static class ChannelConfiguration extends Wrapper {
        public byte[] channelInput;
        public byte[] channelOutput;

        public ChannelConfiguration(ShortMessage theMessage){
            if(theMessage.header().messageType != MsgType.DSP_CHANNEL_CONFIGURATION){ __isValid=false;return;}
            theMessage.getPayload().resetReadPosition();
            // An empty payload leaves the wrapper invalid, with both arrays null.
            if(theMessage.getPayload().size() > 0) {
                try {
                    ByteStream inputStream = new ByteStream();
                    ByteStream outputStream = new ByteStream();
                    // The payload is consumed in 4-byte records. One to three trailing bytes are
                    // left unread and do not make the message invalid.
                    while (theMessage.getPayload().remainderSize() >= 4) {
                        byte channelIndex = theMessage.getPayload().getByte();
                        byte isInput = theMessage.getPayload().getByte();
                        byte rfAdapterChannel = theMessage.getPayload().getByte();
                        byte rfAdapterIndex = theMessage.getPayload().getByte();
                        // Records are sorted by their second byte: 0 goes to the outputs, 1 to the
                        // inputs, and any other value is dropped. For example, the bytes
                        // 2,1,a,b,5,0,c,d put the first record in channelInput and the second in
                        // channelOutput.
                        if (isInput == 0) {
                            outputStream.addByte(channelIndex).addByte(isInput).addByte(rfAdapterChannel).addByte(rfAdapterIndex);
                        } else if (isInput == 1) {
                            inputStream.addByte(channelIndex).addByte(isInput).addByte(rfAdapterChannel).addByte(rfAdapterIndex);
                        }
                    }
                    // Records are copied whole, flag byte included, so each array's length is a
                    // multiple of 4.
                    channelInput = inputStream.getDataUnboxed();
                    channelOutput = outputStream.getDataUnboxed();
                    __isValid = true;

                } catch (Exception e) {
                    Logy.ErrorPrint(true, "ChannelConfigguration", "CTOR", "Payload didn't have a single byte. This SHOULD be impossible as we checked if it had 1 or more bytes before hitting this point!");
                    __isValid = false;
                }
            }
        }
    }

    public static class OemFeature extends Wrapper {
        /**
         * One bit per feature, matching the bits MsgFactory.outOemFeatureCommand sets. The masks
         * are package-private, so only this package can build or read the byte.
         */
        static final int VOLUME_MASK = 0x01;
        static final int BALANCE_MASK = 0x02;
        static final int FADER_MASK = 0x04;
        static final int TREBLE_MASK = 0x08;
        static final int MIDDLE_MASK = 0x10;
        static final int BASS_MASK = 0x20;
        static final int SUB_LEVEL_MASK = 0x40;
        static final int PUNCH_MASK = 0x80;

        public boolean isVolumeEnabled;
        public boolean isBalanceEnabled;
        public boolean isFaderEnabled;
        public boolean isToneTrebleEnabled;
        public boolean isToneMiddleEnabled;
        public boolean isToneBassEnabled;
        public boolean isBassLevelEnabled;
        public boolean isPunchEqLevelEnabled;

        public OemFeature(ShortMessage theMessage){
            if(theMessage.header().messageType != MsgType.OEM_FEATURE){ __isValid = false; return; }
            theMessage.getPayload().resetReadPosition();
            if(theMessage.getPayload().size() > 0) {
                try {
                    // A sign-extended byte still tests correctly: 0xFF arrives as -1, and -1 &
                    // 0x80 is 0x80, so every flag reads true.
                    int feature = theMessage.getPayload().getByte();

                    isVolumeEnabled = (feature & VOLUME_MASK) > 0;
                    isBalanceEnabled = (feature & BALANCE_MASK) > 0;
                    isFaderEnabled = (feature & FADER_MASK) > 0;
                    isToneTrebleEnabled = (feature & TREBLE_MASK) > 0;
                    isToneMiddleEnabled = (feature & MIDDLE_MASK) > 0;
                    isToneBassEnabled = (feature & BASS_MASK) > 0;
                    isBassLevelEnabled = (feature & SUB_LEVEL_MASK) > 0;
                    isPunchEqLevelEnabled = (feature & PUNCH_MASK) > 0;

                    __isValid = true;

                } catch (Exception e) {
                    Logy.ErrorPrint(true, "OemFeature", "CTOR", "Payload didn't have a single byte. This SHOULD be impossible as we checked if it had 1 or more bytes before hitting this point!");
                    __isValid = false;
                }
            }
        }
    }

    public static Observable<SuperParameter> ParameterConfig(ShortMessage theMessage) {
        // A wrong message type is reported through the stream's onError rather than thrown.
        if(theMessage.header().messageType != MsgType.DSP_PARAMETER_CONFIG){ return Observable.error( new Throwable("Parameter msg did not identify as 'Parameter Config'")); }
        Logy.CallPrint(false, CLASSNAME, "ParameterConfig", "msg.payload = " + theMessage.getPayload().toString());

        theMessage.getPayload().resetReadPosition();
        // A payload of fewer than 8 bytes completes empty without an error. The log call stays
        // silent because LOGY_ENABLE is false.
        if(theMessage.getPayload().size() < 8) { Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "ParameterConfig", "Payload size was < 8. Payload: " + theMessage.getPayload().toString(true)); return Observable.empty();}

        // ParamFactory consumes the payload from the byte 0 that was just rewound to.
        return ParamFactory.fromStreamToSuperParams(theMessage.getPayload());
    }
}
