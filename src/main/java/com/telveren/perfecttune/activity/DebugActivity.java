/*
 * Runs a debug screen whose buttons each start one manual test and write their results into a
 * single TextView. Tests 1 to 3 read bands 0 to 30 of channel 1 from the selected preset and turn
 * them into SuperParameters by three routes: from the stored ChannelEq objects, from built
 * Parameter objects, and from packetized bytes in a ByteStream. Test 4 starts a Bluetooth scan and
 * logs scan-state changes and found devices. Test 5 emits SuperParameters as events and listens
 * for them on the same event stream, timing both sides. All output goes through one static text
 * buffer, which the log helpers change and then push to the view on the UI thread.
 */
package com.telveren.perfecttune.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.bluetooth.RxBtManager2;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamEvent;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.factory.ParamFactory;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxParameterEvents;
import com.telveren.perfecttune.rflinkshort.model.realm.ChannelEq;
import com.telveren.perfecttune.rflinkshort.model.realm.Preset;
import com.telveren.perfecttune.rflinkshort.model.services.ChannelEqService;
import com.telveren.perfecttune.rflinkshort.model.services.PresetService;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;
import com.telveren.perfecttune.utilities.Stopwatch;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DebugActivity extends Activity {

    /**
     * These flags turn on timing for Test 5: one for the emitting side and one for the handling
     * side. When a flag is false, the matching Stopwatch is left null.
     */
    private final static boolean USE_CONVERT_STOPWATCH = true;
    private final static boolean USE_HANDLE_STOPWATCH = true;

    private final static String CLASSNAME = "DebugActivity";
    private final static boolean LOGY_ENABLE = true;
    TextView txt_output;
    /**
     * The shared log text. setLog replaces it, addLineToLog adds lines and appendToLog adds words.
     * It is static, so its content is kept across instances of this activity in the same process.
     */
    private static String text = "";
    /**
     * Kept so that Test 4 can drop its earlier scan-state listener before it adds a new one, and
     * so that onDestroy can release it.
     */
    private Subscription scanStateSubscription;
    Button btn_test1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug);
        txt_output = findViewById(R.id.txt_output);

        // One try covers all button wiring. A missing view or a failed cast is logged instead of
        // crashing onCreate, but the buttons after the failing one are left unwired.
        try {
            addTest1((Button) findViewById(R.id.btn_1));
            addTest2((Button) findViewById(R.id.btn_2));
            addTest3((Button) findViewById(R.id.btn_3));
            addTest4((Button) findViewById(R.id.btn_4));
            addTest5((Button) findViewById(R.id.btn_5));

            final Activity self = this;
            findViewById(R.id.btn_8).setOnClickListener((view) -> {
                startActivity(new Intent(self, BluetoothActivity.class));
            });
        } catch (Exception e) {
            Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "onCreate", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops scan-state callbacks from writing into the views of a destroyed
        // activity.
        if (scanStateSubscription != null) {
            scanStateSubscription.unsubscribe();
            scanStateSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Test 1 fetches bands 0 to 30 of channel 1 for the selected preset and adds every result to
     * the list, null included, unlike Tests 2 and 3. It then passes the list to convertFromRealm
     * with false and writes each emitted SuperParameter as its own log line.
     */
    private void addTest1(Button btn) {
        btn.setOnClickListener((view) -> {
            setLog("Test 1 - Convert All of ChannelEq (Ch 1) to SuperParameters.\n-----");
            List<ChannelEq> chEqList = new ArrayList<>();
            for (int b = 0; b < 31; ++b) {
                chEqList.add(ChannelEqService.get(PresetService.GetSelectedPresetId(), 1, b));
            }

            // subscribeOn makes the subscription start on the main thread. addLineToLog still
            // posts the view update through runOnUiThread.
            ParamFactory.convertFromRealm(chEqList, false)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            superParam -> addLineToLog(superParam.toString())
                            , error -> {
                                Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "addTest1 subscription", error.toString());
                            }
                    );

        });
    }

    /**
     * Test 2 builds three Parameters per band: frequency, gain and Q. Bands with no ChannelEq are
     * logged and skipped, so a full channel gives 93 Parameters. These are wrapped in an
     * Observable and handed to fromParamsToSuperParams, and each result is logged.
     */
    private void addTest2(Button btn) {
        btn.setOnClickListener((view) -> {
            setLog("Test 2 - Convert All of ChannelEq (Ch 1) from Parameters to SuperParameters.\n-----");
            List<Parameter> params = new ArrayList<>();
            for(int b = 0; b < 31; ++b) {
                ChannelEq chEq = ChannelEqService.get(PresetService.GetSelectedPresetId(),1, b);
                if (chEq != null) {
                    // Frequency uses a different constructor from gain and Q: it passes 1 where
                    // the other two name a ParamType.
                    params.add(new Parameter(
                            ParamDef.ChannelType.Output
                            , chEq.GetChannel().GetNumber()
                            , chEq.GetBand().GetNumber()
                            , 0
                            , 1
                            , ParamDef.FunctionType.PARAMETRIC_EQ
                            , chEq.GetFrequency()
                    ));

                    params.add(new Parameter(
                            ParamDef.ChannelType.Output
                            , chEq.GetChannel().GetNumber()
                            , chEq.GetBand().GetNumber()
                            , 0
                            , ParamDef.FunctionType.PARAMETRIC_EQ
                            , ParamDef.ParamType.PARAMETRIC_EQ_GAIN
                            , chEq.GetGain()
                    ));

                    params.add(new Parameter(
                            ParamDef.ChannelType.Output
                            , chEq.GetChannel().GetNumber()
                            , chEq.GetBand().GetNumber()
                            , 0
                            , ParamDef.FunctionType.PARAMETRIC_EQ
                            , ParamDef.ParamType.PARAMETRIC_EQ_Q
                            , chEq.GetQuality()
                    ));
                } else {
                    Logy.ErrorPrint(LOGY_ENABLE, "DebugActivity", "addTest2", "ChEq was null for: Ch 1, Band " + b);
                }
            }

            Observable<Parameter> parameters = Observable.from(params);
            ParamFactory.fromParamsToSuperParams(parameters)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            superParam -> addLineToLog(superParam.toString())
                    );
        });
    }

    /**
     * Test 3 builds the same three Parameters per band as Test 2. Instead of collecting the
     * objects, it packetizes each with packetize(false) and appends the bytes to one ByteStream,
     * in the order frequency, gain, Q for each band. fromStreamToSuperParams then reads the stream
     * back into SuperParameters.
     */
    private void addTest3(Button btn) {
        btn.setOnClickListener((view) -> {
            setLog("Test 3 - Convert All of ChannelEq (Ch 1) from ByteStream to SuperParameters.\n-----");
            final ByteStream stream = new ByteStream();
            for (int b = 0; b < 31; ++b) {
                Logy.CallPrint(LOGY_ENABLE, "DebugActivity", "addTest3-Adding Band " + b + " Freq");
                // Missing bands are logged and skipped, as in Test 2.
                ChannelEq chEq = ChannelEqService.get(PresetService.GetSelectedPresetId(),1, b);
                if (chEq == null) {
                    Logy.ErrorPrint(LOGY_ENABLE, "DebugActivity", "addTest3", "ChEq was null for: Ch 1, Band " + b);
                    continue;
                }
                Parameter freqParam = new Parameter(
                        ParamDef.ChannelType.Output
                        , chEq.GetChannel().GetNumber()
                        , chEq.GetBand().GetNumber()
                        , 0
                        , 1
                        , ParamDef.FunctionType.PARAMETRIC_EQ
                        , chEq.GetFrequency());
                stream.addRaw(freqParam.packetize(false));

                Logy.CallPrint(LOGY_ENABLE, "DebugActivity", "addTest3-Adding Band " + b + " Gain");
                Parameter gainParam = new Parameter(
                        ParamDef.ChannelType.Output
                        , chEq.GetChannel().GetNumber()
                        , chEq.GetBand().GetNumber()
                        , 0
                        , ParamDef.FunctionType.PARAMETRIC_EQ
                        , ParamDef.ParamType.PARAMETRIC_EQ_GAIN
                        , chEq.GetGain()
                );
                stream.addRaw(gainParam.packetize(false));

                Logy.CallPrint(LOGY_ENABLE, "DebugActivity", "addTest3-Adding Band " + b + " Q");
                Parameter qParam = new Parameter(
                        ParamDef.ChannelType.Output
                        , chEq.GetChannel().GetNumber()
                        , chEq.GetBand().GetNumber()
                        , 0
                        , ParamDef.FunctionType.PARAMETRIC_EQ
                        , ParamDef.ParamType.PARAMETRIC_EQ_Q
                        , chEq.GetQuality()
                );
                stream.addRaw(qParam.packetize(false));
            }

            Logy.CallPrint(LOGY_ENABLE, "DebugActivity", "addTest3- Running 'fromStreamToSuperParams");
            ParamFactory.fromStreamToSuperParams(stream)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            superParam -> addLineToLog(superParam.toString())
                            ,error -> Logy.CallPrint(LOGY_ENABLE, CLASSNAME, "Test3 Error: " + error.toString() + "\nerror.getStackTrace()")
                    );
        });
    }

    private void clearLog() {
        setLog("");
    }
    /**
     * The text is stored before the post, and the lambda reads the static field when it runs. If
     * more lines arrive before the post runs, the view shows the newer text.
     */
    private void setLog(String txt) {
        text = txt;
        runOnUiThread(() -> txt_output.setText(text));
    }

    /**
     * Each argument goes on its own line. A newline is added only when text is already present, so
     * the log never starts with a blank line. Example: with text "A", the arguments ("-----",
     * "Current State:") give "A\n-----\nCurrent State:".
     */
    private void addLineToLog(String... txt) {
        for (String t : txt) {
            if (text.length() > 0) {
                text += '\n';
            }
            text += t;
        }
        setLog(text);
    }

    /**
     * Adds each argument to the current line after a space. Example: after "Current State:",
     * appending a state gives "Current State: <state>". It posts to the view directly rather than
     * through setLog.
     */
    private void appendToLog(String... txt) {
        for (String t : txt) {
            text += " " + t;
        }
        runOnUiThread(() -> txt_output.setText(text));
    }

    /**
     * Test 4 prints the manager's current state and replaces any earlier scan-state listener. It
     * then starts a scan, logging each emitted key with its device name and a separator line when
     * the scan Observable completes.
     */
    private void addTest4(Button btn) {
        btn.setOnClickListener((view -> {
            setLog("Test 4 - Discover Bluetooth devices using RxBtM2.");
            addLineToLog("-----","Current State:");
            appendToLog(RxBtManager2.getState().toString());
        // Without this, each press would add another listener, and "Scan has started" would print
        // once per earlier press.
        if (scanStateSubscription != null) {
            scanStateSubscription.unsubscribe();
        }
        scanStateSubscription = RxBtManager2.streams().scanState.subscribe(b -> {
            // The scanState stream gives true when a scan starts and false when it ends.
            if(b) {
                addLineToLog("Scan has started");
            } else {
                addLineToLog("Scan has ended");
            }
        });
        RxBtManager2.startScan()
                .subscribe(
                        publicKey -> addLineToLog("Device found: " + publicKey + " Name" + RxBtManager2.getDeviceName(publicKey))
                        , err -> Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Test4:Scanning Subscription", err.toString())
                        , () -> {
                             addLineToLog("-----","Scan Observable completed");
                        }
                );
        }));
    }

    /**
     * Test 5 takes channel 1 SuperParameters from Preset.DEFAULT_ID, not from the selected preset
     * used by Tests 1 to 3. The listener chain is attached before any event is emitted further
     * down.
     */
    private void addTest5(Button btn) {
        btn.setOnClickListener((view -> {
            setLog("Test 5 - Convert All of ChannelEq (Ch 1) to ParameterEvents and" +
                    "have them copyOrUpdateTo the Realm Model\n-----");

            List<SuperParameter> superParams = ChannelEqService.getSuperParams(Preset.DEFAULT_ID, false, 1);
            final Stopwatch rxsw = USE_HANDLE_STOPWATCH ? Stopwatch.createStarted("test5->handling", true, true) : null;
            // The stream emits lists of events, which are flattened. Events flagged MUST_SEND are
            // dropped, and each remaining event's SuperParameters are flattened in turn. After the
            // channel filter, items are batched in 31 ms windows and empty batches are removed.
            // The timeout then allows 1 s for the first batch and 100 ms between later ones. When
            // it fires, it switches to an empty Observable, so the chain completes rather than
            // failing.
            RxParameterEvents.stream().flatMap(superParams1 -> Observable.from(superParams1))
                    .filter(pEvent -> !pEvent.hasFlags(ParamEvent.Flags.MUST_SEND))
                    .flatMap(pEvent -> {
                        if(USE_HANDLE_STOPWATCH) {
                            addLineToLog("Got paramEvent " + pEvent.toString());
                            rxsw.check("Got paramEvent");
                        }
                        return pEvent.superParamStream;
                    })
                    .filter(superParam -> {
                        // Only output-type parametric EQ parameters on channel 1 pass, so events
                        // for other channels or functions on the same stream are ignored.
                        boolean ok = superParam.isChannel(1) &&
                                superParam.isFuncType(ParamDef.FunctionType.PARAMETRIC_EQ) &&
                                superParam.isChannelType(ParamDef.ChannelType.Output);
                        if(USE_HANDLE_STOPWATCH) {
                            rxsw.check("Filter SuperParam: c:"+superParam.channel() + " " +
                                    "b:"+superParam.band() + " | " +
                                    "Func Type: " + superParam.funcType().toString() + " | " +
                                    "Channel Type: " + superParam.channelType().toString() + " | " +
                                    "isOk? " + (ok ? "Yes" : "No") + " | " +
                                    "id: " + superParam.id);
                        }
                        return ok;
                    })
                    //Buffer to ensure we get all the SuperParameters we need to have and not call 31x on UI
                    .buffer(31, TimeUnit.MILLISECONDS)
                    .filter(superParams1 -> superParams1.size() > 0)
                    //Must have had something in the last 100ms to keep running; the first batch
                    //comes after the event stream's own 100 ms window, so it gets a second
                    .timeout(() -> Observable.timer(1, TimeUnit.SECONDS),
                            superParams1 -> Observable.timer(100, TimeUnit.MILLISECONDS),
                            Observable.<List<SuperParameter>>empty())
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(superParams1 -> {
                        // Each batch becomes one log entry with one line per SuperParameter. The
                        // trailing "\n" leaves a blank line between batches.
                        String superParamsStr = "";
                        for(SuperParameter superParam : superParams1) {
                            superParamsStr +=
                                    "Got ChannelEq SuperParameter! c:" + superParam.channel() + " b:" + superParam.band() + " id:" + superParam.id + "\n";
                        }

                        addLineToLog(superParamsStr);
                        if(USE_HANDLE_STOPWATCH) rxsw.check("Got Parameters x"+superParams1.size()+" (should be after interval of 30ms)");
                    }, error -> {
                        Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "Test5 - event handler subscription", error.toString());
                        addLineToLog("! ! ! ERROR ! ! !  " + error.toString());
                    }, () -> {
                        // This runs when the timeout switches to the empty Observable: 100 ms
                        // after the last batch, or 1 s after subscribing if none arrived.
                        addLineToLog("Done receiving after " + rxsw.getTime());
                        if(USE_HANDLE_STOPWATCH) {
                            rxsw.stop("# # # # # # Got all parameters I needed");
                        }
                    });

            // A second stopwatch times the emitting side on its own.
            Stopwatch rxsw2 = USE_CONVERT_STOPWATCH ? Stopwatch.createStarted("test5->converting", true, true) : null;
            //Emit all the SuperParams as events that must update the realm objects
            Observable.from(superParams)
                    .map(p -> {
                        // Characters 3 to 7 of a random UUID give each parameter a fresh
                        // five-character id. It appears in the handler's "id:" lines, so an
                        // emitted item can be matched with its received one.
                        p.id = UUID.randomUUID().toString().substring(3,8);
                        return p;
                    })
                    .subscribe(
                        superParam -> {
                            if(USE_CONVERT_STOPWATCH) rxsw2.check("Converted Ch: " + superParam.channel() + " #: " + superParam.band());
                            // The listener above drops only events flagged MUST_SEND, and these
                            // events are emitted with REALM_MUST_UPDATE instead.
                            RxParameterEvents.emit(superParam, ParamEvent.Flags.REALM_MUST_UPDATE);
                        }
                        , error -> {
                            Logy.ErrorPrint(LOGY_ENABLE, CLASSNAME, "test5 subscription", error.toString());
                            rxsw2.stop("Error!");
                        }
                        , () -> addLineToLog("Done converting after " + rxsw2.getTime())
            );
        }));
    }

}
