package com.brataza.service.bm.account.source;

import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.exceptions.AccountChangeNotAllowedException;

/**
 * An {@link IAccountSource} with added function for changing the current account
 * if the implementation allows a change.
 */
public interface IAccountDestination<A extends IAccount> extends IAccountSource<A>
{
    /**
     * The method tries to change the current account.
     *
     * @throws AccountChangeNotAllowedException this exception is thrown if the current account
     * cannot be changed.
     */
    void setAccount(A account) throws AccountChangeNotAllowedException;
}
