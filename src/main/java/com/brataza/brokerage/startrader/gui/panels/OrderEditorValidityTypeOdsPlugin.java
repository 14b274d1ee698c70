package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.event.ChangeEvent;

/**
 * Every callback here does nothing, so readOrder's call to onAfterOrderRead has no effect with
 * this class.
 */
public class OrderEditorValidityTypeOdsPlugin implements IValidityTypeOdsPlugin {
  /**
   * The DisplaySet argument is accepted so ClassResolver can construct this class, but it is not
   * stored.
   */
  public OrderEditorValidityTypeOdsPlugin(DisplaySet ds){

  }

  public void onNewStockExchange() {
  }

  public void onValidityTypeChanged() {
  }

  public void onValidityDateChanged() {
  }

  public void onBeforeOrderRead() {
  }

  public void onAfterOrderRead() {
  }

  public void onNewSecurity() {
  }

  public void triggerRequestValidityDate() {
  }

  public void onValidityDateDelivered(SecurityInfo securityInfo,String name) {
  }

  /**
   * Invoked when an action occurs.
   *
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
  }

  /**
   * Invoked when a change occured on a control.
   *
   * @param e ChangeEvent
   */
  public void stateChanged(ChangeEvent e) {
  }

  /**
   * Invoked when a component gains the keyboard focus.
   *
   * @param e FocusEvent
   */
  public void focusGained(FocusEvent e) {
  }

  /**
   * Invoked when a component loses the keyboard focus.
   *
   * @param e FocusEvent
   */
  public void focusLost(FocusEvent e) {
  }

}
