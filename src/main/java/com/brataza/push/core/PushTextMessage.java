/*
 * Text message made of a body string plus named string properties.
 */
package com.brataza.push.core;

public interface PushTextMessage extends  PushMessage {

  void setStringProperty(String name,
                         String value);

  String getStringProperty(String name);

  void setText(String messageText);

  String getText();
}
