/*
 * Text message whose wire form is a single-entry zip archive at maximum compression. fillWithData
 * unzips the first entry and passes the plain bytes to the text parent, and getBytes zips the
 * parent's bytes. Failures in either direction are logged at DEBUG_ERRORS, so a failed unzip
 * leaves the message unfilled.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushController;
import com.brataza.push.core.PushMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;



public class PushCompressedTextMessageImpl extends PushTextMessageImpl {

  public PushCompressedTextMessageImpl() {
    super(PushMessage.COMPRESSED_TEXT_MESSAGE);
  }

  public void fillWithData(byte[] rawData, int offset, int length) {
    try {
      ByteArrayInputStream in = new ByteArrayInputStream(rawData, offset, length);
      ZipInputStream uncompressor = new ZipInputStream(in);
      // Only the first entry is read; any further entries are ignored.
      uncompressor.getNextEntry();
      // The buffer starts at eight times the compressed size, e.g. 800 bytes for 100 bytes in, and
      // grows whenever it is full, so the whole entry is read.
      byte[] buf = new byte[length<<3];
      int pos = 0,len;
      // Stops when the zip entry ends (read returns -1).
      while ((len=uncompressor.read(buf, pos, buf.length-pos))>=0) {
          pos+=len;
          if (pos==buf.length) {
              // The +1 matters when the input length is 0: the buffer then starts empty and grows
              // 0, 1, 3, 7 instead of staying at 0.
              buf = Arrays.copyOf(buf, 2*buf.length+1);
          }
      }
      super.fillWithData(buf,0,pos);
    }
    catch (Exception x) {
      PushControllerImpl.debug(PushController.DEBUG_ERRORS, x);
    }
  }

  /**
   * Each call compresses again into a new single entry named "A". If writing fails, the bytes
   * written so far are returned.
   */
  public byte[] getBytes() {
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    try {
      ZipOutputStream z = new ZipOutputStream(o);
      z.setLevel(9);
      ZipEntry ze = new ZipEntry("A");
      try {
        z.putNextEntry(ze);
      }
      catch (Exception x) {
        x.printStackTrace();
      }
      z.write(super.getBytes());
      z.close();
    }
    catch (Exception x) {
      PushControllerImpl.debug(PushController.DEBUG_ERRORS, x);
    }
    return o.toByteArray();
  }

}
