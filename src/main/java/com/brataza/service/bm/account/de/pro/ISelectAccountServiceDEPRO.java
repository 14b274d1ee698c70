/*
 * Picks the current account and returns it as a DE PRO account.
 */
package com.brataza.service.bm.account.de.pro;

public interface ISelectAccountServiceDEPRO {
    IAccountDEPRO selectCurrentAccount();
}
