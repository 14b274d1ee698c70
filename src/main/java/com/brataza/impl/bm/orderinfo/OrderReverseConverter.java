/*
 * Copies an order's typed attribute values into an OrderAttributes map keyed by numeric field IDs.
 * setAllAttributes is the single entry point and calls the fill helpers in a fixed sequence.
 * Subclasses change the output by overriding the protected hooks, while the private fillStatus and
 * fillOrderNo do the emptiness check themselves, so overrides of the Internal methods only run
 * when a value is present. Most fields are written only when their source is non-empty, which
 * leaves any earlier map value in place.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

public abstract class OrderReverseConverter<OAT extends IOrderAttributes> {

	/**
	 * Static, so every converter subclass shares this one logger.
	 */
	static Logger logger = Logger.getLogger(OrderReverseConverter.class.getName());

	public void setAllAttributes(OAT orderAttr, OrderAttributes orderMap) {

		fillAmount(orderAttr, orderMap);

		fillExecutedAmount(orderAttr, orderMap);

		// The security code comes through a chain of getters, so any null link or other failure
		// lands in the catch. The log then walks the same chain and stops at the first null: a
		// null security, for example, gives "(1) <order>, (2) null" and shows where the chain
		// broke.
		try {
			orderMap.setValue(56, orderAttr.getSecurity().getDefaultSecurityCode()
					.getSecurityCode().getValue());
		} catch (Exception e) {
			String logmessage = "Problem converting security: " + "(1) " + orderAttr;
			if (orderAttr != null) {
				logmessage += ", (2) " + orderAttr.getSecurity();
				if (orderAttr.getSecurity() != null) {
					logmessage += " (3) " + orderAttr.getSecurity().getDefaultSecurityCode();
					if (orderAttr.getSecurity().getDefaultSecurityCode() != null) {
						logmessage += " (4) " + orderAttr.getSecurity().getDefaultSecurityCode().getSecurityCode();
						if (orderAttr.getSecurity().getDefaultSecurityCode().getSecurityCode() != null) {
							logmessage += " (5) "
									+ orderAttr.getSecurity().getDefaultSecurityCode().getSecurityCode().getValue();
						}
					}
				}
			}
			logger.log(1, logmessage + " in setAllAttributes-30");
		}

		// Field 57 has its own try block, so a missing code type does not skip the name and the
		// stock exchange. The log does not say which one failed.
		try {
			orderMap.setValue(57, orderAttr.getSecurity().getDefaultSecurityCode()
					.getSecurityCodeType().getValue());
		} catch (Exception e) {
			logger.log(1, "Empty SecurityCode");
		}
		try {
			orderMap.setValue(19, orderAttr.getSecurity().getSecurityName().getValue());
			fillStockExchange(orderAttr, orderMap);
		} catch (Exception e) {
			logger.log(1, "Empty SecurityCode");
		}

		orderMap.setValue(0, orderAttr.getOrderType().getValue());

		fillLimitFields(orderAttr, orderMap);

		// The order model and the dates below are optional; an empty value leaves the field unset
		// instead of writing an empty entry.
		if (!orderAttr.getOrderModel().isEmpty()) {
			orderMap.setValue(383, orderAttr.getOrderModel().getValue().toString());
		}

		orderMap.setValue(391, orderAttr.getOrderSupplement().getValue());

		fillOrderNo(orderAttr, orderMap);

		if (!orderAttr.getValidityDate().isEmpty()) {
			orderMap.setValue(7, orderAttr.getValidityDate().getBackendValue());
		}

		if (!orderAttr.getOrderExecutionDate().isEmpty()) {
			orderMap.setValue(12, orderAttr.getOrderExecutionDate().getBackendValue());
		}

		// Execution time is guarded against a null getter result as well as an empty value.
		if (orderAttr.getOrderExecutionTime() != null && !orderAttr.getOrderExecutionTime().isEmpty()) {
			orderMap.setValue(15, orderAttr.getOrderExecutionTime().getBackendValue());
		}
		fillStatus(orderAttr, orderMap);
	}

	private void fillStatus(OAT orderAttr, OrderAttributes orderMap) {
		if (!orderAttr.getStatus().isEmpty()) {
			fillStatusInternal(orderAttr, orderMap);
		}
	}

	/**
	 * Called only with a non-empty status, so an override can map the status differently without
	 * checking for emptiness.
	 */
	protected void fillStatusInternal(OAT orderAttr, OrderAttributes orderMap) {
		orderMap.setValue(1, orderAttr.getStatus().getValue());
	}

	protected void fillStockExchange(OAT orderAttr, OrderAttributes orderMap) {
		if (!orderAttr.getStockExchange().isEmpty()) {
			orderMap.setValue(8, orderAttr.getStockExchange().getValue());
		}
		// Field 18 is always written, with an empty string when the name is empty, so a name left
		// from an earlier conversion into the same map is cleared; field 8 instead keeps its old
		// value when the exchange is empty.
		if (!orderAttr.getStockExchangeName().isEmpty()) {
			orderMap.setValue(18, orderAttr.getStockExchangeName().getValue());
		} else {
			orderMap.setValue(18, "");
		}
	}

	/**
	 * The cast uses the OrderAttributesImpl setter that takes a double, so orderMap must be that
	 * implementation or a ClassCastException follows.
	 */
	protected void fillExecutedAmount(OAT orderAttr, OrderAttributes orderMap) {
		if (!orderAttr.getExecutedAmount().isEmpty()) {
			((OrderAttributesImpl) orderMap).setValue(17, orderAttr
					.getExecutedAmount().getValue().doubleValue());
		}
	}

	protected void fillAmount(OAT orderAttr, OrderAttributes orderMap) {
		if (!orderAttr.getAmount().isEmpty()) {
			orderMap.setValue(3, orderAttr.getAmount().getValue().toString());
		}
	}

	private void fillOrderNo(OAT orderAttr, OrderAttributes orderMap) {
		if (!orderAttr.getOrderNo().isEmpty()) {
			fillOrderNoInternal(orderAttr, orderMap);
		}
	}

	/**
	 * Reached only through fillOrderNo, and only with a non-empty order number.
	 */
	protected void fillOrderNoInternal(OAT orderAttr, OrderAttributes orderMap) {
		orderMap.setValue(13, orderAttr.getOrderNo().getValue());
	}

	/**
	 * Each limit, stop and trailing value goes to its own field as text, and only when present.
	 */
	protected void fillLimitFields(OAT orderAttr, OrderAttributes orderMap) {
		if (!orderAttr.getLimitQuotation().isEmpty()) {
			orderMap.setValue(384, orderAttr.getLimitQuotation().getValue()
					.toString());
		}
		if (!orderAttr.getStopQuotation().isEmpty()) {
			orderMap.setValue(385, orderAttr.getStopQuotation().getValue()
					.toString());
		}
		if (!orderAttr.getStopLimitQuotation().isEmpty()) {
			orderMap.setValue(386, orderAttr.getStopLimitQuotation().getValue()
					.toString());
		}
		if (!orderAttr.getTrailingDistance().isEmpty()) {
			orderMap.setValue(387, orderAttr.getTrailingDistance().getValue()
					.toString());
		}
		if (!orderAttr.getTrailingLimitTolerance().isEmpty()) {
			orderMap.setValue(388, orderAttr.getTrailingLimitTolerance()
					.getValue().toString());
		}
		if (!orderAttr.getTrailingNotation().isEmpty()) {
			orderMap.setValue(389, orderAttr.getTrailingNotation().getValue()
					.toString());
		}
	}

	/**
	 * Copies one value into destField as text. A null or null-valued source clears the field, but
	 * only if the map already holds something there, so absent fields stay absent.
	 */
	protected void saveCopy(int destField, ICSValue srcValue, OrderAttributes orderMap) {
		if (srcValue == null || srcValue.isNull()) {
			if (orderMap.get(destField) != null) {
				orderMap.setValue(destField, null);
			}
			return;
		}
		orderMap.setValue(destField, srcValue.getValue().toString());
	}
}
