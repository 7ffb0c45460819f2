/*
 * Turns device settings into streams of SuperParameter objects, each holding the Parameters for
 * one function, channel and band. Raw payload bytes are cut into 8-byte chunks, unpacked into
 * Parameters, then grouped by function type, channel number and band number, and each group is
 * wrapped as one SuperParameter. SuperConvertable model objects are converted eagerly, one
 * SuperParameter each, and replayed as an Observable. Per-model ModelConverter lambdas map each
 * stored model kind to its fixed set of Parameters, and a static map keyed by class simple name
 * picks the converter; that map stays null until buildConverterMap has run.
 */
package com.telveren.perfecttune.rflinkshort.message2.factory;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.ChannelType;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.FunctionType;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.ParamType;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Crossover;
import com.telveren.perfecttune.rflinkshort.model.realm.Delay;
import com.telveren.perfecttune.rflinkshort.model.realm.MasterEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Mute;
import com.telveren.perfecttune.rflinkshort.model.realm.Polarity;
import com.telveren.perfecttune.rflinkshort.model.realm.PunchEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Trim;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.Stopwatch;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Class-wide warning suppression; the class is abstract and holds only static members, so it is
 * used without instances.
 */
@SuppressWarnings({"Convert2MethodRef","unused", "unchecked", "RedundantSuppression"})
public abstract class ParamFactory {
    // Gates the CallPrint tracing calls that pass it; false keeps them quiet.
    private static final boolean LOGY_ENABLE = false;
    // Passed to the Stopwatch in channelEqConverter to turn its timing on or off.
    private static final boolean ChEq_USE_WATCH = true;
    private static final boolean USE_STOPWATCH = false;
    private static final String CLASSNAME = "ParamFactory";
    // Maps a model class's simple name to its converter; null until buildConverterMap assigns it,
    // so getConverter must only be called after that.
    private static HashMap<String, ModelConverter> converterMap;
    /*
     * MODEL CONVERTERS ============================================================================================ */
    private static final ModelConverter<? extends RealmObject> channelEqConverter = realmObjs -> {
        // Each incoming model object becomes one SuperParameter holding three Parameters
        // (frequency, gain and Q), all on the same output channel and band.
        return Observable.from(realmObjs).map(superConv -> {
            ChannelEq realmChEq;
            // A failed cast is caught and logged, and the item becomes an empty SuperParameter
            // instead of ending the stream with an error.
            try {
                realmChEq = (ChannelEq) superConv;
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "channelEqConverter", "Failed to convert to ChannelEq! RealmObj: " + superConv.toString());
                return new SuperParameter();
            }

            // The label carries the channel and band numbers, so channel 3, band 2 gives a label
            // ending "c3b2", which tells timings of different bands apart.
            Stopwatch st = Stopwatch.createStarted("ParamFactory::ChannelEqConverter c" + realmChEq.GetChannel().GetNumber() + "b" + realmChEq.GetBand().GetNumber(), ChEq_USE_WATCH, true);
            Parameter[] ParameterArray = new Parameter[]{ new Parameter<>(/*        CHANNEL TYPE                    Channel #                               BAND #                      COUNT      FUNCTION TYPE                   PARAMETER TYPE                      DATA       */
                    ChannelType.Output, realmChEq.GetChannel().GetNumber(),realmChEq.GetBand().GetNumber(), 0, FunctionType.PARAMETRIC_EQ, ParamType.PARAMETRIC_EQ_FREQUENCY, realmChEq.GetFrequency()),
                    new Parameter<>( ChannelType.Output, realmChEq.GetChannel().GetNumber(),realmChEq.GetBand().GetNumber(), 0, FunctionType.PARAMETRIC_EQ, ParamType.PARAMETRIC_EQ_GAIN, realmChEq.GetGain()),
                    new Parameter<>( ChannelType.Output, realmChEq.GetChannel().GetNumber(),realmChEq.GetBand().GetNumber(), 0, FunctionType.PARAMETRIC_EQ, ParamType.PARAMETRIC_EQ_Q,     realmChEq.GetQuality())
            };
            // Records the time to build the three Parameters; stop then records the SuperParameter
            // construction.
            st.check("Made array of parameters");
            SuperParameter superParam = new SuperParameter(ParameterArray);
            st.stop("Made SuperParameter");

            return superParam;
        });
    };

    private static final ModelConverter<? extends RealmObject> masterEqConverter = realmObjs -> {
        // Mirrors the channel EQ converter, but the three Parameters are marked as Input with
        // channel number 0, so master EQ bands are told apart only by band number.
        return Observable.from(realmObjs).map(superConv -> {

            MasterEq realmMstrEq;
            try {
                realmMstrEq = (MasterEq) superConv;
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "masterEqConverter", "Failed to convert to MasterEq! RealmObj: " + superConv.toString());
                return new SuperParameter();
            }

            Parameter[] ParameterArray = new Parameter[]{ new Parameter<>(/*        CHANNEL TYPE                    Channel #       BAND #                                          COUNT      FUNCTION TYPE                   PARAMETER TYPE                      DATA       */
                    ChannelType.Input, 0, realmMstrEq.GetBand().GetNumber(), 0, FunctionType.PARAMETRIC_EQ, ParamType.PARAMETRIC_EQ_FREQUENCY, realmMstrEq.GetFrequency()),
                    new Parameter<>( ChannelType.Input, 0, realmMstrEq.GetBand().GetNumber(), 0, FunctionType.PARAMETRIC_EQ, ParamType.PARAMETRIC_EQ_GAIN, realmMstrEq.GetGain()),
                    new Parameter<>( ChannelType.Input, 0, realmMstrEq.GetBand().GetNumber(), 0, FunctionType.PARAMETRIC_EQ, ParamType.PARAMETRIC_EQ_Q,     realmMstrEq.GetQuality())
            };
            
            return new SuperParameter(ParameterArray);
        });
    };

    private static final ModelConverter<? extends RealmObject> trimConverter = realmObjs -> {
        // Produces a single TRIM Parameter per object from the stored level, using the Parameter
        // constructor form without a band-number argument.
        return Observable.from(realmObjs).map(superConv -> {

            // As in the other converters, a wrong object type is logged and yields an empty
            // SuperParameter rather than an error.
            Trim realmTrim;
            try {
                realmTrim = (Trim) superConv;
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "trimConverter", "Failed to convert to Trim! RealmObj: " + superConv.toString());
                return new SuperParameter();
            }

            Parameter[] ParameterArray = new Parameter[]{new Parameter<>(/*        CHANNEL TYPE                    Channel #                           BAND #  COUNT      FUNCTION TYPE     PARAMETER TYPE                  DATA       */
                    ChannelType.Output, realmTrim.GetChannel().GetNumber(),  0, FunctionType.TRIM, ParamType.TRIM_TRIM,                     realmTrim.GetLevel())
            };
            
            return new SuperParameter(ParameterArray);
        });
    };

    private static final ModelConverter<? extends RealmObject> delayConverter = realmObjs -> {
        // Each Delay yields two Parameters on the same channel: the delay time and the distance,
        // both under FunctionType.DELAY.
        return Observable.from(realmObjs).map(superConv -> {

            Delay realmDelay;
            try {
                realmDelay = (Delay) superConv;
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "delayConverter", "Failed to convert to Delay! RealmObj: " + superConv.toString());
                return new SuperParameter();
            }

            Parameter[] ParameterArray = new Parameter[]{new Parameter<>(/*     CHANNEL TYPE                    Channel #                           BAND #  COUNT    FUNCTION TYPE             PARAMETER TYPE                DATA       */
                    ChannelType.Output, realmDelay.GetChannel().GetNumber(),0, FunctionType.DELAY, ParamType.DELAY_DELAY,           realmDelay.GetTime()),
                    new Parameter<>(    ChannelType.Output, realmDelay.GetChannel().GetNumber(),0, FunctionType.DELAY, ParamType.DELAY_DISTANCE,        realmDelay.GetDistance())
            };

            return new SuperParameter(ParameterArray);
        });
    };

    private static final ModelConverter<? extends RealmObject> polarityConverter = realmObjs -> {
        // The boolean inversion flag is sent as a long: 1 when inverted, 0 otherwise.
        return Observable.from(realmObjs).map(superConv -> {

            Polarity realmPolarity;
            try {
                realmPolarity = (Polarity) superConv;
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "polarityConverter", "Failed to convert to Polarity! RealmObj: " + superConv.toString());
                return new SuperParameter();
            }

            Parameter[] ParameterArray = new Parameter[]{new Parameter<>(/*        CHANNEL TYPE                        Channel #                                   BAND #  COUNT       FUNCTION TYPE         PARAMETER TYPE                  DATA       */
                    ChannelType.Output, realmPolarity.GetChannel().GetNumber(), 0, FunctionType.POLARITY, ParamType.POLARITY_POLARITY, realmPolarity.GetIsInverted()?1L:0L)
            };
            
            return new SuperParameter(ParameterArray);
        });
    };

    // Typed on Crossover itself, so items arrive already typed and need no cast or failure branch.
    private static final ModelConverter<? extends Crossover> crossoverConverter = realmObjs -> {
        return Observable.from(realmObjs).map(realmXover -> {

            // Seven FILTER Parameters per crossover, all on the object's channel with band 0:
            // gain, Q, alignment, slope, filter type, high-pass and low-pass frequency.
            Parameter[] ParameterArray = new Parameter[]{new Parameter<>(/*        CHANNEL TYPE                        Channel #                                  BAND # COUNT    FUNCTION TYPE             PARAMETER TYPE                DATA       */
                    ChannelType.Output, realmXover.GetChannel().GetNumber(),    0, FunctionType.FILTER, ParamType.FILTER_GAIN,   realmXover.GetGain()),
                    new Parameter<>(    ChannelType.Output, realmXover.GetChannel().GetNumber(),    0, FunctionType.FILTER, ParamType.FILTER_Q,      realmXover.GetQuality()),
                    new Parameter<>(    ChannelType.Output, realmXover.GetChannel().GetNumber(),    0, FunctionType.FILTER, ParamType.FILTER_ALIGN,  realmXover.GetAlignment()),
                    new Parameter<>(    ChannelType.Output, realmXover.GetChannel().GetNumber(),    0, FunctionType.FILTER, ParamType.FILTER_SLOPE,  realmXover.GetSlope()),
                    new Parameter<>(    ChannelType.Output, realmXover.GetChannel().GetNumber(),    0, FunctionType.FILTER, ParamType.FILTER_TYPE,   realmXover.GetType()),
                    new Parameter<>(    ChannelType.Output, realmXover.GetChannel().GetNumber(),    0, FunctionType.FILTER, ParamType.FILTER_HP_FREQ, realmXover.GetHighPassFreq()),
                    new Parameter<>(    ChannelType.Output, realmXover.GetChannel().GetNumber(),    0, FunctionType.FILTER, ParamType.FILTER_LP_FREQ, realmXover.GetLowPassFreq())
            };

            return new SuperParameter(ParameterArray);
        });
    };

    private static final ModelConverter<? extends RealmObject> muteConverter = realmObjs -> {
        // The mute flag becomes a long, 1 for muted and 0 for unmuted, in one MUTE Parameter.
        return Observable.from(realmObjs).map(superConv -> {

            Mute realmMute;
            try {
                realmMute = (Mute) superConv;
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "muteConverter", "Failed to convert to Mute! RealmObj: " + superConv.toString());
                return new SuperParameter();
            }

            Parameter[] ParameterArray = new Parameter[]{ new Parameter<>(/*     CHANNEL TYPE                       Channel #                              BAND # COUNT   FUNCTION TYPE         PARAMETER TYPE                DATA       */
                    ChannelType.Output, realmMute.GetChannel().GetNumber(),0, FunctionType.MUTE, ParamType.MUTE_MUTE,           realmMute.GetIsMuted()?1L:0L)
            };
            
            return new SuperParameter(ParameterArray);
        });
    };

    private static final ModelConverter<? extends RealmObject> punchEqConverter = realmObjs -> {
        return Observable.from(realmObjs).map(superConv -> {

            PunchEq realmPunchEq;
            try {
                realmPunchEq = (PunchEq) superConv;
            } catch (Exception e) {
                Logy.ErrorPrint(true, CLASSNAME, "punchEqConverter", "Failed to convert to PunchEq! RealmObj: " + superConv.toString());
                return new SuperParameter();
            }

            // Both punch EQ Parameters use the fixed channel number 6 rather than a channel read
            // from the model object.
            Parameter[] ParameterArray = new Parameter[]{ new Parameter<>(/*     CHANNEL TYPE                      Channel #   BAND #  COUNT    FUNCTION TYPE             PARAMETER TYPE                 DATA       */
                    ChannelType.Output, 6,                               0, FunctionType.PUNCH_EQ, ParamType.PUNCH_EQ_MODE,         realmPunchEq.GetMode()),
                    new Parameter<>(    ChannelType.Output, 6,           0, FunctionType.PUNCH_EQ, ParamType.PUNCH_EQ_GAIN,         realmPunchEq.GetMode())
            };
            
            return new SuperParameter(ParameterArray);
        });
    };

    /*
     * IO EVENT TRANSFORMERS ======================================================================================= */
    public static Observable<SuperParameter> fromStreamToSuperParams(final ByteStream payload) {
        // Name passed to the logger so its output shows which method produced it.
        final String METHODNAME = "fromStreamToSuperParams";
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "fromStreamToSuperParams: Streaming byteload into paramEvents");
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, METHODNAME, "Payload", payload.toString(true));


        // Bytes are buffered into lists of at most 8, emitted when 8 are gathered or the 50 ms
        // window ends. Only lists of 8 or more whose first byte is not -1 pass, so with a cap of 8
        // only full 8-byte chunks survive; from 20 bytes gathered in one window, two chunks pass
        // and the 4-byte remainder is dropped.
        final Observable<List<Byte>> watchableByteList =
                Observable.from(payload.getData())
                        .buffer(50L, TimeUnit.MILLISECONDS, 8)
                        .filter(paramBuffer -> paramBuffer.size() >= 8 && paramBuffer.get(0) != -1);

        // Each surviving 8-byte chunk is copied into a fresh ByteStream and decoded by
        // Parameter.unpack into one Parameter.
        final Observable<Parameter> parameterObservable =

                watchableByteList
                        .map((List<Byte> paramBuffer) -> {
                            // Logs the first byte of every accepted chunk; this call passes true,
                            // so it prints regardless of LOGY_ENABLE.
                            Logy.CallPrint(true, "Parameter", "Value of zeroth: " + paramBuffer.get(0));
                            return new ByteStream().addRaw(paramBuffer);
                        })
                        .filter((ByteStream paramStream) -> paramStream != null)
                        .map((ByteStream paramStream) -> Parameter.unpack(paramStream));

        // The decoded Parameters go through the same grouping as directly supplied Parameters.
        return fromParamsToSuperParams(parameterObservable);
    }

    /* Groups parameters by function type, then channel number, then band number, into SuperParameters */
    public static Observable<SuperParameter> fromParamsToSuperParams(final Iterable<Parameter> parameters) { return fromParamsToSuperParams(Observable.from(parameters)); }
    // Wraps the array as an Observable; with no arguments, the result completes without emitting.
    public static Observable<SuperParameter> fromParamsToSuperParams(final Parameter... parameters) { return fromParamsToSuperParams(Observable.from(parameters)); }
    // Three nested groupBy steps split the stream by function type, then channel, then band; each
    // band group is collected into a list and wrapped as a SuperParameter. For example, PEQ ch1
    // band2 frequency, PEQ ch1 band2 gain and DELAY ch1 band0 give two SuperParameters: one with
    // the two PEQ entries in arrival order, one with the delay.
    public static Observable<SuperParameter> fromParamsToSuperParams(final Observable<Parameter> paramEventObservable) {
        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "fromParamToSuperParams: Streaming Parameters into SuperParameters");
        return
                paramEventObservable
                        .groupBy((Parameter param) -> {
                            // GROUPING ON FUNCTION
                            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "groupBy(funcType): grouping. funcType = " + param.functionType);
                            // The function type is the outer key, so the same channel number under
                            // two function types lands in separate groups.
                            return param.functionType;
                        })
                        .flatMap(funcGroupedParams -> {
                            // FLAT MAPPING-> GROUP ON CHANNEL
                            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "fromStreamToSuperParams: flatMapping. groupBy(funcType)->flatMap()");
                            // The inner groupBy runs inside each function group, and flatMap
                            // merges the resulting channel groups into one stream of groups.
                            return
                                    funcGroupedParams.groupBy((Parameter param) -> {
                                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "fromStreamToSuperParams: grouping. groupBy(funcType)->flatMap(groupBy(channelNum)): channelNum = " + param.channelNumber);
                                        return param.channelNumber;
                                    });
                        })
                        .flatMap(channelGroupedParams -> {
                            // FLAT MAPPING->FLAT MAPPING-> GROUP ON BAND
                            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "fromStreamToSuperParams: flatMapping. groupBy(funcType)->flatMap(groupBy(channelNum))->flatMap()");
                            // Likewise splits each channel group by band, so every final group
                            // shares function, channel and band.
                            return
                                    channelGroupedParams.groupBy((Parameter param) -> {
                                        Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "fromStreamToSuperParams:", "grouping.", "groupBy(funcType)->flatMap(groupBy(channelNum))->flatMap(groupBy(bandNum): ", "bandNum = " + param.bandNumber);
                                        return param.bandNumber;
                                    });
                        })
                        .flatMap(bandGroupedParams -> {
                            // FLAT MAPPING->FLAT MAPPING->FLAT MAPPING-> COLLECT TO ARRAYLIST
                            Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "fromStreamToSuperParams: Flat map level 3, collecting");
                            // collect emits its list only when its band group completes, which
                            // happens when the source completes; until then no SuperParameter is
                            // emitted.
                            final Observable<List<Parameter>> toGatherInto = bandGroupedParams.collect(
                                    () -> new ArrayList<Parameter>(),
                                    (list, param) -> {
                                        list.add(param);
                                    });
                                  return toGatherInto;
                        })
                        .map((final List<Parameter> list) -> new SuperParameter(list));
    }



    /*
     * MODEL EVENT TRANSFORMERS ==================================================================================== */
    public static Observable<SuperParameter> convertFromRealm(boolean toDevice, final SuperConvertable... realmObjects){
        // Converts every object up front through its own toSuperParameter, passing toDevice along,
        // before anything is subscribed.
        Stopwatch.createStarted("ParamFactory::convertFromRealm(...RealmObjects)", false, true);
        List<SuperParameter> superParams = new ArrayList<>();
        for (final SuperConvertable modelObj : realmObjects){
            final SuperParameter superParameter = modelObj.toSuperParameter(toDevice);
            superParams.add(superParameter);
        }
        // Emits the SuperParameters in the order the objects were given; zero arguments give an
        // Observable that completes without emitting.
        return Observable.from(superParams);
    }
    public static Observable<SuperParameter> convertFromRealm(final List<? extends SuperConvertable> realmObjects, boolean toDevice){
        // An empty list returns at once; a null list throws NullPointerException here.
        if (realmObjects.size()==0)
            return Observable.empty();

        Stopwatch.createStarted("ParamFactory::convertFromRealm(list)", false, true);
        List<SuperParameter> superParams = new ArrayList<>();
        // Same eager per-object conversion as the varargs form, keeping the list's order.
        for (final SuperConvertable modelObj : realmObjects){
            final SuperParameter superParameter = modelObj.toSuperParameter(toDevice);

            superParams.add(superParameter);
        }
        return Observable.from(superParams);
    }


    /* Converter Map ================================================================================================ */
    private interface ModelConverter <T extends RealmObject>{ Observable<SuperParameter> toSuperParams(final Iterable<T> list); }

    // Looks up by the runtime class's simple name, so it matches only when the object's exact
    // class is one registered by buildConverterMap; otherwise it returns null.
    private static ModelConverter getConverter(final Object obj){ return converterMap.get(obj.getClass().getSimpleName()); }

    // Creates a fresh map on each call and registers the converters listed below, replacing any
    // earlier map.
    private static void buildConverterMap(){
        converterMap = new HashMap<>();
        addModelConverter(ChannelEq.class, channelEqConverter);
        addModelConverter(MasterEq.class, masterEqConverter);
        addModelConverter(Trim.class, trimConverter);
        addModelConverter(Delay.class, delayConverter);
        addModelConverter(Polarity.class, polarityConverter);
        addModelConverter(Crossover.class, crossoverConverter);
        addModelConverter(Mute.class, muteConverter);
    }
    // Keys by simple name, so two registered classes with the same simple name in different
    // packages would overwrite each other.
    private static void addModelConverter(final Class klass, final ModelConverter converter){ converterMap.put(klass.getSimpleName(), converter); }



}
