/*
 * Listener contract that combines Swing action, change and focus events with validity-date
 * delivery and with hooks for exchange, security, validity and order-read changes.
 */
package com.brataza.brokerage.startrader.gui.panels;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.event.ChangeListener;

public interface
    IValidityTypeOdsPlugin extends ActionListener,
    ChangeListener, FocusListener, IValidityDateReceiver {
  void onNewStockExchange();

  void onNewSecurity();

  void triggerRequestValidityDate();

  void onValidityDateChanged();

  void onValidityTypeChanged();

  void onBeforeOrderRead();

  void onAfterOrderRead();
}
