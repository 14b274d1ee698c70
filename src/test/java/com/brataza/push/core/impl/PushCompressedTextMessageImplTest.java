package com.brataza.push.core.impl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A compressed text message as the push sends it: zipped by getBytes, and read back whole by
 * fillWithData.
 */
public class PushCompressedTextMessageImplTest {

  @Test
  public void repetitiveTextIsReadBackWhole() {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < 500; i++) {
      text.append("<QUOTE><BID>84.12</BID><ASK>84.15</ASK></QUOTE>");
    }
    PushCompressedTextMessageImpl sent = new PushCompressedTextMessageImpl();
    sent.setText(text.toString());
    byte[] data = sent.getBytes();

    PushCompressedTextMessageImpl received = new PushCompressedTextMessageImpl();
    received.fillWithData(data, 0, data.length);
    assertEquals(text.toString(), received.getText());
  }
}
