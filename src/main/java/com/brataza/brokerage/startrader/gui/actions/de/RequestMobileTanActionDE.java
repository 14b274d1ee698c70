/*
 * Extends the base mobile TAN request action by building request parameters for the request types
 * that the base class returns null for, and by post-processing the base result for request type 1.
 * For those types the parameter wraps whatever the shared mobileTanRequestDataSource supplies. For
 * type 1, an order that is OTC and not a long-term limit gets its parameter replaced by an
 * AcceptQuoteRequestParameter. The code of that parameter depends on the last OTC quote for the
 * panel found by getActionSource.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestDataSource;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestParameter;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.de.AcceptQuoteRequestParameter;
import com.brataza.brokerage.startrader.businessmodel.de.LoginCFDParameterDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.actions.RequestMobileTanAction;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.bm.marketdata.de.IQuoteManagerDE;
import com.brataza.util.ClassifiedException;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class RequestMobileTanActionDE extends RequestMobileTanAction implements Images
{

	/**
	 * Creates a new <code>RequestMobileTanActionDE</code>.
	 */
	public RequestMobileTanActionDE(MobileTanRequestDataSource mobileTanRequestSource)
	{
		super(mobileTanRequestSource);
	}

	/**
	 * Gets the parameters needed for requesting a mobile TAN with respect to the
	 * request type. Request types not handled by the base class are built from the
	 * request data source; OTC orders get an accept quote request parameter.
	 *
	 * @param evt Action event.
	 *
	 * @return The parameters needed for requesting a mobile TAN or <code>null</code>.
	 *
	 * @throws ClassifiedException In case of an error.
	 * @see MobileTanRequestParameter
	 */
	@Override
	protected MobileTanRequestParameter getMobileTanRequestParameter(ActionEvent evt) throws ClassifiedException
	{
		// The base result is asked for first; a non-null result means the base class handled the
		// type, and only type 1 is changed afterwards.
		MobileTanRequestParameter param = super.getMobileTanRequestParameter(evt);
		if (param == null) {
			switch (requestType) {
				case 2:
					// With no data source, param stays null and null is returned to the caller.
					if (mobileTanRequestDataSource != null) {
						BaseOrder data = (BaseOrder) mobileTanRequestDataSource.getMobileTanRequestData();
						// Value 11 of the order is cleared before it is wrapped; types 256 and 512
						// do the same, while 32, 64 and 128 pass the data through untouched.
						data.setValue(11, null);
						param = new MobileTanRequestParameter(2);
						param.setRequestData(data);
					}
					break;
				case 32:
				case 64:
				case 128:
					if (mobileTanRequestDataSource != null) {
						param = new MobileTanRequestParameter(requestType);
						param.setRequestData(mobileTanRequestDataSource.getMobileTanRequestData());
					}
					break;
				case 256:
					if (mobileTanRequestDataSource != null) {
						BaseOrder data = (BaseOrder) mobileTanRequestDataSource.getMobileTanRequestData();
						data.setValue(11, null);
						param = new MobileTanRequestParameter(256);
						param.setRequestData(data);
					}
					break;
				case 512:
					if (mobileTanRequestDataSource != null) {
						BaseOrder data = (BaseOrder) mobileTanRequestDataSource.getMobileTanRequestData();
						data.setValue(11, null);
						param = new MobileTanRequestParameter(512);
						param.setRequestData(data);
					}
					break;
				case 1024:
					if (mobileTanRequestDataSource != null) {
						// The cast requires the data source to yield a LoginCFDParameterDE for
						// type 1024; any other object throws ClassCastException here.
						LoginCFDParameterDE data = (LoginCFDParameterDE) mobileTanRequestDataSource.getMobileTanRequestData();
						param = new MobileTanRequestParameter(1024);
						param.setRequestData(data);
					}
					break;
			}
		} else {
			// Base results for every type other than 1 are returned unchanged.
			if (requestType == 1) {
				OrderExecuteParameters data = (OrderExecuteParameters) param.getRequestData();
				BaseOrder order = data.getOrder();
				OrderControllerDE controller = (OrderControllerDE) order.getController();
				if (controller.isOTC(order) && controller.isLongtermLimit(order) == false) {
					// The quote is looked up by the panel enclosing the event source, so the quote
					// last shown in that panel is used.
					Object src = getActionSource(evt.getSource());
					IQuoteManagerDE quoteManager = OSGiServices.get(IQuoteManagerDE.class);
					IOTCQuote otcQuote = quoteManager.getLastOTCQuote(src);
					// With no quote or a manual quote, code 16 is used and the quote's customer
					// order number is attached when a quote exists; an automatic quote gives code
					// 8. In both cases the original order execute parameters are kept as request
					// data.
					if (otcQuote == null || otcQuote.isManualQuote()) {
						param = new AcceptQuoteRequestParameter(16);
						if (otcQuote != null) {
							((AcceptQuoteRequestParameter) param).setQuoteData(otcQuote.getCustomerOrderNo());
						}
						param.setRequestData(data);
					} else {
						param = new AcceptQuoteRequestParameter(8);
						param.setRequestData(data);
					}
				}
			}
		}
		return param;
	}


	/**
	 * Walks up from a component until a BasePanel is found, jumping from a BaseMenu to the
	 * component of its source instead of its parent. For example, a button inside a panel yields
	 * that panel. A non-component, or a chain ending without a BasePanel, yields src itself.
	 */
	public Object getActionSource(Object src)
	{
		Object oSource = null;

		if (src instanceof Component) {
			Component comp = (Component) src;
			while (comp != null && !(comp instanceof BasePanel)) {
				if (comp instanceof BaseMenu) {
					BaseMenu menu = (BaseMenu) comp;
					comp = menu.getSource().getComponent();
				} else {
					comp = comp.getParent();
				}
			}

			if (comp != null) {
				oSource = comp;
			}

		}

		if (oSource == null) {
			oSource = src;
		}

		return oSource;
	}
}
