/*
 * Declares one callback that receives an account-change event carrying the source and its old and
 * new accounts.
 */
package com.brataza.service.bm.account.source;

import com.brataza.service.bm.account.IAccount;
import com.brataza.service.data.IDataListener;

public interface IAccountSourceListener<A extends IAccount> extends IDataListener
{
    void accountChanged(IAccountSourceEvent<A> event);
}
