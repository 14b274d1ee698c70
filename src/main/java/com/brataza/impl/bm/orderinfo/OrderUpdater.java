/*
 * Fetches the list of orders from the backend and hands it to a SimpleOrderInfoServiceImpl.
 * updateOrders builds a request from the static template, lets fillRequest add the record limit
 * and executes the request. parseResponse then turns each ROW of the reply's ROWSET into an
 * OrderAttributes through parseOrderRow, which also reads a nested ROWSET of executions into the
 * order's history. Fields that are expected but absent are reported on the request through
 * checkMissingField rather than aborting the parse. The protected methods are hooks for
 * subclasses.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.HistoryImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.impl.data.DataSet;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderUpdater {

	protected Logger logger = Logger.getLogger(OrderUpdater.class.getName());

	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static OrderUpdater instance = null;

	/**
	 * Describes the backend service to call. The default error message is looked up in
	 * ResourceManager each time it is requested, and no communication message or error handler is
	 * supplied.
	 */
	static IRequestTemplate requestTemplate = new IRequestTemplate() {

		@Override
		public String getServiceName() {
			return "MWOrdAllInq";
		}

		@Override
		public String getDefaultCommunicationErrorMessage() {
			return null;
		}

		@Override
		public String getDefaultErrorMessage() {
			return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetOrders");
		}

		@Override
		public IErrorHandler getErrorHandler() {
			return null;
		}

	};

	public static OrderUpdater getInstance() {
		if (instance == null) {
			instance = ClassResolver.getObject(OrderUpdater.class);
		}
		return instance;
	}

	public void updateOrders(SimpleOrderInfoServiceImpl soisi, int value, CancelTrigger ct)
			throws ClassifiedException {

		// fillRequest adds to the Document returned by getRequest, so it has to run before
		// execute.
		IRequest r = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService()
				.getRequest(requestTemplate, this);
		Document document = r.getRequest();

		fillRequest(document, soisi, value);

		r.execute();

		soisi.modifyOrders(parseResponse(r, soisi), true);
	}

	protected Collection<OrderAttributes> parseResponse(IRequest r, SimpleOrderInfoServiceImpl soisi) {

		Document reply = r.getReply();
		NodeList rowset = null;

		try {
			// If the reply has no ROWSET, item(0) returns null; the resulting exception is logged
			// and an empty collection is returned.
			rowset = reply.getElementsByTagName("ROWSET").item(0).getChildNodes();
		} catch (Exception ex) {
			logger.log(1, ex);
		}

		Collection<OrderAttributes> retVal = new ArrayList<OrderAttributes>();
		Collection<OrderAttributes> tmpRetVal = null;

		if (rowset != null) {
			for (int i = 0; i < rowset.getLength(); i++) {

				if (rowset.item(i).getNodeName().equals("ROW")) {

					// The index counts down over all child nodes, including non-ROW ones such as
					// whitespace text. With 5 children, a ROW at position 1 gets 4 and the last
					// child gets 1.
					final int rowsetindex = rowset.getLength() - i;

					NodeList row = rowset.item(i).getChildNodes();

					OrderAttributes oa = parseOrderRow(r, row, rowsetindex);

					// Missing tags are only recorded on the request; the order is still added.
					checkMissingFields(r, oa);

					// Each row produces a new list holding the earlier orders plus this one, so
					// the result keeps the reply's row order.
					tmpRetVal = new ArrayList<OrderAttributes>(retVal.size() + 1);
					tmpRetVal.addAll(retVal);
					tmpRetVal.add(oa);

					retVal = tmpRetVal;
				}
			}
		}

		return retVal;
	}

	protected void fillRequest(Document document, SimpleOrderInfoServiceImpl soisi, int value) {
		// value becomes the MAXRECORDS element under the request's root; subclasses can add more
		// elements by overriding this method.
		DomHelper.addElement(document, document.getDocumentElement(), "MAXRECORDS", Integer.toString(value));
	}

	@SuppressWarnings("unchecked")
	protected OrderAttributes parseOrderRow(IRequest r, NodeList row, int rowsetIndex) {
		OrderAttributes oa = new OrderAttributesImpl();

		// Every order gets its reverse row position in field 20; most other tags are set only when
		// the row contains them.
		oa.setValue(20, Integer.toString(rowsetIndex));

		String value = DomHelper.getElementValue(row, "ORDERTYPE");
		if (value != null) {
			oa.setValue(0, value);
		}
		value = DomHelper.getElementValue(row, "STATUS");
		if (value != null) {
			oa.setValue(1, value);
		}
		value = DomHelper.getElementValue(row, "SECURITY_NOMINAL_AMOUNT");
		if (value != null) {
			oa.setValue(3, value);
		}
		value = DomHelper.getElementValue(row, "LIMIT_QUOTATION");
		if (value != null) {
			oa.setValue(4, value);
		}
		value = DomHelper.getElementValue(row, "VALIDITY_DATE");
		if (value != null) {
			oa.setValue(7, value);
		}
		// Field 8 is always set: when the factory rejects the text, it is asked for a value built
		// from the exception instead.
		value = DomHelper.getElementValue(row, "STOCKEXCHANGE_ID");
		ICSStockExchangeId csSTEXID = null;
		try {
			csSTEXID = OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class,
					value);
		} catch (Exception e) {
			e.printStackTrace();
			csSTEXID = OSGiServices.get(ICSValueFactory.class).get(ICSStockExchangeId.class, e, e.getLocalizedMessage());
		}
		oa.set(8, csSTEXID);
		value = DomHelper.getElementValue(row, "ORDER_DATE");
		if (value != null) {
			oa.setValue(12, value);
		}
		value = DomHelper.getElementValue(row, "ORDER_TIME");
		if (value != null) {
			oa.setValue(15, value);
		}

		value = DomHelper.getElementValue(row, "CANCEL_DATE");
		if (value != null) {
			oa.setValue(93, value);
		}

		// the cancel date value also carries the time part
		CSValue csValue = oa.get(93);
		if (csValue != null && !csValue.isNull()) {

			// The same CANCEL_DATE text is applied as the time part. Field 93 must hold an
			// IDateTimeCSValue for the cast to succeed, and a rejected time is only logged.
			try {
				((IDateTimeCSValue) csValue).setTimeValue(value);
			} catch (CSValueException e) {
				logger.log(1, e);
			}
		}

		value = DomHelper.getElementValue(row, "ORDERNO");
		if (value != null) {
			oa.setValue(13, value);
		}
		// MARKET_ID is stored even when it is absent. Field 274 is "true" only for the exact value
		// "ML" and "false" otherwise, including when the tag is missing.
		value = DomHelper.getElementValue(row, "MARKET_ID");
		oa.setValue(76, value);
		oa.setValue(274, value != null && value.equals("ML") ? "true" : "false");
		value = DomHelper.getElementValue(row, "SECURITY_NAME");
		if (value != null) {
			oa.setValue(19, value);
		}
		// Executions nested in the row are read last, after the order's own fields.
		parseAdditionalExecutionRowsetValue(r, row, oa);
		return oa;
	}

	protected void checkMissingFields(IRequest r, OrderAttributes oa) {
		checkMissingField(r, oa, 13, "ORDERNO");
		checkMissingField(r, oa, 0, "ORDERTYPE");
		checkMissingField(r, oa, 3, "SECURITY_NOMINAL_AMOUNT");
		checkMissingField(r, oa, 19, "SECURITY_NAME");
		checkMissingField(r, oa, 12, "ORDER_DATE");
		checkMissingField(r, oa, 15, "ORDER_TIME");
		checkMissingField(r, oa, 4, "LIMIT_QUOTATION");
		checkMissingField(r, oa, 7, "VALIDITY_DATE");
		checkMissingField(r, oa, 8, "STOCKEXCHANGE_ID");
	}

	/**
	 * Adds the tag to the request's missing fields when fieldID is absent; the Class overload
	 * below does the same for history entries.
	 */
	protected void checkMissingField(IRequest r, CSObjectsSet dataSet, int fieldID, String tag) {
		if (!dataSet.contains(fieldID)) {
			r.addMissingField(tag);
		}
	}

	protected void checkMissingField(IRequest r, DataSet dataSet, Class<?> field, String tag) {
		if (!dataSet.contains(field)) {
			r.addMissingField(tag);
		}
	}

	protected void parseAdditionalExecutionRowsetValue(IRequest r, NodeList row, OrderAttributes oa) {
		// A row without a nested ROWSET leaves the order's history unset.
		Node rowset = DomHelper.getElement(row, "ROWSET");
		if (rowset == null) {
			return;
		}

		if ("ROWSET".equals(rowset.getNodeName())) {
			NodeList rowsLevel2 = rowset.getChildNodes();

			HistoryImpl historyImpl = new HistoryImpl(rowsLevel2.getLength());

			for (int ii = 0; ii < rowsLevel2.getLength(); ii++) {
				if ("ROW".equals(rowsLevel2.item(ii).getNodeName())) {
					OrderHistoryAttributes historyAttributes = (OrderHistoryAttributes) oa.createOrderHistoryAttributes();

					String quotationTimeValue = null;

					NodeList cellsLevel2 = rowsLevel2.item(ii).getChildNodes();
					// Each cell is handled in its own try block, so a bad value is logged and the
					// remaining cells of the row are still read.
					for (int jj = 0; jj < cellsLevel2.getLength(); jj++) {
                        try {
                            String keyLevel2 = cellsLevel2.item(jj).getNodeName();

                            // Empty elements have no text child and are skipped, so their fields
                            // stay unset and are reported missing below.
                            if (cellsLevel2.item(jj).getFirstChild() == null) {
                                continue;
                            }

                            String valueLevel2 = cellsLevel2.item(jj).getFirstChild().getNodeValue();

                            if (keyLevel2.equals("SECURITY_AMOUNT_EXECUTED")) {
                                historyAttributes.setShareAmountExecuted(valueLevel2);
                            } else if (keyLevel2.equals("QUOTATION")) {
                                historyAttributes.setQuotation(valueLevel2);
                            } else if (keyLevel2.equals("QUOTATION_CURRENCY")) {
                                historyAttributes.setQuotationCurrency(valueLevel2);
                            } else if (keyLevel2.equals("QUOTATION_DATE")) {
                                historyAttributes.setQuotationDate(valueLevel2);
                            } else if (keyLevel2.equals("QUOTATION_TIME")) {
                                // applied to the quotation date once the row is read
                                quotationTimeValue = valueLevel2;
                            } else {
                                // Unknown tags go to the subclass hook, which ignores them by
                                // default.
                                setAdditionalExecutionRowsetValue(historyAttributes, keyLevel2, valueLevel2);
                            }

                        } catch (Exception ex) {
                            logger.log(1, ex);
                        }
                    }

                    // The time is applied only after all cells are read, because QUOTATION_TIME
                    // may come before QUOTATION_DATE. With no date value the time is dropped; with
                    // no time, null is passed and any error is ignored.
                    IDateTimeCSValue d = historyAttributes.getQuotationDate();
                    if (d != null) {
                        try {
                            d.setTimeValue(quotationTimeValue);
                        } catch (CSValueException e) {
                            // do nothing
                        }
                    }

					// The entry is added before the checks, so incomplete executions still appear
					// in the history.
					historyImpl.addEntry(historyAttributes);

					checkMissingField(r, historyAttributes, ICSOrderExecutedAmount.class, "SECURITY_AMOUNT_EXECUTED");
					checkMissingField(r, historyAttributes, ICSQuotation.class, "QUOTATION");
					checkMissingField(r, historyAttributes, ICSQuotationCurrency.class, "QUOTATION_CURRENCY");
					checkMissingField(r, historyAttributes, ICSQuotationDate.class, "QUOTATION_DATE");
					if (quotationTimeValue == null)
						r.addMissingField("QUOTATION_TIME");

				}
			}
			((OrderAttributesImpl) oa).setHistory(historyImpl);
		}
	}

	/**
	 * Hook for execution tags not handled above; the base version does nothing.
	 */
	protected void setAdditionalExecutionRowsetValue(OrderHistoryAttributes ha, String keyLevel2,
			String valueLevel2) {
	}

	// some utility methods

	/**
	 * Creates a CS value of the given type, or returns null if that fails.
	 */
	protected <T extends ICSValue> T createCSValue(Class<T> clazz, String value) {
		try {
			return OSGiServices.get(ICSValueFactory.class).get(clazz, value);
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
