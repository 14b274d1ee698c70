/*
 * Loads one depot's portfolio from the backend service MWPortfolioInq and rebuilds that depot's
 * totals and position list from the XML reply. The constructor gets a request from the default
 * request service, passing a private template (service name, error texts) and itself as the
 * context. updatePortfolio sets the cancel trigger, writes DEPOTNO into the request document,
 * executes the request, then parses the reply while depot notifications are suspended. parseReply
 * sets the three depot totals and turns each ROW of the POSITION rowset into a PortfolioPosition
 * through getPortfolioPosition. It then either replaces the depot's portfolio with the parsed
 * positions or clears it.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.Depot;
import com.brataza.brokerage.startrader.businessmodel.PortfolioPosition;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotInputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotOutputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityTotalAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossPercentDE;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefreshPortfolioRequestDE implements IRequestContext {

    /**
     * Cast from the Depot given to the constructor; a Depot that is not a DepotDE makes the
     * constructor throw ClassCastException.
     */
    protected DepotDE depot;
    /**
     * Obtained once in the constructor and reused by every updatePortfolio call; both the outgoing
     * document and the reply are read through it.
     */
    protected IRequest request;
    /**
     * Field initializers run before the constructor body, so the template already exists when it
     * is passed to getRequest.
     */
    private IRequestTemplate requestTemplate = new PortfolioRequestTemplate();


    public RefreshPortfolioRequestDE(
            Depot depot) {

        this.depot = (DepotDE) depot;
        request =
            OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(requestTemplate, this);
    }


    public void updatePortfolio(
            CancelTrigger cancelTrigger) throws ClassifiedException {

        request.setCancelTrigger(cancelTrigger);
        // The request document is filled before execute so that the depot number goes out with it.
        this.fillRequest();
        this.request.execute();

        // Notifications stay held while totals and positions are replaced. The finally block
        // resumes them and calls hasBeenModified even if parseReply throws, so a failed parse
        // never leaves the depot suspended.
        this.depot.suspendNotifications(true);
        try {
            this.parseReply();
        } finally {
            this.depot.suspendNotifications(false);
            this.depot.hasBeenModified();
        }
    }


    /**
     * Returns the same request instance that updatePortfolio executes.
     */
    public IRequest getIRequest() {

        return request;
    }


    // ********************** IRequestContext implementation ************* //


    @Override
    public Element fillRequest() {

        // Writes into the request's own document and returns its root element, so the caller gets
        // the element that now holds DEPOTNO.
        Document doc = request.getRequest();
        Element root = doc.getDocumentElement();
        this.fillRequest(doc, root);
        return root;
    }


    protected void fillRequest(
            Document doc, Element root) {

        // Only the depot number is sent. Subclasses can override this two-argument form to append
        // more elements.
        DomHelper.addElement(doc, root, "DEPOTNO", depot.getNumber().getSystemValue());
    }


    @Override
    public void parseReply() throws ClassifiedException {

        // Each total is set only when its element reading is not null. A string the factory
        // rejects is printed and skipped, leaving the depot's earlier total unchanged.
        Document reply = this.request.getReply();

        // Fills all data in DepotDE.

        String depotBalance = DomHelper.getElementValueFromDocument(reply, "DEPOT_BALANCE");
        if (depotBalance != null) {
            try {
                this.depot.setBalance(OSGiServices.get(ICSValueFactory.class).get(ICSDepotBalance.class, depotBalance));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String sumProfitLoss = DomHelper.getElementValueFromDocument(reply, "SUM_PROFIT_LOSS");
        if (sumProfitLoss != null) {
            try {
                this.depot.setSumProfitLoss(OSGiServices.get(ICSValueFactory.class).get(ICSSumProfitLossDE.class, sumProfitLoss));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String sumProfitLossPercent = DomHelper.getElementValueFromDocument(reply, "SUM_PROFIT_LOSS_PERCENT");
        if (sumProfitLossPercent != null) {
            try {
                this.depot.setSumProfitLossPercentage(OSGiServices.get(ICSValueFactory.class).get(ICSSumProfitLossPercentDE.class,
                            sumProfitLossPercent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NodeList positionRows = null;
        // The lookup selects the ROWSET whose name attribute is POSITION. If it is not found, the
        // resulting NullPointerException is swallowed and positionRows stays null, which later
        // clears the portfolio.
        try {
            positionRows =
                DomHelper.getElement(reply.getDocumentElement().getChildNodes(), "ROWSET", "name", "POSITION")
                    .getChildNodes();
        } catch (NullPointerException e) {
            // don't stop just because the reply didn't have the requested structure
        }

        // now run through all positions

        List<IPortfolioPosition> newPositions = null;

        // Read once before the loop. When true, each parsed position goes through
        // modifyPortfolioPosition, and the object it returns is the one kept.
        boolean userDataLoaded = this.depot.isUserDataLoaded();
        if (positionRows != null) {
            // create position objects
            int nbrOfPositions = positionRows.getLength();
            newPositions = new Vector<IPortfolioPosition>(nbrOfPositions);
            for (int j = 0; j < nbrOfPositions; j++) {

                Node row = positionRows.item(j);
                // Only child nodes named ROW are turned into positions; every other child node of
                // the rowset is skipped.
                if (row.getNodeName().equals("ROW")) {
                    NodeList positionData = row.getChildNodes();
                    if (positionData != null) {
                        IPortfolioPosition portfolioPosition = null;
                        // A row whose parsing throws is printed and dropped, so one bad row does
                        // not stop the rows after it.
                        try {
                            portfolioPosition = getPortfolioPosition(positionData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (portfolioPosition != null) {
                            if (userDataLoaded) { // position will be merged with presently
                                // created position
                                portfolioPosition =
                                    depot.modifyPortfolioPosition(portfolioPosition);
                            }
                            newPositions.add(portfolioPosition);
                        }
                    }
                }
            }
        }

        // clear old portfolio and add new portfolio to depot
        if (newPositions != null && !newPositions.isEmpty()) {
            // Reached only with at least one parsed position. A missing rowset, no ROW children,
            // or only failing rows all lead to clearPortfolio instead.
            this.depot.setPortfolio(newPositions);
        } else {
            this.depot.clearPortfolio();
        }
    }


    // ********************* internal methods *********** //
    /**
     * Creates a new portfolio position and fills it with the position data of the reply.
     *
     * @param positionData Portfolio position data of the reply
     * @return the newly created portfolio position
     */
    protected IPortfolioPosition getPortfolioPosition(
            NodeList positionData) {

        // first of all find out what to put in
        String isin = null;
        String wkn = null;
        String securityName = null;

        // required to analyze stock exchange information
        String internetStockExchange = null;

        String purchaseQuotation = null;

        String securityNominal = null;
        String securityTotalAmount = null;
        String securityRemainingAmount = null;

        String costValue = null;
        String positionValue = null;

        String profitLossAbsolute = null;
        String profitLossString = null;

        String quotations = null;
        String sellPossible = null;
        String blockedPosition = null;

        String openDepotOutputs = null;
        String OpenDepotInputs = null;
        String executedPurchases = null;
        String openPurchases = null;
        String executedSales = null;
        String openSales = null;

        // create position with ClassResolver
        PortfolioPosition position =
                ClassResolver.getObject(PortfolioPosition.class, new Object[] { depot.getNumber() });

        // And then extract from the reply data the data of the current portfolio position.

        isin = DomHelper.getElementValue(positionData, "SECURITY_ISIN");
        // Every value read from the row is wrapped by createCSValue and set on the position, null
        // readings included. Here the ISIN is set first, before the code is chosen.
        position.set(ICSSecurityIsin.class, this.createCSValue(ICSSecurityIsin.class, isin));

        wkn = DomHelper.getElementValue(positionData, "SECURITY_WKN");
        // Code selection matches the depot row handling: a non-empty WKN first, otherwise a
        // non-empty ISIN, otherwise no code and no code type are set.
        if (wkn != null && wkn.length() > 0) {
            position.set(ICSSecurityCode.class, this.createCSValue(ICSSecurityCode.class, wkn));
            position.set(ICSSecurityCodeType.class, this.createCSValue(ICSSecurityCodeType.class, "WKN"));
        } else if (isin != null && isin.length() > 0) {
            position.set(ICSSecurityCode.class, this.createCSValue(ICSSecurityCode.class, isin));
            position.set(ICSSecurityCodeType.class, this.createCSValue(ICSSecurityCodeType.class, "ISIN"));
        }

        blockedPosition = DomHelper.getElementValue(positionData, "BLOCKED_POSITION");

        // Null, empty and "0" all normalise to "00". For example "" becomes "00", while "05" stays
        // "05".
        if (blockedPosition == null || blockedPosition.length() == 0 || blockedPosition.equals("0")) {
            blockedPosition = "00";
        }

        position.set(ICSBlockedPositionDE.class, this.createCSValue(ICSBlockedPositionDE.class, blockedPosition));

        // Sellability is derived only from the normalised block code: "00" gives "1" and anything
        // else gives "0" (for example "05" gives "0"). No SELL_POSSIBLE column is read for
        // portfolio rows.
        sellPossible = ("00".equals(blockedPosition)) ? "1" : "0";
        position.set(ICSSellPossible.class, this.createCSValue(ICSSellPossible.class, sellPossible));

        securityName = DomHelper.getElementValue(positionData, "SECURITY_NAME");
        position.set(ICSSecurityName.class, this.createCSValue(ICSSecurityName.class, securityName));

        // The row's STOCK_EXCHANGE value is stored as the stock exchange id before the best-guess
        // step at the end of this method.
        internetStockExchange = DomHelper.getElementValue(positionData, "STOCK_EXCHANGE");
        position
            .set(ICSStockExchangeId.class, this.createCSValue(ICSStockExchangeId.class, internetStockExchange));

        purchaseQuotation = DomHelper.getElementValue(positionData, "PURCHASE_QUOTATION");
        position.set(ICSPurchaseQuotationDE.class, this
            .createCSValue(ICSPurchaseQuotationDE.class, purchaseQuotation));

        costValue = DomHelper.getElementValue(positionData, "COST_VALUE");
        position.set(ICSCostValueDE.class, this.createCSValue(ICSCostValueDE.class, costValue));

        positionValue = DomHelper.getElementValue(positionData, "POSITION_VALUE");
        position.set(ICSPositionValue.class, this.createCSValue(ICSPositionValue.class, positionValue));

        profitLossString = DomHelper.getElementValue(positionData, "PROFIT_LOSS");
        position.set(ICSProfitLossDE.class, this.createCSValue(ICSProfitLossDE.class, profitLossString));

        profitLossAbsolute =
                DomHelper.getElementValue(positionData, "PROFIT_LOSS_PERCENT");
        position.set(ICSProfitLossPercentDE.class, this
            .createCSValue(ICSProfitLossPercentDE.class, profitLossAbsolute));

        quotations = DomHelper.getElementValue(positionData, "QUOTATION_DATE");
        position.set(ICSQuotationDate.class, this.createCSValue(ICSQuotationDate.class, quotations));

        // The three amount columns are stored as-is in their scheduled, effective and total typed
        // values; nothing here checks them against each other.
        securityNominal = DomHelper.getElementValue(positionData, "SECURITY_SCHEDULED_AMOUNT");
        position.set(ICSSecurityScheduledAmountDE.class, this
            .createCSValue(ICSSecurityScheduledAmountDE.class, securityNominal));

        securityRemainingAmount = DomHelper.getElementValue(positionData, "SECURITY_EFFECTIVE_AMOUNT");
        position
            .set(ICSSecurityEffectiveAmountDE.class, this.createCSValue(ICSSecurityEffectiveAmountDE.class, securityRemainingAmount));

        securityTotalAmount = DomHelper.getElementValue(positionData, "SECURITY_TOTAL_AMOUNT");
        position
            .set(ICSSecurityTotalAmountDE.class, this.createCSValue(ICSSecurityTotalAmountDE.class, securityTotalAmount));

        // The six OPEN_ and EXECUTED_ columns are copied one to one into their typed values, with
        // no checks or defaults.
        openDepotOutputs = DomHelper.getElementValue(positionData, "OPEN_DEPOT_OUTPUTS");
        position.set(ICSOpenDepotOutputsDE.class, this.createCSValue(ICSOpenDepotOutputsDE.class, openDepotOutputs));

        OpenDepotInputs = DomHelper.getElementValue(positionData, "OPEN_DEPOT_INPUTS");
        position.set(ICSOpenDepotInputsDE.class, this.createCSValue(ICSOpenDepotInputsDE.class, OpenDepotInputs));

        executedPurchases = DomHelper.getElementValue(positionData, "EXECUTED_PURCHASES");
        position.set(ICSExecutedPurchasesDE.class, this.createCSValue(ICSExecutedPurchasesDE.class, executedPurchases));

        openPurchases = DomHelper.getElementValue(positionData, "OPEN_PURCHASES");
        position.set(ICSOpenPurchasesDE.class, this.createCSValue(ICSOpenPurchasesDE.class, openPurchases));

        executedSales = DomHelper.getElementValue(positionData, "EXECUTED_SALES");
        position.set(ICSExecutedSalesDE.class, this.createCSValue(ICSExecutedSalesDE.class, executedSales));

        openSales = DomHelper.getElementValue(positionData, "OPEN_SALES");
        position.set(ICSOpenSalesDE.class, this.createCSValue(ICSOpenSalesDE.class, openSales));

        // Runs only after every value from the row has been set, including the stock exchange id
        // read above.
        position.setBestGuessStockExchangeId();

        return position;
    }


    /**
     * Looks up the value factory on each call and builds a value of class key from the string. Any
     * exception is printed and null is returned, so one bad string yields a null value instead of
     * aborting the whole row.
     */
    protected <T extends ICSValue> T createCSValue(
            Class<T> key, String value) {

        T csValue = null;
        try {
            csValue = OSGiServices.get(ICSValueFactory.class).get(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return csValue;
    }

    /**
     * Supplies the service name and the error texts for the portfolio request; it reads no state
     * of the enclosing object.
     */
    private class PortfolioRequestTemplate implements IRequestTemplate {

        /**
         * Communication failures reuse the same localized text as other errors.
         */
        public String getDefaultCommunicationErrorMessage() {

            return getDefaultErrorMessage();
        }


        public String getDefaultErrorMessage() {

            // The text is looked up under the key CouldntGetDepot with an empty argument array.
            return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetDepot",
                    new Object[0]);
        }


        public IErrorHandler getErrorHandler() {

            // No handler is supplied; null is returned on every call.
            return null;
        }


        public String getServiceName() {

            return "MWPortfolioInq";
        }
    }
}
