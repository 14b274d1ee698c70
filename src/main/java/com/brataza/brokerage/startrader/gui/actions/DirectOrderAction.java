package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

/**
 *
 * Template fuer die Auftragsaktionen.<br>
 */
public class DirectOrderAction extends OrderTemplateAction {

	/**
	 * The system value of this type is written into field 0 of every template and into attribute
	 * 0.
	 */
	CSValue orderType;

	/**
	 * Konstruktor.
	 *
	 * @param val Auftragstyp
	 */
	public DirectOrderAction(CSValue val) {
		orderType = val;
	} // Konstuktor

	/**
	 * Auftrag erstellen.<br>
	 * <br>
	 *
	 * @param order Auftragsressource
	 *
	 * @return Auftrag
	 *
	 * @exception OrderException Wenn der Auftrag nicht instanziert werden kann
	 */
	public BaseOrder createTemplateOrder(OrderResource order) throws OrderException {
		BaseOrder o = super.createTemplateOrder(order);

		try {
			// A null template from the parent is returned unchanged.
			if (o != null)
				o.get(0).setValue(orderType.getSystemValue());
		} catch (CSValueException e) {
			throw new OrderException(OrderException.SYSTEM_ERROR, e.getMessage());
		}

		return o;
	} // createTemplateOrder

	/**
	 * Auftragsattribute erstellen.
	 *
	 * @param source Ressource
	 *
	 * @return Auftragsattribute
	 *
	 * @exception OrderException Wenn der Auftrag nicht instanziert werden kann
	 *
	 * @see com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction#createOrderAttributes(com.brataza.brokerage.startrader.businessmodel.IOrderActionSource)
	 */
	protected OrderAttributes createOrderAttributes(IOrderActionSource source) throws OrderException {

		OrderAttributes oa = source.getOrderAttributes();

		// The source's attributes are changed in place. A null is passed through.
		if (oa != null) {
			oa.set(0, orderType);
		} // if

		return oa;
	} // createOrderAttributes
}
