/*
 * Callback that a depot push event is delivered to.
 */
package com.brataza.service.bm.account.de;

public interface IDepotPushListener {

  void pushPerformed(IDepotPushEventDE pE);

}
