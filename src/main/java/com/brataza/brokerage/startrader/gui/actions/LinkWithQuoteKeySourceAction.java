/*
 * Opens a dialog that links or relinks the containing panel with a quote key source, passing it
 * the panel and the listener given at construction.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.dialogs.LinkWithQuoteKeySourceDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;

import java.awt.event.ActionEvent;

/**
 * action for (re-)linking the panel with a quoteKey source
 */
public class LinkWithQuoteKeySourceAction extends NoScopedAction implements Images {

	private IQuoteKeyLinkListener quoteKeyLinkListener;	
	private IBasePanel panel = null;

	public LinkWithQuoteKeySourceAction(IBasePanel containingPanel, IQuoteKeyLinkListener quoteKeyLinkListener) {
		super("Link");
		this.panel = containingPanel;
		this.quoteKeyLinkListener = quoteKeyLinkListener;
	}	

	protected int applicationActionPerformed(ActionEvent e) throws Exception {
		// show is called and 1 is returned whatever the user does in the dialog.
		new LinkWithQuoteKeySourceDialog(panel, quoteKeyLinkListener).show();
		return 1;
	}	
}
