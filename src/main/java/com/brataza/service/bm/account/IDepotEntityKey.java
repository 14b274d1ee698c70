package com.brataza.service.bm.account;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * Key for an {@link IDepotEntity}, combining the values that distinguish a position.
 */
public interface IDepotEntityKey {

  ICSValue getSecurityCode();

  /**
   * Together with the security code, distinguishes positions of the same security.
   */
  ICSValue getBlockedPosition();

}
