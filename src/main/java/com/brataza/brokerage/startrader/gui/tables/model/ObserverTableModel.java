/*
 * Base Swing table model that follows BusinessModel refreshes and account switches. registerData
 * stores the mediator and subscribes under its refresh source. Each update then pulls the
 * mediator's data, announces it with a custom prepare event, and leaves the actual change to the
 * subclass's updateData. When the account changes, the subscription is moved from the old account
 * to the new one.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;

import java.util.Observable;
import java.util.Observer;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public abstract class ObserverTableModel<T extends IAccount>
	extends AbstractTableModel
	implements Observer, IAccountSourceListener<T> {

	public static final int	PREPARE_UPDATE	= 10;

	protected IAccount		account			= null;

	ObserverMediator		mediator;

	/**
	 * Covers every row and, with column -1, all columns. It carries the custom type PREPARE_UPDATE
	 * rather than a standard insert, update or delete type.
	 */
	protected TableModelEvent	prepareUpdate = new TableModelEvent( this, 0, Integer.MAX_VALUE, -1, PREPARE_UPDATE );

	protected void registerData(ObserverMediator mediator) {
		this.mediator = mediator;
		BusinessModel.getInstance().addObserver( mediator.getRefreshSource(), this );
	}

	@Override
	public void update(Observable o, Object arg) {
		Object data = null;
		if( mediator != null ) {
			data = mediator.getData();
		}

		// Listeners receive the prepare event before the data is modified. They get a data-changed
		// event only if updateData reports a change.
		fireTableChanged( prepareUpdate );
		if( updateData( data, o, arg ) ) {
			fireTableDataChanged();
		}
	}

	public abstract boolean updateData(Object object, Observable o, Object arg);

	public int getRefreshSource() {
		if( mediator == null ) {
			// Zero stands for "not registered".
			return 0;
		}
		else {
			return mediator.getRefreshSource();
		}
	}

	public IAccount getAccount() {
		if (account == null) {
			// Loaded lazily from the account service on first access.
			initAccount();
		}
		return account;
	}
	
	protected void initAccount() {
		account = OSGiServices.get(IAccountService.class).getInitialAccountValue();
	}
	
	public void initWithAccount(IAccount account) {
		setAccount(account);
	}

	protected void setAccount(IAccount account) {
		this.account = account;
	}

	@Override
	public void accountChanged(IAccountSourceEvent<T> event) {
		IAccount oldAcc = event.getOldAccount();
		IAccount newAcc = event.getNewAccount();
		setAccount(newAcc);
		// Dereferences the mediator, so registerData must run before any account change event
		// arrives.
		BusinessModel.getInstance().changeObserver( mediator.getRefreshSource(), this, oldAcc, newAcc );
	}

}
