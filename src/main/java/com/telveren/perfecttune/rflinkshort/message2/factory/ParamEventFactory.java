/*
 * Wraps parameters into ParamEvent objects, each holding SuperParameters plus one int of combined
 * flags. The flags varargs are joined into that int, and the IS_REQUEST bit is passed as the
 * isRequest argument to each conversion. Input can be a single SuperConvertable, a list of them, a
 * Parameter stream, or an untyped list routed to a maker chosen by its first element's class.
 * Makers log failures and return null rather than throwing.
 */
package com.telveren.perfecttune.rflinkshort.message2.factory;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamEvent;
import com.telveren.perfecttune.rflinkshort.message2.Params.Parameter;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperConvertable;
import com.telveren.perfecttune.rflinkshort.message2.Params.SuperParameter;
import com.telveren.perfecttune.utilities.Logy;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class ParamEventFactory {

    private static final boolean LOGY_PRINT_MAKER_MSG = true;

    interface Maker<T>{ ParamEvent makeIt(List<T> items, ParamEvent.Flags...flags );}
    /**
     * Built lazily on the first getMaker call and keyed by simple class name.
     */
    private static HashMap<String, Maker> makerMap;

    /**
     * Joins the flags, tests IS_REQUEST and passes the result to ParamFactory.convertFromRealm.
     * Any exception is logged and yields null.
     */
    private static Maker realmObjectMaker = (list, flags) -> {
        Logy.CallPrint(LOGY_PRINT_MAKER_MSG, "ParamEventFactory::realmObjectMaker", "handleIt(lambda)");
        try {
            final int combinedFlags = ParamEvent.Flags.join(flags);
            final boolean isRequest = ParamEvent.Flags.hasFlag(ParamEvent.Flags.IS_REQUEST, combinedFlags);
            return new ParamEvent(ParamFactory.convertFromRealm(isRequest), combinedFlags);
        }catch(Exception e){
            Logy.ErrorPrint(true, "ParamEventFactory::realmObjectMaker", "handleIt(lambda)", e.toString());
            return null;
        }
    };

    private static Maker parameterMaker = (list, flags) -> {
        Logy.CallPrint(LOGY_PRINT_MAKER_MSG, "ParamEventFactory::parameterMaker", "handleIt(lambda)");
        try {
            // Any exception from ParamFactory.fromParamsToSuperParams is logged and null is
            // returned.
            return new ParamEvent(ParamFactory.fromParamsToSuperParams(list), ParamEvent.join(flags));
        }catch(Exception e){
            Logy.ErrorPrint(true,"ParamEventFactory::parameterMaker", "handleIt(lambda)", e.toString());

            return null;
        }
    };

    /**
     * The fallback for element types with no registered maker; it makes fromList return null.
     */
    private static Maker noOpMaker = (list, flags) -> {  return null; };

    public static ParamEvent convert(SuperConvertable obj, ParamEvent.Flags...flags){
        // IS_REQUEST is found in the joined int, so its position among the varargs does not
        // matter.
        final int combinedFlags = ParamEvent.Flags.join(flags);
        final boolean isRequest = ParamEvent.Flags.hasFlag(ParamEvent.Flags.IS_REQUEST, combinedFlags);
        return new ParamEvent(obj.toSuperParameter(isRequest), combinedFlags);
    }

    public static ParamEvent convert(List<? extends SuperConvertable> listConvertables, ParamEvent.Flags...flags){
        List<SuperParameter> list = new ArrayList<>();
        final int combinedFlags = ParamEvent.Flags.join(flags);
        final boolean isRequest = ParamEvent.Flags.hasFlag(ParamEvent.Flags.IS_REQUEST, combinedFlags);
        // Every element is converted with the same isRequest value. An empty list gives an event
        // holding an empty list.
        for(SuperConvertable convertable : listConvertables) {
            list.add(convertable.toSuperParameter(isRequest));
        }
        return new ParamEvent(list, combinedFlags);
    }

    public static ParamEvent fromObservable(Observable<Parameter> pStream, ParamEvent.Flags...flags){
        return new ParamEvent(ParamFactory.fromParamsToSuperParams(pStream), ParamEvent.join(flags));
    }

    public static ParamEvent fromList(List<? extends Object> list, ParamEvent.Flags...flags){
        // Null or empty input returns null before the maker map is touched.
        if( list == null || list.size()<1 ) return null;
        return getMaker(list).makeIt(list, flags);
    }

    // Picks a maker by the simple class name of the list's first element
    private static Maker getMaker(List<? extends Object> list)
    {
        if( makerMap == null ){
            makerMap = new HashMap<>();
            makerMap.put(Parameter.class.getSimpleName(), parameterMaker);
            makerMap.put( RealmObject.class.getSimpleName(), realmObjectMaker);
        }
        if( list.size() < 1 ) return noOpMaker;
        // The lookup uses the exact simple name. An element whose runtime class is a subclass is
        // looked up under the subclass's own name and falls back to noOpMaker unless that name is
        // registered.
        Maker result = makerMap.get(list.get(0).getClass().getSimpleName());
        return (result == null) ? noOpMaker : result;
    }
}
