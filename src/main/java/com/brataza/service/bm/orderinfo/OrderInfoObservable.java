package com.brataza.service.bm.orderinfo;

import java.util.Observable;

/**
 * notifyObservers notifies no one unless setChanged was called first.
 */
public class OrderInfoObservable extends Observable
{
	// Makes setChanged callable from outside the observable
	@Override
	public synchronized void setChanged()
	{
		super.setChanged();
	}
}
