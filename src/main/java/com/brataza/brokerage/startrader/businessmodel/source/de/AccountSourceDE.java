/*
 * Adapts an account destination into an account source, forwarding account reads and listener
 * registration to it; listeners fall back to the inherited registration only when the destination
 * is null.
 */
package com.brataza.brokerage.startrader.businessmodel.source.de;

import com.brataza.brokerage.startrader.businessmodel.source.AccountSource;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.source.IAccountDestination;
import com.brataza.service.bm.account.source.IAccountSourceListener;

public class AccountSourceDE<A extends IAccountDE> extends AccountSource<A> {

	private IAccountDestination<A> destination;

	public AccountSourceDE(IAccountDestination<A> destination) {
		this.destination = destination;
	}

	@Override
	public A getAccount() {
		return this.destination.getAccount();
	}

	@Override
	public synchronized void addListener(IAccountSourceListener<A> p_listener) {
		if (this.destination == null) {
			super.addListener(p_listener);
		} else {
			this.destination.addListener(p_listener);
		}
	}

	public synchronized void removeListener(IAccountSourceListener<A> p_listener) {
		// Mirrors addListener's branch so a listener is removed from the same place it was
		// registered.
		if (this.destination == null) {
			super.removeListener(p_listener);
		} else {
			this.destination.removeListener(p_listener);
		}
	}

}
