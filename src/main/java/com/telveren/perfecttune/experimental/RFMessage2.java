/*
 * Base for radio messages: it owns the Header2, writes it first in toStream, and leaves subclasses
 * to append their body after it.
 */
package com.telveren.perfecttune.experimental;

import com.telveren.perfecttune.utilities.ByteStream;

public abstract class RFMessage2
{
    public static final int MAX_SIZE = 380;
    protected Header2 header;

    public RFMessage2() {
        header = new Header2();
    }

    public RFMessage2(ByteStream dataStream) {
        // Header class parses the header
        dataStream.setReadPosition(0);
        header = new Header2(dataStream);
    }

    public Header2 getHeader() { return header; }

    public Byte[] getData() {
        return toStream(new ByteStream()).getData();
    }

    public ByteStream toStream(ByteStream stream) {
        if (header == null)
            throw new RuntimeException("No header was defined for this message!");
        stream.addRaw(header.getData());
        return stream;
    }

    public abstract void UpdatePacketCount();
}
