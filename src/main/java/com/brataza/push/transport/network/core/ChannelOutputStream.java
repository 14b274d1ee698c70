/*
 * Adapts a WritableByteChannel to the OutputStream API. Each write wraps its bytes in a ByteBuffer
 * and calls channel.write until nothing remains. As a result, partial writes on a non-blocking
 * channel are retried in a busy loop rather than returned to the caller. Optional debug logging,
 * when the controller is at level 4, renders the data as text in the platform default charset.
 */
package com.brataza.push.transport.network.core;

import com.brataza.push.core.impl.PushControllerImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class ChannelOutputStream extends OutputStream {
    WritableByteChannel channel;
    ByteBuffer singleByteBuffer = null;


    public ChannelOutputStream(WritableByteChannel channel) {
        this.channel = channel;
    }



    /**
     * Closing the stream closes the underlying channel.
     */
    public void close() throws IOException {
        channel.close();
    }

    /**
     * Nothing is buffered here, so there is nothing to flush.
     */
    public void flush() throws IOException {
    }

    public void write(byte[] b, int off, int len) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(b, off, len);
        if(PushControllerImpl.isLevel(4)) {
            // Logging failures are printed and never stop the write that follows.
            try {
                PushControllerImpl.debug(3, "write: " + len);
                PushControllerImpl.debug(3, "write data: [" + new String(b, off, len) + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (byteBuffer.hasRemaining()) {
            channel.write(byteBuffer);
        }
    }

    public void write(byte[] b) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(b);
        if(PushControllerImpl.isLevel(4)) {
            try {
                PushControllerImpl.debug(4, "write: " + b.length);
                PushControllerImpl.debug(4, "write data: [" + new String(b) + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (byteBuffer.hasRemaining()) {
            channel.write(byteBuffer);
        }
    }

    /**
     * Sends only the low 8 bits of b; for example, 0x141 is written as 0x41. The one-byte buffer
     * is created on first use and shared by later calls.
     */
    public void write(int b) throws IOException {
        ByteBuffer byteBuffer = singleByteBuffer;
        if(byteBuffer == null) {
            byteBuffer = singleByteBuffer = ByteBuffer.allocate(1);
        }
        if(PushControllerImpl.isLevel(4)) {
            try {
                PushControllerImpl.debug(4, "write int: [" + b + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // clear restores position 0 and limit 1. The absolute put leaves the position at 0, so the
        // loop below sends exactly that one byte.
        byteBuffer.clear();
        byteBuffer.put(0, (byte)(b&0xff));
        while (byteBuffer.hasRemaining()) {
            channel.write(byteBuffer);
        }
    }
}
