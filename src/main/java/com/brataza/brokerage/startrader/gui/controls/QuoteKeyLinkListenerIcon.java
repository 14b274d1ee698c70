/*
 * Header button whose tooltip lists the panels that this icon's quote key link listener is linked
 * to, and rebuilds that list on every tooltip request. The listener's linked source ids are
 * resolved through the IQuotekeyLinksManager service and sorted into watchlists, security info
 * panels and other panels, in that fixed order. Clicking runs a LinkWithQuoteKeySourceAction built
 * from the parent panel and the same listener.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.actions.LinkWithQuoteKeySourceAction;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public  class QuoteKeyLinkListenerIcon extends HeaderButton {
	
	
	private IQuoteKeyLinkListener listener;

	
	public QuoteKeyLinkListenerIcon(BasePanel parent, IQuoteKeyLinkListener listener) {
		super(GlobalConf.getImageIcon("Link"));
		this.listener = listener;		
		// A non-null tooltip text registers a Swing component with the tooltip manager, so the
		// empty string only turns tooltips on. The shown text comes from
		// getToolTipText(MouseEvent).
		this.setToolTipText("");
		this.setAction(new LinkWithQuoteKeySourceAction(parent, listener));
	}
	
	
	/**
	 * The mouse position is ignored, and the list is built anew on each request, so it shows the
	 * links as they are at that moment.
	 */
	public String getToolTipText( MouseEvent event ){
		return generateQuoteKeyLinkIconTooltip();
	}
	
	protected String generateQuoteKeyLinkIconTooltip() {
		List sourceIds = listener.linkedSources();
		int count=0;
		
		IQuotekeyLinksManager manager = OSGiServices.get(IQuotekeyLinksManager.class);
		String sourceId;
		LinkedList watchlistPanels = new LinkedList();
		LinkedList sourceInfoPanels = new LinkedList();
		LinkedList unknownPanels = new LinkedList();

		BasePanel panel;
		for (Iterator it = sourceIds.iterator(); it.hasNext();) {
			sourceId = (String) it.next();
			// Ids that the manager cannot resolve come back null and are left out. Any resolved
			// object must be a BasePanel, or this cast throws.
			panel = (BasePanel) manager.getQuoteKeyLinkableByUniqueId(sourceId);
			
			if (panel != null) {
				if (panel instanceof WatchlistTable) {
					watchlistPanels.add(panel);
				} else if (panel instanceof SecurityInfoPanel) {
					sourceInfoPanels.add(panel);
				} else {
					unknownPanels.add(panel);
				}
				count++;
			}
		}
		
		StringBuffer text = new StringBuffer();
		
		text.append("<html>");
		text.append(NLS.getNLS("link.listener.icon.tooltip.title"));

		// A heading is written only for a group that has entries. With no resolvable sources, the
		// tooltip holds just the title inside the html tags.
		if (watchlistPanels.size() > 0) {
			text.append(NLS.getNLS("link.icon.tooltip.watchlists"));
			text.append(formatPanelList(watchlistPanels));
		}
		
		if (sourceInfoPanels.size() > 0) {
			text.append(NLS.getNLS("link.icon.tooltip.security.info.panels"));
			text.append(formatPanelList(sourceInfoPanels));
		}

		if (unknownPanels.size() > 0) {
			text.append(NLS.getNLS("link.icon.tooltip.unknown.panels"));
			text.append(formatPanelList(unknownPanels));
		}
					
		text.append("</html>");
		return text.toString();
	}

	private String formatPanelList(LinkedList panels) {
		Iterator panelIter = null;
		BasePanel panel = null;
		String panelTitle = null;
		StringBuffer buff = new StringBuffer();
		
		for (panelIter = panels.iterator(); panelIter.hasNext();) {
			panel = (BasePanel) panelIter.next();
			
			panelTitle = Util.convertToHTMLString(panel.getTitle());
			// Each title starts on a new line, indented by five non-breaking spaces and a dash.
			// Titles pass through Util.convertToHTMLString before they go into the HTML.
			buff.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-&nbsp;");
			buff.append(panelTitle);
		}
		
		return buff.toString();
	}
}
