package com.brataza.brokerage.startrader.push.fepush;

import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.businessmodel.HistoryImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.ParseOrderHelper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * converts the incoming push document from front environment into order attributes
 */
public abstract class OrderPushConverter implements IFEConverter<OrderAttributes>
{
	/** logger */
	static Logger logger = Logger.getLogger(OrderPushConverter.class.getName());
		
	/* (non-Javadoc)
	 * @see com.brataza.service.com.fepush.IFEConverter#convert(org.w3c.dom.Document)
	 */
	@Override
	public OrderAttributes convert (Document xmlDoc)
	{
		return getAttributes(xmlDoc);
	}

	/**
	 * Maps each child of the first push element to an order attribute; unknown names go to the
	 * subclass hook.
	 */
	public OrderAttributes getAttributes (Document doc)
	{
		OrderAttributes orderAttributes = null;

		try
		{
			NodeList nodeList = null;
			try
			{
				// A missing push element makes item(0) return null, so getChildNodes throws; the
				// catch leaves nodeList null and no attributes are built.
				nodeList = doc.getElementsByTagName("push").item(0).getChildNodes();
			}
			// when using "getitem(0)" nullpointer exception will be thrown
			catch (java.lang.NullPointerException ex)
			{
			}
			if (nodeList != null)
			{
				orderAttributes = new OrderAttributesImpl();
				// The history holds the single entry that the QUOTATION fields fill.
				History history = new HistoryImpl(1);
				OrderHistoryAttributes moocOrderHistory = (OrderHistoryAttributes)orderAttributes.createOrderHistoryAttributes();
				history.addEntry(moocOrderHistory);
				((OrderAttributesImpl)orderAttributes).setHistory(history);
				// Both times are kept until the loop ends because the nodes may arrive in any
				// order.
				String qTimeStr = null;
				String orderTimeStr = null;
				for (int index = 0; index < nodeList.getLength(); index++)
				{
					String currentNodeName = nodeList.item(index).getNodeName();
					String currentNodeValue = DomHelper.getNodeValue(nodeList.item(index));
					// These five fields are handled even when the value is null. A non-null value
					// also reaches the chain below, where it matches no name and is passed to
					// setAdditionalOrderAttributes as well.
					if ("LIMIT_QUOTATION".equals(currentNodeName))
						parseDoubleValue(orderAttributes, currentNodeValue, 384);
					else if ("STOP_QUOTATION".equals(currentNodeName))
						parseDoubleValue(orderAttributes, currentNodeValue, 385);
					else if ("STOP_LIMIT_QUOTATION".equals(currentNodeName))
						// parse trigger price
						parseDoubleValue(orderAttributes, currentNodeValue, 386);
					else if ("TRAILING_DISTANCE".equals(currentNodeName))
						parseDoubleValue(orderAttributes, currentNodeValue, 387);
					else if ("TRAILING_LIMIT_TOLERANCE".equals(currentNodeName))
						parseDoubleValue(orderAttributes, currentNodeValue, 388);
					// Null values of all other fields are skipped and never reach the subclass
					// hook.
					if (currentNodeValue != null)
					{
						if ("TRAILING_NOTATION".equals(currentNodeName))
							orderAttributes.setValue(389, currentNodeValue);
						else if ("ORDERMODEL".equals(currentNodeName))
							orderAttributes.setValue(383, currentNodeValue);
						else if ("ORDERSUPPLEMENT".equals(currentNodeName))
							orderAttributes.setValue(391, currentNodeValue);
						else if ("CLEARING_ACCOUNTNO".equals(currentNodeName))
							orderAttributes.setValue(9, currentNodeValue);
						else if ("CLEARING_ACCOUNT_NO".equals(currentNodeName))
							orderAttributes.setValue(9, currentNodeValue);
						else if ("TYPE".equals(currentNodeName))
							((OrderAttributesImpl)orderAttributes).setOrderType(currentNodeValue);
						else if ("STOP_TRIGGERED".equals(currentNodeName))
							orderAttributes.setValue(390, currentNodeValue);
						else if ("ORDERTYPE".equals(currentNodeName))
							orderAttributes.setValue(0, currentNodeValue);
						else if ("EVENT_ID".equals(currentNodeName))
							orderAttributes.setValue(122, currentNodeValue);
						else if ("STATUS".equals(currentNodeName))
							orderAttributes.setValue(1, currentNodeValue);
						else if ("SECURITY_NOMINAL_AMOUNT".equals(currentNodeName))
							orderAttributes.setValue(3, currentNodeValue);
						else if ("VALIDITY_DATE".equals(currentNodeName))
							orderAttributes.setValue(7, currentNodeValue);
						else if ("STOCKEXCHANGE_ID".equals(currentNodeName))
							setStockExchange(orderAttributes, currentNodeValue);
						else if ("ORDER_DATE".equals(currentNodeName))
							orderAttributes.setValue(12, currentNodeValue);
						else if ("ORDER_TIME".equals(currentNodeName))
							orderTimeStr = currentNodeValue;
						else if ("ORDERNO".equals(currentNodeName))
							orderAttributes.setValue(13, currentNodeValue);
						else if ("SECURITY_NAME".equals(currentNodeName))
						{
							// The factory is looked up again for each SECURITY_NAME node.
							ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
							orderAttributes.set(19, factory.getCSValueObjectWithoutException(19, currentNodeValue, false));
						}
						else if ("QUOTATION".equals(currentNodeName))
						{
							// the execution's price is also the order's execution price (field 60)
							moocOrderHistory.setQuotation(currentNodeValue);
							orderAttributes.setValue(60, currentNodeValue);
						}
						else if ("QUOTATION_CURRENCY".equals(currentNodeName))
							moocOrderHistory.setQuotationCurrency(currentNodeValue);
						else if ("QUOTATION_DATE".equals(currentNodeName))
							moocOrderHistory.setQuotationDate(currentNodeValue);
						else if ("QUOTATION_TIME".equals(currentNodeName))
							qTimeStr = currentNodeValue;	//set date in the end, once we have date and time
						else
							setAdditionalOrderAttributes(orderAttributes, currentNodeName, currentNodeValue);
					}
				}
				//set execution time
				setExecutionTime(orderAttributes, orderTimeStr);
				//set quotation time
				IDateTimeCSValue qDate = moocOrderHistory.getQuotationDate();
				// The time is applied only if a QUOTATION_DATE node produced a date; a time that
				// fails to parse leaves the date without a time.
				if (qDate != null)
				{
					try
					{
						qDate.setTimeValue(qTimeStr);
					}
					catch (CSValueException e)
					{
						// ignore
					}
				}
			}
			// Logs the order number, key 13, as a tick line.
			logger.log(4, "TICK;orderdata;" + orderAttributes.get(13));
		}
		catch (Exception ex)
		{
			logger.log(4, "TICK;orderdata;error:");
			logger.log(1, ex);
		}

		// Null when the push element is missing; if an exception is raised after creation, the
		// partly filled attributes are returned and the error is only logged.
		return orderAttributes;
	}

	/**
	 * sets the execution time on the order attributes property set.
	 * @param orderAttr order attributes property set
	 * @param time time part
	 */
	protected void setExecutionTime (
			OrderAttributes orderAttr, String time)
	{
		// Called even when no ORDER_TIME node came, so key 15 is then set to null; subclasses may
		// override.
		orderAttr.setValue(15, time);
	}

	/**
	 * sets the stock exchange on the order attributes property set. 
	 * @param orderAttr order attributes property set
	 * @param stockexchange stock exchange id
	 */
	protected void setStockExchange (
			OrderAttributes orderAttr, String stockexchange)
	{
		// Subclasses may override to map the id differently.
		orderAttr.setValue(8, stockexchange);
	}

	/**
	 * sets attributes that make up the view order (detail or list)    
	 * @param orderAttributes order attributes property set  
	 * @param nodeName node name
	 * @param nodeValue node value
	 */
	protected abstract void setAdditionalOrderAttributes (OrderAttributes orderAttributes, String nodeName, String nodeValue);

	/**
	 * sets the attribute, left empty if the value is zero or null
	 * @param orderAttributes order attributes property set
	 * @param nodeValue as String
	 * @param key attribute key
	 */
	public static void parseDoubleValue(OrderAttributes orderAttributes, String nodeValue, int key)
	{
		// The text form is stored, not a parsed number.
		String value = ParseOrderHelper.getValueOrEmptyIfZeroOrNull(nodeValue);
		orderAttributes.setValue(key, value);
	}

}
