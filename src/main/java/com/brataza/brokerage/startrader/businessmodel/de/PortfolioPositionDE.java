/*
 * Represents one portfolio position with extra typed values, such as the blocked state, purchase
 * data and profit or loss, and loads two kinds of backend detail for it. Values are stored and
 * read through the inherited get and set, keyed by each value's interface type. The XML
 * persistence adds one attribute, BLOCKED_POSITION. Two inquiries, FIFO turnovers and portfolio
 * details, follow the same order of calls: get a request for a template, set the cancel trigger,
 * fill it with the same SECURITY_WKN and DEPOTNO, execute it, then parse the reply. The parsed
 * reply replaces the turnover list or the detail positions held on this object.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.DepotEntityKey;
import com.brataza.brokerage.startrader.businessmodel.PortfolioPosition;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IFifoTurnoverDE;
import com.brataza.service.bm.account.de.IPortfolioDetailPositionDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.clientcore.csvalues.ICSCurrency;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.de.ICSBlockedPositionDE;
import com.brataza.service.clientcore.csvalues.de.ICSClosingDateDE;
import com.brataza.service.clientcore.csvalues.de.ICSCostValueDE;
import com.brataza.service.clientcore.csvalues.de.ICSCustodianCountryTextDE;
import com.brataza.service.clientcore.csvalues.de.ICSEntryDescriptionDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSExecutedSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotInputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenDepotOutputsDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenPurchasesDE;
import com.brataza.service.clientcore.csvalues.de.ICSOpenSalesDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossDE;
import com.brataza.service.clientcore.csvalues.de.ICSProfitLossPercentDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseCurrencyDE;
import com.brataza.service.clientcore.csvalues.de.ICSPurchaseQuotationDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityAmountExecutedDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityEffectiveAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityScheduledAmountDE;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityTotalAmountDE;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Lists the value types of this position, including every type read by the getters below.
 */
@AllowedFields({ ICSPurchaseQuotationDE.class, ICSCostValueDE.class,
		ICSProfitLossDE.class, ICSProfitLossPercentDE.class,
		ICSQuotationDate.class, ICSSecurityScheduledAmountDE.class,
		ICSSecurityEffectiveAmountDE.class, ICSSecurityTotalAmountDE.class,
		ICSOpenDepotOutputsDE.class, ICSOpenDepotInputsDE.class,
		ICSExecutedPurchasesDE.class, ICSOpenPurchasesDE.class,
		ICSExecutedSalesDE.class, ICSOpenSalesDE.class, ICSSellPossible.class,
		ICSPurchaseCurrencyDE.class, ICSBlockedPositionDE.class,
		ICSDepotNo.class })
public class PortfolioPositionDE extends PortfolioPosition implements
		IPortfolioPositionDE {

	private static Logger logger = Logger.getLogger(PortfolioPositionDE.class
			.getName());

	// The depot number is handed to the superclass; fillRequest later reads it back through the
	// inherited depotNo field to fill DEPOTNO.
	public PortfolioPositionDE(ICSDepotNo depotNo) {
		super(depotNo);
	}

	// This getter and the ones after it compute nothing; each delegates to the inherited get,
	// keyed by the interface type it returns.
	public ICSPurchaseQuotationDE getPurchaseQuotation() {
		return get(ICSPurchaseQuotationDE.class);
	}

	public ICSCostValueDE getCostValue() {
		return get(ICSCostValueDE.class);
	}

	public ICSProfitLossDE getProfitLoss() {
		return get(ICSProfitLossDE.class);
	}

	public ICSProfitLossPercentDE getProfitLossPercent() {
		return get(ICSProfitLossPercentDE.class);
	}

	public ICSQuotationDate getQuotationDate() {
		return get(ICSQuotationDate.class);
	}

	public ICSSecurityScheduledAmountDE getSecurityScheduledAmount() {
		return get(ICSSecurityScheduledAmountDE.class);
	}

	public ICSSecurityEffectiveAmountDE getSecurityEffectiveAmount() {
		return get(ICSSecurityEffectiveAmountDE.class);
	}

	public ICSSecurityTotalAmountDE getSecurityTotalAmount() {
		return get(ICSSecurityTotalAmountDE.class);
	}

	public ICSOpenDepotOutputsDE getOpenDepotOutputs() {
		return get(ICSOpenDepotOutputsDE.class);
	}

	public ICSOpenDepotInputsDE getOpenDepotInputs() {
		return get(ICSOpenDepotInputsDE.class);
	}

	public ICSExecutedPurchasesDE getExecutedPurchases() {
		return get(ICSExecutedPurchasesDE.class);
	}

	public ICSOpenPurchasesDE getOpenPurchases() {
		return get(ICSOpenPurchasesDE.class);
	}

	public ICSExecutedSalesDE getExecutedSales() {
		return get(ICSExecutedSalesDE.class);
	}

	public ICSOpenSalesDE getOpenSales() {
		return get(ICSOpenSalesDE.class);
	}

	public ICSSellPossible getSellPossible() {
		return get(ICSSellPossible.class);
	}

	public ICSPurchaseCurrencyDE getPurchaseCurrency() {
		return get(ICSPurchaseCurrencyDE.class);
	}

	public ICSBlockedPositionDE getBlockedPosition() {
		return get(ICSBlockedPositionDE.class);
	}

	/**
	 * Returns <code>true</code> if other depot position is the same as this
	 * depot position. <p>
	 * Therefore both positions have to agree on being blocked and the
	 * security codes (or, if one is missing, the ISINs) have to be equal.
	 * 
	 * @param otherDepotPosition
	 *            the other object
	 * @return <code>true</code> if other depot position is the same as this
	 *         depot position; <code>false</code> if not
	 */
	@Override
	public boolean isParentOf(IDepotPosition otherDepotPosition) {
		// The result stays false unless a security code or ISIN comparison succeeds, so every
		// early return and every caught exception yields false.
		boolean result = false;
		try {
			if (otherDepotPosition == null) {
				return result;
			}

			// Compare blocked state (system value "56")
			ICSBlockedPositionDE otherBlockedShares = ((IDepotPositionDE) otherDepotPosition)
					.getBlockedPosition();
			// If the other position is not an IDepotPositionDE, the cast fails. If either blocked
			// value is null, the next comparison fails. Both cases reach the catch and return
			// false.
			ICSBlockedPositionDE myBlockedShares = getBlockedPosition();
			// Only whether each system value equals "56" is compared. If the other is "56" and
			// this one is not, the test is true != false and the result is false. Two different
			// values that are both not "56" still count as agreeing.
			if ("56".equals(otherBlockedShares.getSystemValue()) != "56"
					.equals(myBlockedShares.getSystemValue())) {
				return result;
			}

			// Compare SecurityCode/Isin
			ICSSecurityCode otherSecurityCode = otherDepotPosition
					.getSecurityCode();
			ICSSecurityCode mySecurityCode = getSecurityCode();
			// The security codes decide only when both are present. If either is null, the ISINs
			// are compared instead.
			if (otherSecurityCode != null && mySecurityCode != null) {
				result = mySecurityCode.equals(otherSecurityCode);
			} else {
				ICSSecurityIsin otherSecurityIsin = otherDepotPosition
						.getSecurityIsin();
				ICSSecurityIsin mySecurityIsin = this.getSecurityIsin();
				// If an ISIN is also missing on either side, result keeps its initial false.
				if (mySecurityIsin != null && otherSecurityIsin != null) {
					result = (mySecurityIsin.equals(otherSecurityIsin)) ? true
							: false;
				}
			}
		} catch (Exception e) {
			// The exception is printed and swallowed, so callers see only false.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Look for best stock exchange id according to security code/isin.
	 */
	@Override
	public void setBestGuessStockExchangeId() {
		// A guess is made only when no stock exchange id is set yet. An id that is already present
		// is left alone.
		ICSStockExchangeId stockexchangeId = getStockExchangeId();
		if (CSValueHelper.checkForEmpty(stockexchangeId)) {
			try {
				ICSSecurityIsin isin = getSecurityIsin();

				StockExchangeServiceDE service = OSGiServices
						.get(StockExchangeServiceDE.class);
				// The ISIN is preferred when it exists and holds a value; otherwise the security
				// code is passed to the exchange lookup.
				String id = service.getDepotStock(isin != null
						&& !isin.isNull() ? isin : getSecurityCode());

				set(ICSStockExchangeId.class,
						OSGiServices.get(ICSValueFactory.class)
								.get(ICSStockExchangeId.class, id));
			} catch (Exception e) {
				// On any failure the id stays as it was and the error is only printed.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void writeAttributes(Document doc, Element element) {
		// The superclass attributes are written first, and BLOCKED_POSITION is appended after
		// them. readAttribute below must handle the same name so a written position can be read
		// back.
		super.writeAttributes(doc, element);
		writeAttribute(doc, element, "BLOCKED_POSITION",
				getBlockedPosition());
	}

	@Override
	protected void readAttribute(String name, String value)
			throws CSValueException {
		// Only BLOCKED_POSITION is handled here; it is converted through the value factory. Every
		// other name goes to the superclass.
		if ("BLOCKED_POSITION".equals(name)) {
			set(ICSBlockedPositionDE.class, OSGiServices.get(
					ICSValueFactory.class).get(ICSBlockedPositionDE.class,
					value));
		} else {
			super.readAttribute(name, value);
		}
	}

	/**
	 * The key consists of the security code and the blocked position.
	 */
	@Override
	public Object getDepotPositionKey() {
		// The key pairs the security code with the blocked position, the same two values that
		// isParentOf compares.
		return new DepotEntityKey(getSecurityCode(), getBlockedPosition());
	}

	// Starts as an empty list and is replaced as a whole by parseReply.
	private List<IFifoTurnoverDE> turnovers = new ArrayList<IFifoTurnoverDE>();

	// Returns the stored list itself, so callers see and can change the same instance.
	public List<IFifoTurnoverDE> getTurnovers() {
		return turnovers;
	}

	// Stores the given reference as is; parseReply relies on this to publish its new list.
	public void setTurnovers(List<IFifoTurnoverDE> turnovers) {
		this.turnovers = turnovers;
	}

	/** services names */
	private IRequestTemplate fifoTurnoverTemplate = new FifoTurnoverTemplate();

	
	/**
	 * Fetches the <code>FifoTurnover</code> details for this portfolio
	 * position.
	 * 
	 * @see IPortfolioPositionDE#getFifoTurnover(CancelTrigger)
	 */
	@Override
	public void getFifoTurnover(CancelTrigger cancelTrigger)
			throws ClassifiedException {
		// The request is built from the turnover template and this position. The cancel trigger
		// must be set before execute so that cancelling can affect the running call.
		IRequest request = OSGiServices
				.get(IRequestServiceFactory.class).getDefaultRequestService()
				.getRequest(fifoTurnoverTemplate, this);
		request.setCancelTrigger(cancelTrigger);
		fillRequest(request);
		request.execute();
		// parseReply reads the reply right after execute, so it depends on execute having produced
		// that reply.
		parseReply(request);
	}

	/**
	 * Fills the request. Fill SECURITY_WKN with securityCode and DEPOTNO
	 * with depotNo.
	 * 
	 * @return the root element of the filled request
	 */
	protected Element fillRequest(IRequest request) {
		// Appends two elements to the root of the request document. Both inquiries share this
		// method, and it needs a non-null security code.
		Document doc = request.getRequest();
		Element root = doc.getDocumentElement();
		DomHelper.addElement(doc, root, "SECURITY_WKN", getSecurityCode()
				.getSystemValue());
		DomHelper.addElement(doc, root, "DEPOTNO", depotNo
				.getSystemValue());
		return root;
	}

	/**
	 * Gets <code>FifoTurnover</code> <code>List</code> and sets it in this PP.
	 * 
	 * @param request
	 *            the executed FifoTurnover request
	 * @throws ClassifiedException
	 */
	protected void parseReply(IRequest request) throws ClassifiedException {
		Document reply = request.getReply();

		// Only the first ROWSET element of the reply is read.
		NodeList rowheader = reply.getElementsByTagName("ROWSET");

		List fifoturnoverlist = new ArrayList();
		// A reply without a ROWSET still replaces the turnovers, with an empty list, so turnovers
		// from an earlier call do not remain.
		if (rowheader.item(0) == null) {
			setTurnovers(fifoturnoverlist);
			return;
		}

		NodeList childNodes = rowheader.item(0).getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node currentNode = childNodes.item(i);
			// Only direct children named ROW become turnovers; other child nodes, such as
			// whitespace text, are skipped.
			if (currentNode.getNodeName().equals("ROW")) {
				NodeList valueList = currentNode.getChildNodes();

				if (valueList != null) {
						IFifoTurnoverDE fifoturnover = getTurnover(valueList);
						// getTurnover as shown always returns an object; the null check covers
						// subclasses that return null to skip a row.
						if (fifoturnover != null) {
							fifoturnoverlist.add(fifoturnover);
						}
				}
			}
		}
		if (fifoturnoverlist != null) {
			setTurnovers(fifoturnoverlist);
		}
	}

	/**
	 * @param nodeList
	 *            the child nodes of one reply row
	 * @return IFifoTurnoverDE
	 */
	protected IFifoTurnoverDE getTurnover(NodeList nodeList) {
		// Each turnover is created with this position as its owner.
		FifoTurnoverDE turnover = new FifoTurnoverDE(this);

		// Each block reads one child element by tag name, converts its text with createCSValue and
		// stores it on the turnover under that type, seven values in all.
		String securityamountexecuted = DomHelper.getElementValue(nodeList,
				"SECURITY_AMOUNT_EXECUTED");
		ICSSecurityAmountExecutedDE securityamountexecutedDE = createCSValue(
				ICSSecurityAmountExecutedDE.class, securityamountexecuted);
		turnover.set(ICSSecurityAmountExecutedDE.class,
				securityamountexecutedDE);

		String closingDate = DomHelper.getElementValue(nodeList, "CLOSING_DATE");
		ICSClosingDateDE closingDateDE = createCSValue(
				ICSClosingDateDE.class, closingDate);
		turnover.set(ICSClosingDateDE.class, closingDateDE);

		String costValue = DomHelper.getElementValue(nodeList, "COST_VALUE");
		ICSCostValueDE costValueDE = createCSValue(
				ICSCostValueDE.class, costValue);
		turnover.set(ICSCostValueDE.class, costValueDE);

		String entryDescription = DomHelper.getElementValue(nodeList,
				"ENTRY_DESCRIPTION");
		ICSEntryDescriptionDE entryDescriptionDE = createCSValue(
				ICSEntryDescriptionDE.class, entryDescription);
		turnover.set(ICSEntryDescriptionDE.class, entryDescriptionDE);

		String purchaseQuotation = DomHelper.getElementValue(nodeList,
				"PURCHASE_QUOTATION");
		ICSPurchaseQuotationDE purchaseQuotationDE = createCSValue(
				ICSPurchaseQuotationDE.class, purchaseQuotation);
		turnover.set(ICSPurchaseQuotationDE.class, purchaseQuotationDE);

		// QUOTATION is stored under the general ICSQuotation type, while the other six values use
		// DE types.
		String quotation = DomHelper.getElementValue(nodeList, "QUOTATION");
		ICSQuotation quotationDE = createCSValue(
				ICSQuotation.class, quotation);
		turnover.set(ICSQuotation.class, quotationDE);

		String profitLoss = DomHelper.getElementValue(nodeList, "PROFIT_LOSS");
		ICSProfitLossDE profitLossDE = createCSValue(
				ICSProfitLossDE.class, profitLoss);
		turnover.set(ICSProfitLossDE.class, profitLossDE);

		return turnover;
	}

	private IRequestTemplate portfolioDetailsTemplate = new PortfolioDetailsTemplate();
	// A detail row is kept only when its ORDER_STATE equals one of these eight codes exactly;
	// isOrderStateAllowed does the check.
	protected static final String[] ALLOWED_ORDER_STATES = { "102", "112",
			"202", "212", "101", "111", "201", "211" };

	@Override
	public void getPortfolioDetails(CancelTrigger cancelTrigger)
			throws ClassifiedException {

		// Uses the same sequence as getFifoTurnover, including the shared fillRequest, but with
		// the details template and its own reply parser.
		IRequest request = OSGiServices
				.get(IRequestServiceFactory.class).getDefaultRequestService()
				.getRequest(portfolioDetailsTemplate, this);
		request.setCancelTrigger(cancelTrigger);
		fillRequest(request);
		request.execute();
		parsePortfolioDetailsReply(request);
	}

	/**
	 * Gets <code>PortfolioDetails</code> <code>List</code> and sets it in this
	 * PP.
	 * 
	 * @param request
	 *            the executed PortfolioDetails request
	 * @throws ClassifiedException
	 */
	protected void parsePortfolioDetailsReply(IRequest request)
			throws ClassifiedException {

		Document reply = request.getReply();

		NodeList rowheader = reply.getElementsByTagName("ROWSET");

		List detailPositionList = new ArrayList();
		try{
		// Without a ROWSET, item(0) is null and this call throws. The catch below then leaves the
		// previous detail positions untouched, whereas parseReply empties its list in that case.
		NodeList childNodes = rowheader.item(0).getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node currentNode = childNodes.item(i);
			if (currentNode.getNodeName().equals("ROW")) {
				NodeList valueList = currentNode.getChildNodes();

				// The order state is read before the row is turned into a detail position, so
				// filtered rows are never built.
				String orderstatus = DomHelper.getElementValue(valueList,
						"ORDER_STATE");
				// A row without ORDER_STATE yields no allowed match and is dropped.
				if (isOrderStateAllowed(orderstatus)) {
					if (valueList != null) {
						IPortfolioDetailPositionDE portfoliodetail = getPortfolioDetailPosition(valueList);
						if (portfoliodetail != null) {
							detailPositionList.add(portfoliodetail);
						}
					}
				}
			}
		}
		if (detailPositionList != null) {
			// Replaces the inherited detail positions with only the rows that passed the state
			// filter; a ROWSET with no allowed rows gives an empty list.
			setDetailPositions(detailPositionList);
		}
		}
		catch (NullPointerException e) {
			// a reply without ROWSET leaves the detail positions unchanged
		}
	}

	/**
	 * @param nodeList
	 *            the child nodes of one reply row
	 * @return IPortfolioDetailPositionDE
	 */
	protected IPortfolioDetailPositionDE getPortfolioDetailPosition(
			NodeList nodeList) {

		// Builds one detail position owned by this position from six tags, using the same read,
		// convert and set pattern as getTurnover.
		PortfolioDetailPositionDE portfoliopositionE = new PortfolioDetailPositionDE(
				this);

		// The tag names do not match the type names: SECURITY_NOMINAL_AMOUNT becomes
		// ICSOrderAmount, STATUS becomes ICSOrderExecutionStatus and ORDERNO becomes
		// ICSOrderNumber.
		String securityamount = DomHelper.getElementValue(nodeList,
				"SECURITY_NOMINAL_AMOUNT");
		ICSOrderAmount securityamountDE = createCSValue(
				ICSOrderAmount.class, securityamount);
		portfoliopositionE.set(ICSOrderAmount.class, securityamountDE);

		String portfoliocountry = DomHelper.getElementValue(nodeList,
				"CUSTODIAN_COUNTRY_TEXT");
		ICSCustodianCountryTextDE custodiantDE = createCSValue(
				ICSCustodianCountryTextDE.class, portfoliocountry);
		portfoliopositionE.set(ICSCustodianCountryTextDE.class, custodiantDE);

		String portfoliocurrency = DomHelper.getElementValue(nodeList,
				"CURRENCY");
		ICSCurrency currencyDE = createCSValue(ICSCurrency.class,
				portfoliocurrency);
		portfoliopositionE.set(ICSCurrency.class, currencyDE);

		String portfoliostatus = DomHelper.getElementValue(nodeList, "STATUS");
		ICSOrderExecutionStatus statusDE = createCSValue(
				ICSOrderExecutionStatus.class, portfoliostatus);
		portfoliopositionE.set(ICSOrderExecutionStatus.class, statusDE);

		String portfolioid = DomHelper.getElementValue(nodeList, "ORDERNO");
		ICSOrderNumber idDE = createCSValue(
				ICSOrderNumber.class, portfolioid);
		portfoliopositionE.set(ICSOrderNumber.class, idDE);

		String portfoliotype = DomHelper.getElementValue(nodeList, "ORDERTYPE");
		ICSOrderType typeDE = createCSValue(ICSOrderType.class,
				portfoliotype);
		portfoliopositionE.set(ICSOrderType.class, typeDE);

		return portfoliopositionE;

	}

	/**
	 * Examines the allowed order states and determines whether the parameter is
	 * one of them or not.
	 * 
	 * @param orderState
	 *            The order state.
	 * @return True, if so.
	 */
	protected boolean isOrderStateAllowed(String orderState) {
		// Linear scan with exact string matching. "102" matches at index 0 and returns true, "103"
		// matches nothing and returns false, and null also returns false.
		for (int i = 0; i < ALLOWED_ORDER_STATES.length; i++) {
			if (ALLOWED_ORDER_STATES[i].equals(orderState)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Request template for <code>FifoTurnover</code>.
	 */
	private class FifoTurnoverTemplate implements IRequestTemplate {
		public String getServiceName() {
			// The service name the request service uses for the FIFO turnover inquiry.
			return "MWFifoTurnoverInq";
		}

		public String getDefaultCommunicationErrorMessage() {
			// Communication failures report the same localized text as other failures.
			return getDefaultErrorMessage();
		}

		public String getDefaultErrorMessage() {
			// The message is looked up afresh on each call from the ResourceManager service with
			// no arguments.
			return OSGiServices.get(ResourceManager.class)
					.getLocalizedString("CouldnotGetFifoTurnover", new Object[0]);
		}

		public IErrorHandler getErrorHandler() {
			return null;
		}
	}

	/**
	 * Request template for <code>portfolioDetails</code>.
	 */
	private class PortfolioDetailsTemplate implements IRequestTemplate {
		public String getServiceName() {
			// The service name the request service uses for the portfolio detail inquiry.
			return "MWPortfolioDetailInq";
		}

		public String getDefaultCommunicationErrorMessage() {
			return getDefaultErrorMessage();
		}

		public String getDefaultErrorMessage() {
			// Uses the same resource key as the turnover template, so both inquiries show the same
			// localized message.
			return OSGiServices.get(ResourceManager.class)
					.getLocalizedString("CouldnotGetFifoTurnover", new Object[0]);
		}

		public IErrorHandler getErrorHandler() {
			return null;
		}
	}

}
