/*
 * A ChangeEvent that carries the index of the changed table row together with the push event that
 * changed it, matching the arguments of rowChangedByPush on the profit-and-loss data contract.
 */
package com.brataza.service.bm.account.de.pro;

import com.brataza.service.bm.marketdata.push.IPushEvent;

import javax.swing.event.ChangeEvent;

public class ProfitAndLossDataChangeEvent extends ChangeEvent {

	int row;
	IPushEvent pushEvent;

	public ProfitAndLossDataChangeEvent ( Object source, int row, IPushEvent pushEvent ) {
		super( source );
		this.row = row;
		this.pushEvent = pushEvent;
	}

	public int getRow () {
		return row;
	}

	public IPushEvent getPushEvent() {
		return pushEvent;
	}

}
