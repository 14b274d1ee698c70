/*
 * Text message with a string body and string key/value properties, serialised into the
 * byte-message buffer by getBytes and parsed back by fillWithData using the same layout. The
 * layout is an int property count, each key and value as an int length followed by its bytes, then
 * the text as an int length and bytes, or -1 for no text.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushTextMessage;

import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Hashtable;

public class PushTextMessageImpl extends PushByteMessageImpl implements PushTextMessage {
	Hashtable properties;
	String text;
  public void fillWithData(final byte[] data, int offset, int len) {
    final ByteBuffer byteBuffer = ByteBuffer.wrap(data, offset, len);

    try {
      // wrap keeps the whole array and starts at offset, so positions are absolute and array()
      // with position() reads the right bytes.
      for(int l = byteBuffer.getInt(), i = 0; i < l; i++) {
        int keyLen = byteBuffer.getInt();
        int pos = byteBuffer.position();
        String key = new String(byteBuffer.array(), pos, keyLen);
        byteBuffer.position(pos + keyLen);

        int valLen = byteBuffer.getInt();
        pos = byteBuffer.position();

        String val = new String(byteBuffer.array(), pos, valLen);
        byteBuffer.position(pos + valLen);

        setStringProperty(key, val);
      }

      int msgLen = byteBuffer.getInt();
      int pos = byteBuffer.position();

      // A negative length, as written for null text, leaves the text unchanged.
      if(msgLen >= 0) {
        setText(new String(byteBuffer.array(), pos, msgLen));
      }
    } catch(Exception e) {
      // A short buffer or a bad length ends up here as IllegalArgumentException.
      throw new IllegalArgumentException("Malformed text message data", e);
    }
  }

  protected PushTextMessageImpl(int messageType) {
		super(messageType);
		properties = new Hashtable();
		text = null;
		// -1 marks the id as unassigned, so sendMessage numbers the message.
		setMessageId(-1);
	}
	
	public PushTextMessageImpl() {
		this(TEXT_MESSAGE);
	}
	
	public String getStringProperty(String key) {
		if (key == null) return null;
		else return (String)properties.get(key);
	}

	public String getText() {
		return text;
	}

	public void setStringProperty(String key, String value) {
		if (key != null) {
			// A null value removes the key and a null key is ignored, so the table never needs to
			// hold nulls.
			if (value == null) {
				properties.remove(key);
			} else {
				properties.put(key, value);
			}
		}
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public byte[] getBytes() {
		memoryData.reset();
		int l = properties.size();
		
		writeInt(l);
		
		Enumeration enumeration = properties.keys();
		// Hashtable enumeration order is not defined, so property order in the bytes can vary;
		// fillWithData does not depend on it.
		while (enumeration.hasMoreElements()) {
			String key = enumeration.nextElement().toString();
			String val = getStringProperty(key);
			// Both directions use the platform default charset. Example with one-byte characters:
			// property a=bc and text hi give 4+4+1+4+2+4+2 = 21 bytes.
			byte[] keyData = key.getBytes();
			writeInt(keyData.length);
			write(keyData);
			byte[] valData = val.getBytes();
			writeInt(valData.length);
			write(valData);
		}

		if (text == null)
			writeInt(-1);
		else {
			byte[] textData = text.getBytes();
			writeInt(textData.length);
			write(textData);
		}
		return super.getBytes();
	}
}
