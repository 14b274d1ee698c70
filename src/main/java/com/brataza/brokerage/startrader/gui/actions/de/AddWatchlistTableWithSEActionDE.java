/*
 * Opens a watchlist table for the security of the active panel, with one quote key for each stock
 * exchange listed in its security info. applicationActionPerformed takes the preferred quote key
 * from the panel and asks ISecurityInfoManager for that security's info. If the info lists
 * exchanges, it stores the key, the name and the exchanges in fields, lets the superclass run, and
 * then inserts the generated keys at row 0 of the new table. getPanelName and getPanelHeight read
 * those fields, which are only assigned before the super call, so they depend on that order.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.actions.AddWatchlistTableAction;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** Action for adding a new watchlist table Panel where all the existing StockExchanges are taken into account.
 * @deprecated
 * */
@Deprecated
public class AddWatchlistTableWithSEActionDE extends AddWatchlistTableAction
{
	/**
	 * Preferred quote key of the active panel, set at the start of each run; its security code is
	 * reused for every generated key and for the panel name.
	 */
	private IQuoteKey m_quoteKey;
	private CSValue m_name;
	/**
	 * Taken from SecurityInfo.getStockExchanges(); createQuoteKeys casts each element to Map.Entry
	 * and uses its key as the exchange code.
	 */
	private Collection m_stockExchanges;
	
	public AddWatchlistTableWithSEActionDE()
	{
		dialogTitel = NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.AddWatchlistTableWithSEAction");
	}

	/**
	 * Returns 1 only after the table was created and filled, and 2 on every other path: an
	 * unsuitable panel, no exchanges, or an exception.
	 */
	protected int applicationActionPerformed(ActionEvent event) throws Exception
	{
		IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();
		if (panel instanceof IFirstLevelDescriptorsKeeper)
		{
			setActionParent(panel.getComponent());
			
			IFirstLevelDescriptorsKeeper keeper = (IFirstLevelDescriptorsKeeper) panel;
			m_quoteKey = keeper.getPreferedQuoteKey();
			ISecurityInfoManager infoSynchMan = OSGiServices.get(ISecurityInfoManager.class);
			// 63: requested security info flags
			SecurityInfo info = OSGiServices.get(ISecurityInfoManager.class).getSecurityInfo(
					infoSynchMan.createSecurityData(m_quoteKey.getSecurityCode(), m_quoteKey.getSecurityCodeType(), null), 63);
			// Null or empty exchange lists lead to the "nostockexchanges" message instead of
			// opening a table.
			if(info != null && info.getStockExchanges() != null && info.getStockExchanges().size()!=0){
			m_name = info.get(19);
			
			m_stockExchanges = info.getStockExchanges();
			
			try
			{
				// The superclass call comes first because userPanel, which is cast to
				// WatchlistTable below, is read only after it.
				super.applicationActionPerformed(event);
				
				Collection keys = createQuoteKeys(); 
				((WatchlistTable)userPanel).getWatchlistTableModel().insertQuoteKeys(keys, 0);
			}
			
			catch (Exception exc)
			{
				// close table in case something went wrong
				userPanel.close();
				// Reached after userPanel.close() has discarded the half-built table, so a failed
				// fill leaves no empty panel behind.
				String errMsg = NLS.getNLS("watchlist.usertablename.error");
				OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(errMsg, getActionParent());
				return 2;
			}
			
			return 1;
			}
			else{
				
				{
					String errMsg = NLS.getNLS("watchlist.usertablename.nostockexchanges");
					OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(errMsg, getActionParent());
					return 2;
				}
				
			}
		}
		return 2;
	}
	
	/**
	 * Builds one key per exchange from the stored security code and the entry's key. Any exception
	 * ends the loop silently and returns the keys built so far, which may be empty.
	 */
	private Collection createQuoteKeys()
	{
		Collection result = new ArrayList();
		
		try
		{
			String securityCode = m_quoteKey.getSecurityCode();
			for (Iterator it=m_stockExchanges.iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				
				IQuoteKey key = OSGiServices.get(IQuoteKeyFactory.class).
					getQuoteKey(securityCode, null, (String) entry.getKey());
				result.add(key);
			}
		}
		
		catch (Exception exc)
		{
			// ignore
		}
		
		return result;
	}

	/**
	 * Refuses when a BaseTable has more than one selected row. Otherwise it needs a non-null,
	 * non-proprietary preferred key with a non-empty security code. The && order ensures the key
	 * is null-checked before its methods are called.
	 */
	public boolean canPerform()
	{
		boolean result = false;
		
		IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();
		if (panel instanceof BaseTable)
		{
			int count = ((BaseTable) panel).getTable().getSelectedRowCount();
			if (count > 1)
			{
				return false;
			}
		}
		
		if (panel instanceof IFirstLevelDescriptorsKeeper)
		{
			IFirstLevelDescriptorsKeeper keeper = (IFirstLevelDescriptorsKeeper) panel;

			IQuoteKey key = keeper.getPreferedQuoteKey();
			result = key != null && !key.isPropriarity() &&
				        !CSValueHelper.checkForNull(key.getSecurityCodeObject().getSecurityCode()) &&
				        key.getSecurityCode().length()>0;
		}
		
		return result;
	}
	
	public boolean showDialog()
	{
		return false;
	}
	
	/**
	 * Joins the security code and the localized name, for example "ABC 123" plus "Foo AG" gives
	 * "ABC 123 Foo AG". The panel manager then derives a valid panel name from that base.
	 */
	public String getPanelName()
	{
		StringBuffer name = new StringBuffer();
		name.append(m_quoteKey.getSecurityCode()).append(" ").append(m_name.getLocalizedValue());
		return OSGiServices.get(IPanelManager.class).getValidNameFromBase(name.toString(), null);
	}
	
	/**
	 * Sizes the table to fit its rows: row height times exchange count plus 70. For example, 16 ×
	 * 5 + 70 = 150. If the result exceeds the screen height, it is capped at the screen height
	 * minus 40, so 50 rows on a 768-pixel screen give 870, which becomes 728.
	 */
	protected int getPanelHeight()
	{
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		int result = ((BaseTable) (Object) userPanel).getTable().getRowHeight() * m_stockExchanges.size() + 70;
		if (result > dimension.getHeight())
		{
			result = (int) (dimension.getHeight() - 40);
		}
		return result;
	}
	
}
