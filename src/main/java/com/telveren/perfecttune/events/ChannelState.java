/*
 * Pairs a channel number with a boolean state, both set once by the constructor and read through
 * getters.
 */
package com.telveren.perfecttune.events;

public class ChannelState {

    int mChannel;
    boolean bState;

    public ChannelState(int channel, boolean state) {
        mChannel = channel;
        bState = state;
    }

    public int GetChannel() {
        return mChannel;
    }

    public boolean GetState() {
        return bState;
    }

}
