/*
 * Describes an account change by its source and the accounts before and after it.
 */
package com.brataza.service.bm.account.source;

import com.brataza.service.bm.account.IAccount;
import com.brataza.service.data.IEvent;

public interface IAccountSourceEvent<A extends IAccount> extends IEvent
{
    IAccountSource<A> getSource();

    A getOldAccount();

    A getNewAccount();
}
