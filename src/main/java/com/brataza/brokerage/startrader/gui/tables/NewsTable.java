/*
 * Shows news for one chosen day, picked from a combo box of today and the 30 days before it, with
 * a refresh button that reloads that day. Choosing a date parses the box text back to a Date and,
 * if it differs from the last subscribed day, unsubscribes the old day from the news service and
 * subscribes the new one, keeping the old and current request fields in step. The refresh button
 * instead clears the entries and asks the service once for the chosen day. Demo panels build none
 * of these controls, and template or demo panels skip every service call.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.FocusSelectComboBox;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.news.INewsService;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.util.nls.NLS;
import com.extensions.gui.utils.DrawTools;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.w3c.dom.Element;

public class NewsTable extends NewsBaseTable {

	private static Logger logger
			= Logger.getLogger(NewsTable.class.getName());
	
	JLabel lValidityDate;
	private FocusSelectComboBox validityDateBox;
	JButton refreshButton;
	
	public NewsTable(String productNumber, String tableName, String language){
		super(productNumber, tableName, language);
		initComponents(language);
	}
	
	public NewsTable(String productNumber, String tableName){
		this(productNumber, tableName,null);
	}
	
	public NewsTable(String productNumber){
		this(productNumber,null,null);
	}
	
	/**
	 * Ignores a key equal to the preferred one; otherwise it filters entries by the key's security
	 * code and, if no day was requested yet, sets the current request date to now.
	 */
	public void quoteKeyChanged(final IQuoteKey quoteKey){
		if (getPreferedQuoteKey()!=null && getPreferedQuoteKey().equals(quoteKey))
			return;
		setFilter(quoteKey.getSecurityCode());
		if (currentrequestDate==null)
			currentrequestDate = new GregorianCalendar().getTime();
	}
	
	protected void buildLatestNewsComponents(){
        lValidityDate = new JLabel(NLS
                .getNLS("news.tablename.date"));

		validityDateBox = new FocusSelectComboBox(buildDateOptions());
		validityDateBox.setOptimalWidthFor("27.11.2006");
		validityDateBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tfValidityDate_actionPerformed(e);
			}
		});		
		// Index 0 is always today; see buildDateOptions. The box's text field sets its text on the
		// event thread, so the first selection runs there too, after the text is set.
		DrawTools.invokeInAWT(new Runnable() {
			public void run() {
				validityDateBox.setTextValue((String)validityDateBox.getItemAt(0));
				validityDateBox.setSelectedIndex(0);
			}
		});
		
		refreshButton= new HeaderButton(GlobalConf.getImageIcon("Refresh"));
		refreshButton.setMargin(new Insets(0, 0, 0, 0));
		refreshButton.setToolTipText(NLS.getNLS("news.tablename.refreshnews.tooltip"));
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reloads the day shown in the box once, without changing the subscription.
				refreshNews(true);
			}
		});
		refreshButton.setDefaultCapable(true);
		
		
	}
	
	
	private void initComponents(String language) {
		// Demo panels get no date box or refresh button; configureHeader checks the same flag
		// before adding them.
		if (!isDemoPanel){
			buildLatestNewsComponents();
		}		
	}
	
	public void configureHeader(Tile headerPanel) {
		super.configureHeader(headerPanel);
		
		if (!isDemoPanel){
			headerPanel.add(lValidityDate);
			headerPanel.add(validityDateBox, new Integer(2));
			headerPanel.add(refreshButton, new Integer(1));
		}
	}

	public String getValidityDate() {
		// Returns the typed text, which may differ from the selected item; callers parse it with
		// the formatter's long-date parser.
		return validityDateBox.getTextValue();
	}

	/**
	 * Builds 31 entries, newest first: today at index 0, then each earlier day. For example, on 31
	 * January the list runs 31 January, 30 January, down to 1 January, which is 30 steps back.
	 */
	private Vector<String> buildDateOptions() {
		Vector<String> result = new Vector<String>();
		GregorianCalendar now = new GregorianCalendar();
		result.add(OSGiServices.get(IFormaterFactory.class).getLongDate(now));
		// current is the same object as now, so each add moves the shared calendar back one day;
		// now is not read again after the first entry.
		GregorianCalendar current=now;
		for (int i = 0; i < 30; i++) {
			current.add(GregorianCalendar.DAY_OF_YEAR,-1);
			result.add(OSGiServices.get(IFormaterFactory.class).getLongDate(current));
		}
		return result;
	}
	
	public void close() {
		super.close();
		// Only when ntm is set does it unsubscribe the last subscribed day and clear the entries.
		if (ntm!=null){
			INewsService ns = OSGiServices.get(INewsService.class);			
			ns.unsubscribeNews(oldrequestDate, this);		 
			removeAllEntries();
		}
		
	}

	void refreshNews(boolean isToday) {
		// The search button stays disabled during the call, and the finally block re-enables it on
		// every path, including the early returns.
		searchButton.setEnabled(false);
		try {
            if (isTemplatePanel() || this.isDemoPanel)
                return;
            // If the text can't be parsed, any exception thrown here is caught and logged, and the
            // table is left unchanged.
            Date refreshTime = OSGiServices.get(IFormaterFactory.class)
                    .parseLongDate(getValidityDate()).getTime();
            if (refreshTime==null)
            	return;
            loadingStart();
            // Old entries are cleared before the request, so only the chosen day's news is shown.
            removeAllEntries();
            INewsService ns = OSGiServices.get(INewsService.class);
            ns.refreshNewsForDay(refreshTime, this);
			
		} catch (Exception ex) {
			logger.log(1, ex);
		} finally {
			searchButton.setEnabled(true);
		}
	}	

	void tfValidityDate_actionPerformed(ActionEvent e) {
		// unsubscribe last and subscribe new
		try {

			if (isTemplatePanel() || this.isDemoPanel)
				return;
			Date requestTime = OSGiServices.get(IFormaterFactory.class)
                                           .parseLongDate(getValidityDate()).getTime();
            if (requestTime==null)
            	return;
            // The request is only applied when the text parsed to a date; the subscription logic
            // lives in applyRequestDate.
            applyRequestDate(requestTime);
			
		} catch (Exception ex) {
			logger.log(1, ex);
		}

	}

	public void load(Element w) {
		super.load(w);
		if (isDemoPanel || isTemplatePanel())
			return;
	}

	/**
	 * @param value the day whose news are requested
	 */	
	private void applyRequestDate (Date value){
		// The current date and key are set even when the day is unchanged; only a different day
		// triggers resubscription.
		currentrequestDate = value;
		currentRequestKey = convertDateToString(value);
		

		// compareTo counts two Date objects for the same instant as equal, so picking the same day
		// again does nothing further.
		if (oldrequestDate == null
				|| currentrequestDate.compareTo(oldrequestDate) != 0) {
			// subscribe news for the newly requested day
			if (oldrequestDate != null) {
				INewsService ns = OSGiServices.get(INewsService.class);
				// unsubscribe old request
				
				ns.unsubscribeNews(oldrequestDate, this);
			}
			loadingStart();
			INewsService ns = OSGiServices.get(INewsService.class);
			ns.subscribeNews(currentrequestDate, this);
			// Recording the subscribed day here is what lets the next change, or close,
			// unsubscribe it.
			oldrequestDate = currentrequestDate;
			oldRequestKey = currentRequestKey;
		}
	}


	@Override
	public String getOrderSourceCode() {
		return "14"; //$NON-NLS-1$
	}


}
