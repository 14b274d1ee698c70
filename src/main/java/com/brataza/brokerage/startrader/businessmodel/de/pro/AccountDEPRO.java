/*
 * Holds the pro-version account figures, adding an intraday credit limit and intraday buying power
 * to the inherited account data. parseReply fills these two values from a backend reply after the
 * inherited fields are parsed. Front-end pushes arrive in pushPerformed once activate has
 * registered this object with the push manager. The first push after the depot's initial refresh
 * only notifies the update listeners, and later pushes with service id 5 are merged value by value
 * in accountPushPerformed.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.de.AccountDE;
import com.brataza.lib.osgi.utilities.IServiceListener;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.UpdateAccountChangeEvent;
import com.brataza.service.bm.account.de.pro.IAccountDEPRO;
import com.brataza.service.bm.account.de.pro.IAccountServiceDEPRO;
import com.brataza.service.bm.account.exceptions.AccountException;
import com.brataza.service.clientcore.csvalues.ICSAccountBalance;
import com.brataza.service.clientcore.csvalues.ICSCreditLimit;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.de.ICSInternalLimitDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSCreditLimitIntradayDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDepotBalanceIntradayDEPRO;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.extensions.xml.DomHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;

/**
 * This class encapsulates account data of a user for the pro version.
 * 
 */
public class AccountDEPRO extends AccountDE implements IAccountDEPRO, IFEPushListener, IServiceListener {

	protected ICSCreditLimitIntradayDEPRO creditLimitIntraday;

	protected ICSDepotBalanceIntradayDEPRO buyingPowerIntraday;

	/**
	 * Static, so it is shared by every AccountDEPRO: once one instance sets it, all instances
	 * treat later pushes as regular updates.
	 */
	private static boolean initialAccountRefreshPerformed = false;

	/**
	 * Being a LinkedList, this keeps registration order and accepts the same listener twice, which
	 * then gets each event once per registration.
	 */
	protected Collection<ChangeListener> updateAccountListener = new LinkedList<ChangeListener>();

	public AccountDEPRO()
	{
		super();
		try
		{
			// Both intraday values start as factory defaults; if the factory throws, the stack
			// trace is printed and the field remains null.
			creditLimitIntraday = OSGiServices.get(ICSValueFactory.class).get(ICSCreditLimitIntradayDEPRO.class); 
			buyingPowerIntraday = OSGiServices.get(ICSValueFactory.class).get(ICSDepotBalanceIntradayDEPRO.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		OSGiServices.addListener(new RequiredServices(new Class[] { IFrontEndPushManager.class }), this, getClass());
	}

	public void activate()
	{
		// Registers under push service id 5, the id pushPerformed tests before handing a push's
		// content to accountPushPerformed.
		OSGiServices.get(IFrontEndPushManager.class)
				.addPushListener(5, this);
	}

	public void deactivate()
	{
	}

	public ICSCreditLimitIntradayDEPRO getCreditLimitIntraday()
	{
		return creditLimitIntraday;
	}

	public void setCreditLimitIntraday(ICSCreditLimitIntradayDEPRO creditLimitIntraday)
	{
		this.creditLimitIntraday = creditLimitIntraday;
	}

	public ICSDepotBalanceIntradayDEPRO getBuyingPowerIntraday()
	{
		return buyingPowerIntraday;
	}

	public void setBuyingPowerIntraday(ICSDepotBalanceIntradayDEPRO buyingPowerIntraday)
	{
		this.buyingPowerIntraday = buyingPowerIntraday;
	}

	public boolean isInitialAccountRefreshPerformed()
	{
		return initialAccountRefreshPerformed;
	}

	public void setInitialAccountRefreshPerformed(boolean initialAccountRefreshPerformed)
	{
		AccountDEPRO.initialAccountRefreshPerformed = initialAccountRefreshPerformed;
	}

	public void pushPerformed(FEPushEvent event)
	{
		/*
		 * Wird benötigt um den ersten Kontenrefresh abzufeuern
		 */

		IAccountServiceDEPRO accountService = OSGiServices.get(IAccountServiceDEPRO.class);

		// The lock is the object the account service returns from getAccountRefreshRunning, so
		// this block is serialized with other code synchronizing on that same object.
		synchronized (accountService.getAccountRefreshRunning())
		{

			IDepotDE depotDE = (IDepotDE) OSGiServices.get(IAccountService.class).getDepot(null);
			// Until the depot reports its initial refresh, every push is ignored here, including
			// ones with account content.
			if (depotDE.isInitialDepotRefreshPerformed())
			{

				// Example: the first push after the depot refresh only fires the update event and
				// sets the flag, and its content is not merged; a second push with service id 5
				// then reaches accountPushPerformed.
				if (!isInitialAccountRefreshPerformed())
				{
					// if first account refresh is sent then update account
					// panel (with date field)
					fireAccountUpdatePanel();
					setInitialAccountRefreshPerformed(true);
				}
				else if (event.getServiceId() == 5)
				{
					accountPushPerformed((IAccount) event.getContent());
				}
			}

		}
	}

	protected void fireAccountUpdatePanel()
	{
		// One event object is passed to every listener in list order; a listener that throws stops
		// the remaining ones from being called.
		UpdateAccountChangeEvent e = new UpdateAccountChangeEvent(this);
		Collection<ChangeListener> listener = updateAccountListener;
		Iterator<ChangeListener> i = listener.iterator();
		while (i.hasNext())
		{
			ChangeListener listener2 = i.next();
			listener2.stateChanged(e);
		}
	}

	public void addAccountUpdateListener(ChangeListener listener)
	{
		updateAccountListener.add(listener);
	}

	public void removeAccountUpdateListener(ChangeListener listener)
	{
		updateAccountListener.remove(listener);
	}

	/**
	 * Each pushed value that is non-null and not isNull is handed to the value factory with this
	 * account's current value, and the factory's return is not stored; null or isNull pushed
	 * values leave the current value as it is.
	 */
	protected synchronized void accountPushPerformed(IAccount o)
	{
		IAccountDEPRO acc = (IAccountDEPRO) o;

		if (isInitialAccountRefreshPerformed())
		{

			// Notifications are suspended on this account, and resumed afterwards even if an
			// exception stops the copying part way.
			suspendNotifications(true);
			try
			{
				ICSCreditLimitIntradayDEPRO tmp = acc.getCreditLimitIntraday();
				if ((tmp != null) && (!tmp.isNull()))
				{
					OSGiServices.get(ICSValueFactory.class).get(
							ICSCreditLimitIntradayDEPRO.class, getCreditLimitIntraday(), tmp);
				}

				ICSDepotBalanceIntradayDEPRO tmpdepot = acc.getBuyingPowerIntraday();
				if ((tmpdepot != null) && (!tmpdepot.isNull()))
				{
					OSGiServices.get(ICSValueFactory.class).get(
							ICSDepotBalanceIntradayDEPRO.class, getBuyingPowerIntraday(), tmpdepot);
				}
				ICSDepotBalance tmpBP = acc.getBuyingPower();
				if ((tmpBP != null) && (!tmpBP.isNull()))
				{
					OSGiServices.get(ICSValueFactory.class).get(
							ICSDepotBalance.class, getBuyingPower(), tmpBP);
				}

				ICSCreditLimit tmpcl = acc.getCreditLimit();
				if ((tmpcl != null) && (!tmpcl.isNull()))
				{
					OSGiServices.get(ICSValueFactory.class).get(ICSCreditLimit.class,
							getCreditLimit(), tmpcl);
				}

				ICSAccountBalance tmpAB = acc.getBalance();
				if ((tmpAB != null) && (!tmpAB.isNull()))
				{
					OSGiServices.get(ICSValueFactory.class).get(ICSAccountBalance.class,
							getBalance(), tmpAB);

				}

				ICSInternalLimitDE tmpIL = acc.getInternalLimit();
				if ((tmpIL != null) && (!tmpIL.isNull()))
				{
					OSGiServices.get(ICSValueFactory.class).get(ICSInternalLimitDE.class,
							getInternalLimit(), tmpIL);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			suspendNotifications(false);

			// Runs only after notifications are resumed, once all six values have been handled.
			hasBeenModified();
		}
	}

	@Override
	protected void parseReply(IRequest request) throws AccountException, CanceledException, MissingFieldsException
	{
		super.parseReply(request);

		Document doc = request.getReply();

		String tmpString = "";

		tmpString = DomHelper.getElementValueFromDocument(doc, "CREDIT_LIMIT_INTRADAY");

		// A present element replaces the field with a value parsed from its text; a parse failure
		// prints the trace and keeps the old value.
		if (tmpString != null)
		{
			try
			{

				creditLimitIntraday = OSGiServices
						.get(ICSValueFactory.class).get(ICSCreditLimitIntradayDEPRO.class, tmpString);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			// An absent element is recorded on the request as a missing field, and the current
			// value is kept.
			request.addMissingField("CREDIT_LIMIT_INTRADAY");
		}

		tmpString = DomHelper.getElementValueFromDocument(doc, "BUYING_POWER_INTRADAY");

		// Unlike the credit limit, an absent buying-power element is not recorded as missing, and
		// a parse failure is dropped without output, keeping the previous value.
		if (tmpString != null)
		{
			try
			{
				buyingPowerIntraday = OSGiServices
						.get(ICSValueFactory.class).get(ICSDepotBalanceIntradayDEPRO.class, tmpString);
			}
			catch (Exception e)
			{

			}
		}

	}

}
