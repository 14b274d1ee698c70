/*
 * Base for panels bound to an account: each instance creates its own account source from the
 * account service, installs a popup menu obtained through ClassResolver with this panel as
 * argument, and registers itself as that source's listener. getAccount prefers the source's
 * account and otherwise falls back to the default account of the customer's default contract
 * group. The listener and observer callbacks do nothing here, and isAccountRelated reports false.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.menus.AccountPanelMenu;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.util.ClassResolver;

import java.util.Observable;
import java.util.Observer;

/**
 * AccountPanel is the root class for all panels supporting an account.
 *
 */
public abstract class AccountPanel extends BasePanel implements Observer, Colors, FontConfigurable,
        IAccountSourceListener<IAccount>
{
	/**
	 * Field initializers run before the constructor body, so the source already exists when the
	 * constructor registers this panel as its listener.
	 */
	protected IAccountSource<IAccount> accountSource =
    OSGiServices.get(IAccountService.class).createAccountSource();
	
	/**
	 * getFontAttributes hands out this same array instance, so changes made through the returned
	 * array are seen by later callers.
	 */
	protected String[] FONT_ATTRIBUTES = { "LableFont", "FieldFont" };

	/**
	 * Creates an instance of AccountPanel
	 * @param title : panel title.
	 */
	public AccountPanel(String title)    
	{
		super(title);
		setPopupMenu( (BaseMenu) ClassResolver.getObject( AccountPanelMenu.class, new Object[] { this }, new Class[] { AccountPanel.class } ) );
		accountSource.addListener(this);
	}

    /**
     * Called upon account changes.
     */
    @Override
    public void accountChanged(IAccountSourceEvent<IAccount> e)
    {
    }

	/**
	 * The source's account is read twice; if it is null, the customer service's default account is
	 * returned instead.
	 */
	public IAccount getAccount() { 
		if (accountSource != null && accountSource.getAccount() != null) { 
			return accountSource.getAccount(); 
		}
		return OSGiServices.get( ICustomerService.class ).getDefaultContractGroup().getDefaultAccount();
	}
	
	@Override
	public void update(Observable o, Object arg) {
		
	}

	public boolean isAccountRelated() {
		return false;
	}
	
    /*
	 * @see com.brataza.brokerage.startrader.gui.core.FontConfigurable#getFontAttributes()
	 */
	@Override
	public String[] getFontAttributes() {
		return FONT_ATTRIBUTES;
	}

}
