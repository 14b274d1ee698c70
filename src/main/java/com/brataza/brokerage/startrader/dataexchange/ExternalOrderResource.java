/*
 * Provides a single externally supplied order to the order GUI framework through
 * BaseOrderResource. The order is set with setOrder. getOrder, getTemplateOrder and getOrders each
 * mark this resource as the order's action source before handing it out. Listener, verification
 * and action-code hooks do nothing, the source, form and action codes are fixed strings, and the
 * window is the application frame.
 */
package com.brataza.brokerage.startrader.dataexchange;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.awt.Window;
import java.util.Collection;
import java.util.Vector;

import javax.swing.event.ChangeListener;

public class ExternalOrderResource implements BaseOrderResource
{

  /**
   * Null until setOrder is called. While it is null, getOrder, getTemplateOrder and getOrders
   * throw a NullPointerException inside setOrderSource.
   */
  private BaseOrder order;
  
	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrder()
	 */
	public BaseOrder getOrder() throws OrderException
	{
		// Stamps this resource as the action source on every call, before the order is returned.
		setOrderSource(this, order);
		return order;
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getTemplateOrder()
	 */
	public BaseOrder getTemplateOrder() throws OrderException
	{
		// The template is a clone taken after the source has been stamped on the stored order.
		return getOrder().cloneOrder();
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getPreferedQuoteKey()
	 */
	public IQuoteKey getPreferedQuoteKey()
	{
		// Any exception, including a null order, gives null instead of propagating.
		try
		{
			return order.getPreferedQuoteKey();
		}
		catch (Exception e)
		{
			return null;
		}
	}

  /**
   * Always returns exactly one descriptor, built from the preferred quote key even when that key
   * is null.
   */
  public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors()
  {
    Vector<IFirstLevelDescriptor> descriptors = new Vector<IFirstLevelDescriptor>( 1 );
    descriptors.add( OSGiServices.get( IFirstLevelManager.class )
        .createFirstLevelDescriptor( getPreferedQuoteKey(), false ) );
    return descriptors;
  }

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#verifyOrder(com.brataza.brokerage.startrader.businessmodel.BaseOrder)
	 */
	public void verifyOrder(BaseOrder cloneOrder) throws OrderException
	{
	}
	
	public void setOrder(BaseOrder order)
	{
		this.order = order;
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrders()
	 */
	public Vector getOrders() throws OrderException
	{
		BaseOrder currentOrder = getOrder();
		setOrderSource(this, currentOrder);
		// The vector always holds exactly the one stored order.
		Vector result = new Vector();
		result.addElement(currentOrder);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderAttributes()
	 */
	public OrderAttributes getOrderAttributes()
	{
		// Without an order there are no attributes to report, so null is returned.
		if (order != null)
		{
			return order.toAttributes();
		}
		else
		{
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderCount()
	 */
	public int getOrderCount()
	{
		// Reports one order regardless of whether setOrder has been called.
		return 1;
	}

	/**
	 * xorder and its action path must be non-null, or a NullPointerException is thrown here.
	 */
	public void setOrderSource(IOrderActionSource source, BaseOrder xorder)
	{
		xorder.getOrderActionPath().setOrderSource(source);
	}

	public void addChangeListener(ChangeListener changeListener)
	{
	}

	public void removeChangeListener(ChangeListener changeListener)
	{
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getWindow()
	 */
	public Window getWindow()
	{
		return ApplicationFrame.getInstance();
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#operationExecuted(java.lang.Object, int)
	 */
	public void operationExecuted(Object operation, int afterAction)
	{
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderSourceCode()
	 */
	public String getOrderSourceCode()
	{
		// The source, form and action codes are constant strings, and setOrderActionCode ignores
		// its argument, so these never change.
		return "34";
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderFormCode()
	 */
	public String getOrderFormCode()
	{
		return "GA";
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderActionCode()
	 */
	public String getOrderActionCode()
	{
		return "AZ";
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#setOrderActionCode(java.lang.String)
	 */
	public void setOrderActionCode(String orderActionCode)
	{
	}

	/**
	 * getCopyAttributes returns this same array, not a copy, so a caller that changes an element
	 * changes it for every instance.
	 */
	public static final int[] COPY_ATTRIBUTES = new int[] {
	        0, 56, 57, 19, 8, 3, 384, 386, 6, 7, 9, 11, 383, 391, 385, 387, 388, 389
	};

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getCopyAttributes()
	 */
	public int[] getCopyAttributes()
	{
		return COPY_ATTRIBUTES;
	}
}
