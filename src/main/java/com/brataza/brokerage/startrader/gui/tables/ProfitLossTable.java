/*
 * Abstract base for profit-and-loss tables that act as quote-key link sources. Listener-id
 * bookkeeping is handed to an IQuoteKeyLinkSource created by the IQuotekeyLinksManager service.
 * The table registers itself with that manager when built and unregisters in close(). A single
 * cell click fires linked listeners with the subclass's preferred quote key. The header icon shows
 * only while listener ids exist, and the link configuration is saved and loaded with the table's
 * XML.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.util.nls.NLS;

import java.util.List;

import javax.swing.JTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ProfitLossTable extends BaseTable implements IOrderActionSource, IQuoteKeyLinkSource {
	
	protected IQuoteKeyLinkSource quoteKeyLinkSourceImpl;
	protected QuoteKeyLinkSourceIcon linkSourceIcon;
	
	
	public ProfitLossTable(String title){
		super(title);
		// Must run before anything else in the constructor: the unique-id getter and setter and
		// linkedStateChanged all go through this delegate.
		quoteKeyLinkSourceImpl = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSource();
		setPopupMenu();
		getTable().addMouseListener(new TableCellClickListener());
		
		// Falls back to the table identifier when the delegate has no id yet, so the table
		// registers below with an id.
		if (getQuoteKeyLinkableUniqueId() == null) {
			setQuoteKeyLinkableUniqueId(getIdentifier());
		}
		
		OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
		
		// The icon is still null at this point unless configureHeader already ran, in which case
		// only its visibility is updated.
		linkedStateChanged();
	}
	
	public void configureHeader(Tile header) {
		super.configureHeader(header);
		// Creates the icon once and reuses it on later header configurations; linkedStateChanged
		// then sets its visibility.
		if (linkSourceIcon == null) {
			linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
		}
		addToRightHeader(linkSourceIcon);
		
		linkedStateChanged();
	}
	
	//+++ IQuoteKeyLinkSource implementation
	public void addQuoteKeyListenerId(String listenerId) {
		quoteKeyLinkSourceImpl.addQuoteKeyListenerId(listenerId);
	}

	public void removeQuoteKeyListenerId(String listenerId) {
		quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(listenerId);
	}
	
	
	
	public List getQuoteKeyListenersIds() {
		return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
	}
	
	public String getLinkSourceName() {
		return getTitle();
	}

	public String getLinkSourceType() {
		return  NLS.getNLS("LinkType.ProfitAndLoss"); //$NON-NLS-1$
	}
	
	
	public String getQuoteKeyLinkableUniqueId() {
		return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
	}
	
	
	
	public void setQuoteKeyLinkableUniqueId(String uniqueId) {
		quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(uniqueId);
	}
	
	
	/**
	 * Returns false for a null key, for no registered listener ids, or for a key whose verify()
	 * throws QuoteKeyException. Only a non-null, verifying key with at least one listener id
	 * passes.
	 */
	protected boolean isFiringOfLinkableListenersPossible(IQuoteKey qk) {
		
		if(qk == null) {
			return false;
		}
		
		if (getQuoteKeyListenersIds().size() == 0) {
			return false;
		}
		
		try {
			qk.verify();
		} catch (QuoteKeyException e) {
			return false;
		}
		
		return true;
		
	}
	
	protected void fireLinkableListeners(){
		fireLinkableListeners(getPreferedQuoteKey());
	}
	
	public void fireLinkableListeners(IQuoteKey qk) {
		
		if (isFiringOfLinkableListenersPossible(qk)) {
			quoteKeyLinkSourceImpl.fireLinkableListeners(qk);
		}
	}
	
	
	public void linkedStateChanged() {
		
		
		if (linkSourceIcon != null) {
            
			// Visible only while at least one listener id is registered.
			linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
		}
	}
	
	public void close() {
		super.close();
		OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
		
	}
	
    /**
     * Cell click listener, which fires the linkable listeners when a cell is clicked once.
     */
    public class TableCellClickListener extends CellClickListener {
        
        public synchronized void cellClicked(int clickCount, int row, int column, JTable table) {
            int modelColumn = table.convertColumnIndexToModel(column);
            if (clickCount == 1) {
                doOneClickAction(modelColumn, row);
                
            } 
        }
        
        protected void doOneClickAction(int column, int row) {
            fireLinkableListeners();            
        }
        
    }
	
    
	protected void writeAdditionalXMLAttributes(Element tableElement, Document doc) {
		
		// Template panels skip saving the link configuration; non-template tables write it into
		// tableElement.
		if (!isTemplatePanel()) {
		
			OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, doc, tableElement);
		}

	}
	
	protected void loadAdditionalXML(Element tableElement) {
		try {
			// Any exception while reading the link configuration is printed and swallowed, so the
			// rest of the table loads.
			OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, tableElement);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getOrderSourceCode() {
		return  "18"; //$NON-NLS-1$
	}

	/**
	 * Subclasses supply the key for single-click firing; returning null stops firing.
	 */
	public abstract IQuoteKey getPreferedQuoteKey();
}
