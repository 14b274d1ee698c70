/*
 * Opens a configured URL template in the browser for the quote key preferred by the current panel,
 * filling in its security code, code type and stock exchange. A table container is first unwrapped
 * to its table. canPerform decides whether the action is offered, and applicationActionPerformed
 * builds the URL and opens it.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.awt.event.ActionEvent;

/**
 * Action for LinksMenu
 */
public class LinksMenuAction extends ScopedAction {

    private static Logger logger = Logger.getLogger(LinksMenuAction.class.getName());

    /**
     * Template with %...% placeholders; when it is null, the action neither performs nor is
     * offered.
     */
    protected String url;

    public LinksMenuAction(String name, String url) {
        this.url = url;
        loadNameWithoutNls(name);
    }
    
    public int applicationActionPerformed(ActionEvent e, IBasePanel panel) {
        int returnValue = 2;
        try {
            if (panel instanceof BaseTableContainer) {
                panel = ((BaseTableContainer)panel).getBaseTable();
            }
            // Only panels that supply a preferred quote key are handled; any other panel leaves
            // the result at 2.
            if ((panel instanceof IFirstLevelDescriptorsKeeper) && (url != null)) {
                setActionParent(panel.getComponent());
                IQuoteKey preferedQuoteKey = ((IFirstLevelDescriptorsKeeper) panel).getPreferedQuoteKey();
                if (preferedQuoteKey == null) {
                    return 2;
                }
                // The key checks and guesses its type here, before its codes are read for the URL.
                preferedQuoteKey.checkAndGuessType();
                String browserUrl = getBrowserUrl(preferedQuoteKey);
                BrowserControl.displayURL(browserUrl, panel.getComponent());
                returnValue = 1;
            }
        } catch (Exception ex) {
            // Any failure, including one raised while building or opening the URL, is logged and
            // reported as 2.
            logger.log(1, ex);
            return 2;
        }
        return returnValue;
        
    }

    /**
     * Each placeholder is replaced wherever it occurs. For example,
     * "q=%SECURITY_CODE%&ex=%STOCKEXCHANGE_ID%" with code ABC and exchange TRG becomes
     * "q=ABC&ex=GAT". %SECURITY_CODE% does not match inside %SECURITY_CODE_TYPE%, because an
     * underscore follows CODE there, not a percent sign.
     */
    public String getBrowserUrl(IQuoteKey preferedQuoteKey) throws Exception {
        return url.
        replaceAll("%SECURITY_WKN%", preferedQuoteKey.getSecurityCode()).
        replaceAll("%SECURITY_CODE%", preferedQuoteKey.getSecurityCode()).
        replaceAll("%SECURITY_CODE_TYPE%", preferedQuoteKey.getSecurityCodeType()).
        replaceAll("%STOCKEXCHANGE_ID%", mapStockExchangeId(preferedQuoteKey.getStockExchangeId()));
    }
    
    /**
     * TRG is mapped to GAT; any other id, including null, is returned unchanged.
     */
    private String mapStockExchangeId(String stockExchangeId) {
        if ("TRG".equals(stockExchangeId)) {
            return "GAT";
        } else {
            return stockExchangeId;
        }
    }
    
    private static final String STOCKEXCHANGE_ID_TOKEN = "%STOCKEXCHANGE_ID%";
    
    /**
     * The action is offered only under all of these conditions: at most one table row is selected
     * and the base check passes. The preferred key is not null, isPropriarity returns false for
     * it, and it has a non-empty security code. If the template uses the exchange placeholder, the
     * key must also have a non-null exchange with a non-empty id.
     */
    public boolean canPerform() {
        IBasePanel panel = getProcessedPanel();
        if (panel instanceof BaseTableContainer) {
            panel = ((BaseTableContainer) panel).getBaseTable();
        }
        if (panel instanceof BaseTable) {
            BaseTable baseTable = (BaseTable) panel;
            if (baseTable.getTable().getSelectedRowCount() > 1) {
                // only one selected row is used -> hide actions for Multi-Selection
                return false;
            }
        }
        
        if ((panel instanceof IFirstLevelDescriptorsKeeper) && (url != null) && canActionPerform()) {
            IQuoteKey preferedQuoteKey = ((IFirstLevelDescriptorsKeeper) panel).getPreferedQuoteKey();
            if (preferedQuoteKey == null) 
                return false;
            if (preferedQuoteKey.isPropriarity()) {
                return false;
            }
            if (CSValueHelper.checkForNull(preferedQuoteKey.getSecurityCodeObject().getSecurityCode())) 
                return false;
            if (preferedQuoteKey.getSecurityCode().length() > 0) {
                // Without the exchange placeholder, a non-empty security code is enough.
                if (url.indexOf(STOCKEXCHANGE_ID_TOKEN) < 0) return true;
                if (CSValueHelper.checkForNull(preferedQuoteKey.getStockExchange())) 
                    return false;
                if (preferedQuoteKey.getStockExchangeId().length() > 0) return true;
            }
        }
        return false;
    }
    
        
    /**
     * Keeps the base class check reachable from canPerform, which overrides it.
     */
    protected boolean canActionPerform() {
        return super.canPerform();
    }
    
}
