package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.exceptions.AccountChangeNotAllowedException;
import com.brataza.service.bm.account.source.IAccountDestination;
import com.brataza.service.bm.account.source.IAccountSource;

import javax.swing.Action;
import javax.swing.JLabel;

/**
 * <p>AccountComboBox is a combobox that holds a set of accounts and renders according {@link String} representations
 * using the method {@link #getComboBoxEntryString(IAccount)}. Note documentation of base class,
 * see {@link FcaAccComboBox}</p>
 *
 * <p>Account changes are propagated to the {@link IAccountSource} set via
 * {@link #setAccountSource(IAccountSource)} if it is an {@link IAccountDestination}.</p>
 *
 * @see FcaAccComboBox
 */
public abstract class AccountComboBox extends FcaAccComboBox<IAccount> {
    private static Logger logger = Logger.getLogger(AccountComboBox.class.getName());
    /**
	 * Stores the account source to which setAccount() calls are propagated.
	 * Default implementation: 	null.
	 */
	protected IAccountSource<? extends IAccount> accountSource;

	public AccountComboBox() {
		init();
	}

	@Override protected Action createSetAccountAction() {
		return new SetAccountAction();
	}
	
	@Override protected JLabel convertAccountToComboBoxEntry(IAccount account) {
		// toString returns the label text, so code that shows or matches entries as strings sees
		// the account text and not the JLabel's description.
		return new JLabel(getComboBoxEntryString (account)) {
			// Override the toString() implementation to return the label text
			public String toString()
            {
                return getText();
            }
		};
	}

	/*
	 * Creates a string suitable for a combobox entry.
	 */
	protected abstract String getComboBoxEntryString(IAccount key);

	/*
	 * Propagets account to accountSource.
	 */
	public void setAccountSource(IAccountSource<? extends IAccount> accountSource) {
		this.accountSource=accountSource;
		
		// The current selection is pushed to the new source at once. A refusal is rethrown
		// unchecked, so this setter can throw RuntimeException. A source that is not a destination
		// is only stored.
		if (accountSource instanceof IAccountDestination) {
			try {
				((IAccountDestination)accountSource).setAccount(getAccount());
			} catch (AccountChangeNotAllowedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Propagets account to accountSource.
	 */
    @Override protected void fireChange(IAccount oldAccount, IAccount newAccount) throws AccountChangeNotAllowedException {
        // The change is propagated only when isChanged is set. The flag is cleared before
        // setAccount, so it stays cleared even if the destination refuses the change.
        if (isChanged) {
			synchronized(this) {
		        isChanged=false;
        	}

            // A source that is not an IAccountDestination is never told about selection changes.
            if (accountSource instanceof IAccountDestination) {
                ((IAccountDestination)accountSource).setAccount(newAccount);
            }
        }
    }

    protected class SetAccountAction extends BaseSetAccountAction {

	    /**
	     * Creates a new instance.
	     */
	    protected SetAccountAction() {
		    super ();
	    }

		public int getExecutionMode() {
			if (AccountComboBox.this != null) {
				return AccountComboBox.this.getBlockingMode();
			}

			return 32;
		}
    }
    
}
