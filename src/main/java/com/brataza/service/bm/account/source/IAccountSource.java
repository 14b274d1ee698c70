/*
 * Exposes a current account and lets listeners register or unregister for notifications about it.
 */
package com.brataza.service.bm.account.source;

import com.brataza.service.bm.account.IAccount;

public interface IAccountSource<A extends IAccount>
{
    void addListener(IAccountSourceListener<A> listener);

    void removeListener(IAccountSourceListener<A> listener);

    /**
     * This method retrieves the current account.
     */
    A getAccount();
}
