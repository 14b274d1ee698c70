package com.brataza.service.bm.account.de;

import javax.swing.event.ChangeEvent;

/**
 * ChangeEvent Specialization for Depot Data Update
 */
public class UpdateDepotChangeEvent extends ChangeEvent{

  /**
   * pSource must be non-null; the EventObject base throws IllegalArgumentException otherwise.
   */
  public UpdateDepotChangeEvent(Object pSource) {
    super(pSource);
  }


}
