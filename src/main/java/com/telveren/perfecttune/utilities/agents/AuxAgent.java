package com.telveren.perfecttune.utilities.agents;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamEvent;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.rflinkshort.message2.factory.ParamEventFactory;
import com.telveren.perfecttune.rflinkshort.message2.rx.RxParameterEvents;
import com.telveren.perfecttune.utilities.ByteStream;
import com.telveren.perfecttune.utilities.Logy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * Sends input-select parameter events and reads the DSR1 reply. Every method is static, and every
 * event goes out flagged MUST_SEND and FROM_APP.
 */
public class AuxAgent {

    private static final boolean DEBUG_ENABLE = true;
    private static final String CLASSNAME = "AuxAgent";

    // Questions:
    //    "What need from the DSR1?"
    //    "And is that the input_select?"
    //    "throw that out to the DSR1"
    //    "Give me that DSR1 response, or timeout!"
    //    "And then take whatever input_select value I got and apply it!"

    public static Observable<Boolean> checkIsAux(int timeout) {

        List<Parameter> parameterList = new ArrayList<>();

        // Packed request bytes, read back as a single 32-bit value for the parameter
        ByteStream dataStream = new ByteStream()
                .addByte(65)
                .addByte(12)
                .addByte(0)
                .addByte(64)
                ;

        Parameter parameter;
        try {
            parameter = new Parameter(
                    ParamDef.ChannelType.Input,
                    1,
                    0,
                    0,
                    ParamDef.FunctionType.INPUT_SELECT,
                    ParamDef.ParamType.INPUT_SELECT_CHANNEL_NO,
                    dataStream.getUInt32()
            );
        } catch (Exception ex){
            Logy.ErrorPrint(DEBUG_ENABLE, CLASSNAME, "checkIsAux", "Tried to get special value from Bytestream but failed " + ex.toString());
            // An empty observable completes without emitting, so callers get neither true nor
            // false and no error when the parameter can't be built.
            return Observable.empty();
        }
        parameterList.add(parameter);

        // throw that out to the DSR1
        ParamEvent inputQuery = ParamEventFactory.fromList(parameterList, ParamEvent.Flags.MUST_SEND, ParamEvent.Flags.FROM_APP, ParamEvent.Flags.IS_REQUEST);
        Logy.CallPrint(DEBUG_ENABLE, CLASSNAME, "checkIsAux", "created paramEvent:" + inputQuery.toString());
        RxParameterEvents.emit(inputQuery);

        // 3. Check for DSR1 response
        Observable<Boolean> isAux = RxParameterEvents.stream()

                // 4. Flatten to emit Events
                .flatMap(events -> Observable.from(events))

                // 5. Keep only events from DSR1
                .filter(event -> event.isFromDSR1())

                // 6. flatten the SuperParams
                .flatMap(event -> (Observable<SuperParameter>) event.superParamStream)

                // 7. Filter for the input select SuperParameter
                .filter(superParameter -> superParameter.funcType() == ParamDef.FunctionType.INPUT_SELECT)

                // 8. Flatten to emit Params
                .flatMap(superParameter -> (Observable<Parameter>) superParameter.asObservable())

                // 9. Get only the first
                .first()

                // 10. Set timeout
                .timeout(timeout, TimeUnit.MILLISECONDS)

                // 11. pass along as true if param.value matches value that means Aux (2), otherwise false
                .map(param -> param.value.longValue() == 2L)
                ;

        // The chain emits only the first input-select parameter from a DSR1 event. A value of 2
        // maps to true and any other value to false. If none arrives within timeout ms after
        // first(), the chain errors with a TimeoutException. This subscription only logs, and
        // callers subscribe to the returned observable separately.
        isAux.subscribe(isAuxValue -> Logy.InfoPrint(CLASSNAME, "checkIsAux", "Is Aux?", ""+isAuxValue),
                error -> Logy.ErrorPrint(DEBUG_ENABLE, CLASSNAME, "checkIsAux", error.toString())
        );

        return isAux;
    }

    /**
     * Sends channel 2 when true and 1 when false. setIsAux must not be null, because unboxing it
     * for the ternary throws. There is no IS_REQUEST flag and no reply is awaited.
     */
    public static void setAux(Boolean setIsAux){

        List<Parameter> parameterList = new ArrayList<>();

        Parameter parameter;
        try {
            parameter = new Parameter(
                    ParamDef.ChannelType.Input,
                    1,
                    0,
                    0,
                    ParamDef.FunctionType.INPUT_SELECT,
                    ParamDef.ParamType.INPUT_SELECT_CHANNEL_NO,
                    setIsAux ? 2 : 1
            );
        } catch (Exception ex){
            Logy.ErrorPrint(DEBUG_ENABLE, CLASSNAME, "checkIsAux", "Tried to get special value from Bytestream but failed " + ex.toString());
            // Nothing is emitted if the parameter could not be built.
            return;
        }

        parameterList.add(parameter);

        // throw that out to the DSR1
        ParamEvent setIsAuxCommand = ParamEventFactory.fromList(parameterList, ParamEvent.Flags.MUST_SEND, ParamEvent.Flags.FROM_APP);
        RxParameterEvents.emit(setIsAuxCommand);
    }
}
