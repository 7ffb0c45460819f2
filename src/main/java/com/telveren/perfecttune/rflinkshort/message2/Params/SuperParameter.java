/*
 * Groups Parameter objects that share one function type and exposes them as an array, Observable
 * or List. Both collection constructors copy the function type, channel type, channel and band
 * from the first element and keep only elements with that function type, in their original order;
 * channel and band of later elements are not compared. isValid then rejects groups that are empty,
 * have an unknown function type or a negative channel.
 */
package com.telveren.perfecttune.rflinkshort.message2.Params;

import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.ChannelType;
import com.telveren.perfecttune.rflinkshort.message2.Params.ParamDef.FunctionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class SuperParameter {
    private FunctionType funcType = FunctionType.UNKNOWN;
    private ChannelType channelType = ChannelType.UNKNOWN;
    /**
     * -1 means not set until a constructor copies the first parameter; isValid relies on channel
     * staying below 0 for empty input.
     */
    int band = -1;
    int channel = -1;

    public String id = "no id";

    private Parameter[] parameters;

    public SuperParameter() {
        parameters = new Parameter[0];
    }
    /**
     * The Iterable is walked twice, once by its iterator and once by Observable.from, so it must
     * yield the same elements on each pass. For example [A on channel 2, B on channel 2, A on
     * channel 3] keeps both A parameters and reports channel 2.
     */
    public SuperParameter(Iterable<Parameter> parameters) {
        Iterator<Parameter> pitr = parameters.iterator();
        if (pitr.hasNext()) {
            Parameter p = pitr.next();
            this.funcType = p.functionType;
            this.channelType = p.channelType;
            this.channel = p.channelNumber;
            this.band = p.bandNumber;
        }

        ArrayList<Parameter> ps = new ArrayList<>();
        Observable.from(parameters)
                .filter(ss -> ss.functionType == funcType)
                .subscribe(ss -> ps.add(ss))
        ;

        this.parameters = (Parameter[]) ps.toArray(new Parameter[ps.size()]);
    }
    public SuperParameter(Parameter[] parameters) {
        if (parameters.length > 0) {
            this.funcType = parameters[0].functionType;
            this.channelType = parameters[0].channelType;
            this.channel = parameters[0].channelNumber;
            this.band = parameters[0].bandNumber;
        }
        ArrayList<Parameter> ps = new ArrayList<>();
        for(Parameter p : parameters) {
            if (p.functionType == funcType) {
                ps.add(p);
            }
        }

        this.parameters = (Parameter[]) ps.toArray(new Parameter[ps.size()]);
    }

    public boolean isValid() {
        return funcType != FunctionType.UNKNOWN && channel > -1 && parameters.length > 0;
    }

    public boolean isFuncType(FunctionType type) {
        return funcType() == type;
    }

    public boolean isChannel(int channel) {
        return channel() == channel;
    }

    public boolean isChannelType(ChannelType type) {
        return channelType() == type;
    }

    public boolean isBand(int band) {
        return band() == band;
    }

    public FunctionType funcType() {
        return funcType;
    }

    public ChannelType channelType() {
        return channelType;
    }

    public int channel() {
        return channel;
    }

    public int band() { return band; }

    public Observable<Parameter> asObservable() {
        return Observable.from(parameters);
    }

    /**
     * The list is fixed-size and backed by the internal array, so set() on it changes this object.
     */
    public List<Parameter> toList() { return Arrays.asList(parameters); }


    public String toString() {
        String str = "SuperParameter: { Count: " + parameters.length + ",";
        for (Parameter p : parameters) {
            str += "\n\t" + p.toString();
        }
        str += "\n}";
        return  str;
    }
}
