/*
 * Adapts a ReadableByteChannel to the InputStream API. Every read goes through readFromChannel.
 * While the channel returns zero bytes, that method polls it every 10 ms, so a non-blocking
 * channel behaves like a blocking stream. At debug level 4 it also logs the bytes received.
 */
package com.brataza.push.transport.network.core;

import com.brataza.push.core.impl.PushControllerImpl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

public class ChannelInputStream extends InputStream {

    ReadableByteChannel channel;
    ByteBuffer buffer = null;


    public ChannelInputStream(ReadableByteChannel channel) {
        this.channel = channel;
    }

    /**
     * Reuses one lazily created one-byte buffer. After the first call, flip resets the position to
     * 0, so the next byte lands in index 0 again. A zero count only comes back from an interrupted
     * wait, and it is reported as IOException.
     */
    public synchronized int read() throws IOException {
        if(buffer == null) {
            buffer = ByteBuffer.allocate(1);
        } else {
            buffer.flip();
        }
        int readCount =  readFromChannel(buffer);
        if (readCount > 0) {
            return buffer.array()[0] & 0xff;
        } else if (readCount < 0) {
            return -1;
        } else {
            throw new IOException();
        }
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return readFromChannel(ByteBuffer.wrap(b, off, len));
    }

    public int read(byte b[]) throws IOException {
        return readFromChannel(ByteBuffer.wrap(b));
    }

    private synchronized int readFromChannel(ByteBuffer byteBuffer) throws IOException {
        try {
            int readedCount = 0;
            // Zero means no data yet, so the loop sleeps briefly and retries. End of stream (-1)
            // or a positive count ends the loop.
            while ((readedCount = channel.read(byteBuffer)) == 0) {
                Thread.sleep(10L);
            }
            if(PushControllerImpl.isLevel(4) && readedCount > 0) {
                PushControllerImpl.debug(4,
                        "read data: [" + NetworkTransport.formatHex(byteBuffer.array(), 0, readedCount) + "] (" + readedCount + ")");
            }
            return readedCount;
        } catch (InterruptedException e) {
            return 0;
        }

    }


}
