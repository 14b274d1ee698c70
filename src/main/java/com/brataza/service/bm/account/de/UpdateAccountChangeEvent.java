package com.brataza.service.bm.account.de;

import javax.swing.event.ChangeEvent;

/**
 * ChangeEvent Specialization for Account Data Update
 */
public class UpdateAccountChangeEvent extends ChangeEvent {

  /**
   * pSource must be non-null; the EventObject base throws IllegalArgumentException otherwise.
   */
  public UpdateAccountChangeEvent(Object pSource) {
    super(pSource);
  }

}
