/*
 * Builds, on each tooltip request, an HTML list of the panels that listen to this icon's link
 * source. The resolved panels are grouped into charts, security info panels and any other panels,
 * in that fixed order. The ids come from the source's getQuoteKeyListenersIds and are resolved one
 * by one through the IQuotekeyLinksManager service.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel;
import com.brataza.brokerage.startrader.gui.panels.chart.IChartPanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;

/**
 * Icon of an IQuoteKeyLinkSource; its tooltip lists the panels
 * linked to the source.
 */
public class QuoteKeyLinkSourceIcon extends JLabel {

	private IQuoteKeyLinkSource source = null;

	/**
	 * Constructor
	 * 
	 * @param source
	 *            the source whose linked panels are shown in the tooltip
	 */
	public QuoteKeyLinkSourceIcon(IQuoteKeyLinkSource source) {
		super(GlobalConf.getImageIcon("LinkBase"));
		this.source = source;
		// Being empty but non-null, this turns on Swing tooltips for the label. The text actually
		// shown is produced by getToolTipText(MouseEvent) each time the pointer hovers.
		this.setToolTipText("");
	}

	public String getToolTipText( MouseEvent event ){
		return generateQuoteKeyLinkIconTooltip();
	}
	
	protected String generateQuoteKeyLinkIconTooltip() {
		List sourceIds = source.getQuoteKeyListenersIds();
		int count=0;
		
		IQuotekeyLinksManager manager = OSGiServices.get(IQuotekeyLinksManager.class);
		String sourceId;
		LinkedList chartPanels = new LinkedList();
		LinkedList sourceInfoPanels = new LinkedList();
		LinkedList unknownPanels = new LinkedList();

		BasePanel panel;
		for (Iterator it = sourceIds.iterator(); it.hasNext();) {
			sourceId = (String) it.next();
			// Ids that no longer resolve give null and are skipped. A resolved object that is not
			// a BasePanel makes this cast throw ClassCastException.
			panel = (BasePanel) manager.getQuoteKeyLinkableByUniqueId(sourceId);
			
			if (panel != null) {
				if (panel instanceof IChartPanel) {
					chartPanels.add(panel);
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
		text.append(NLS.getNLS("link.source.icon.tooltip.title"));

		// Each heading is written only when its group has entries. If nothing resolves, the
		// tooltip holds only the title between the html tags.
		if (chartPanels.size() > 0) {
			text.append(NLS.getNLS("link.icon.tooltip.charts"));
			text.append(formatPanelList(chartPanels));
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
			
			// Titles pass through Util.convertToHTMLString before they go into the HTML. Each
			// entry starts on a new line, indented by five non-breaking spaces and a dash.
			panelTitle = Util.convertToHTMLString(panel.getTitle());
			buff.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-&nbsp;");
			buff.append(panelTitle);
		}
		
		return buff.toString();
	}
}
