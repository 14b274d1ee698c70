package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IOrderResource;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * OrderAction acts upon a <code>BaseOrder</code> object.
 * 
 * <code>OrderAction</code> is used as base class for <code>OrderBuyAction</code>, 
 * <code>OrderSellAction</code> etc. It provides methods to access and manipulate an order.
 */
public class OrderAction extends ScopedAction implements BaseOrderResource {

    /**
     * When null, every accessor falls back to searching the active panel for a resource.
     * actionPerformed fills it only for the duration of one call.
     */
    protected OrderResource orderResource = null;

    /**
     * Levels that canPerform checks against the order count. Any value not listed here behaves
     * like ANY_LEVEL.
     */
    public final static int ANY_LEVEL = 0;
    public final static int SINGLE_LEVEL = 1;
    public final static int MULTI_LEVEL = 2;
    public final static int MULTI_ONLY_LEVEL = 3;
    public final static int SESSION_TAN_MULTI_LEVEL = 4;
    public final static int SESSION_TAN_MULTI_ONLY_LEVEL = 5;
    private int resourceLevel = 0;

    /**
     * Constructor
     */
    public OrderAction() {
        this(null, null);
    }

    /**
     * Constructor
     */
    public OrderAction(OrderResource orderResource) {
        this(orderResource, null);
    }

    /**
     * Constructor
     */
    public OrderAction(OrderResource orderResource, String name) {
        super(null, name);
        assignResource(orderResource);
    }

    /**
     * A resource that is also a Component becomes the action parent. A non-Component resource
     * leaves the current parent unchanged.
     */
    private void assignResource(OrderResource orderResource) {
        this.orderResource = orderResource;
        if (orderResource instanceof Component) {
            setActionParent((Component) orderResource);
        }
    }
        
    /*
     * initFromActionContext: Initialise the action from a <code>IActionContext</code>
     */
    public void initFromActionContext(IActionContext ac) {
        // The resource is only replaced when the context supplies an OrderResource. Any other
        // value, or none, keeps the current one.
        Object value = ac.getActionParameter("OrderResource");
        if (value instanceof OrderResource)
            setOrderResource((OrderResource) value);
    }

    /**
     * Sets the resource level of the action.
     * It depends on the level whether the order has to be a single or a multi order.  
     */
    public void setResourceLevel(int level) {
        resourceLevel = level;
    }
    
    public int getResourceLevel() {
        return resourceLevel;
    }

    /*
     * canPerform: Determines the enabled state of the action
     */
    public boolean canPerform() {
        // Enabled only if a resource exists, at least one of its orders passes
        // canPerform(BaseOrder), and the count fits the level. Any exception, including one from
        // getBaseOrder on an unknown order type, disables the action instead of propagating.
        int orderCount;
        try {
            orderCount = getOrderCount();
            OrderResource order = getOrderResource();
            if (order == null)
                return false;
            if (!canPerform(order.getOrders()))
                return false;
            // Example: with 3 orders, SINGLE_LEVEL gives false and MULTI_ONLY_LEVEL gives true.
            // With more than one order, the session TAN levels also require the session TAN to be
            // in use.
            switch (getResourceLevel()) {
                default :
                case ANY_LEVEL :
                    return true;
                case SINGLE_LEVEL :
                    return orderCount == 1;
                case MULTI_LEVEL :
                    return (orderCount > 0);
                case MULTI_ONLY_LEVEL :
                    return orderCount > 1;
                case SESSION_TAN_MULTI_ONLY_LEVEL :
                    return orderCount > 1
                        && (OSGiServices.get(Session.class).isSessionTanUsed());
                case SESSION_TAN_MULTI_LEVEL :
                    return (orderCount == 1)
                            || ((orderCount > 1) && (OSGiServices.get(Session.class).isSessionTanUsed()));
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true as soon as one order passes, so an empty vector gives false. Elements that are
     * neither BaseOrder nor IOrder throw.
     */
    public boolean canPerform(Vector orders) {
        Object order;
        for (Iterator iter = orders.iterator(); iter.hasNext();) {	
			order = iter.next();
			if (canPerform(getBaseOrder(order)))
	            return true;
		}
		return false;
    }
    
	/**
	 * IOrder values are fetched again as legacy orders by their order number. Any other type,
	 * including null, throws.
	 */
	public static BaseOrder getBaseOrder(Object o) {
		if (o instanceof BaseOrder)
			return (BaseOrder) o;
		if (o instanceof IOrder)
			return OSGiServices.get(ILegacyOrdersService.class).getOrder(((IOrder) o).getOrderNo());
		throw new RuntimeException("what is " + o + "?");
	}
	
    /**
     * The base rule accepts every order.
     */
    public boolean canPerform(BaseOrder databaseOrder) {
        // overrule this method in derivated classes to check security or order contents!  
        return true;
    }

    /*
     * getActionParent: Returns the action parent for the action.
     */
    public Component getActionParent() {
        return getWindow();
    }

    /*
     * actionPerformed: Overwrites <code>Action</code> class action performed method.
     * @see ScopedAction#actionPerformed
     */
    public void actionPerformed(ActionEvent e) {
        // Without a fixed resource, one is looked up from the active panel just for this call and
        // cleared afterwards, so the next call looks again.
        if (orderResource == null) {
            orderResource = seekOrderResource();
            if (orderResource instanceof Component)
                setActionParent((Component) orderResource);
            super.actionPerformed(e);
            orderResource = null;
        } else
            super.actionPerformed(e);
    }

    /*
     * getCopyAttributes: Returns a <code>int[]</code> array of CopyAttributes.
     */
    public int[] getCopyAttributes() {
        if (orderResource == null) {
            OrderResource order = seekOrderResource();
            return (order == null) ? null : order.getCopyAttributes();
        }
        return orderResource.getCopyAttributes();
    }

    /*
     * applicationActionPerformed: Performs the action.
     */
    protected int applicationActionPerformed(ActionEvent ev) throws Exception {
        return 1;
    }

    /*
     * applicationActionPerformed: Performs the action.
     */
    protected int applicationActionPerformed(ActionEvent ev, IBasePanel activePanel)
        throws Exception {
        return applicationActionPerformed(ev);
    }

    /*
     * actionEnd: stop all running actions.
     */
    protected void actionEnd(int code) {
        // The resource is told about completion before the superclass ends the action.
        operationExecuted(this, code);
        super.actionEnd(code);
    }

    /**
     * Returns the orderResource which contains the order.
     */
    public OrderResource getOrderResource() {
        if (orderResource == null) {
            return seekOrderResource();
        }
        return orderResource;
    }
    
    /**
     * Sets the orderResource which contains the order.
     */
    public void setOrderResource(OrderResource orderResource) {
        this.orderResource = orderResource;
        setEnabled();
    }

    /**
     * Returns the order.
     */
    public BaseOrder getOrder() throws OrderException {
        OrderResource orderResource = getOrderResource();
        // Returns null when there is no resource or it holds no order.
        BaseOrder order = (orderResource == null) ? null : getBaseOrder(orderResource.getOrder());
        
        if (order == null) {
            return order;
        }
        // convert and complete, if necessary
        String actionActionPath = order.getOrderActionPath().getOrderSource();
        // Each empty or "00" part of the action path is filled from the resource. The source is
        // only overwritten when the resource's code is not "00" as well; action and form are
        // copied even if they are "00".
        if (actionActionPath == null || actionActionPath.equals("00")) {
            if (!orderResource.getOrderSourceCode().equals("00")) {
                order.getOrderActionPath().setOrderSource(orderResource.getOrderSourceCode());
            }
        }

        actionActionPath = order.getOrderActionPath().getOrderAction();
        if (actionActionPath == null || actionActionPath.equals("00")) {
            order.getOrderActionPath().setOrderAction(orderResource.getOrderActionCode());  
        }

        actionActionPath = order.getOrderActionPath().getOrderForm();
        if (actionActionPath == null  || actionActionPath.equals("00")) {
            order.getOrderActionPath().setOrderForm(orderResource.getOrderFormCode());  
        }
        return order;
    }
    
    /**
     * Returns a clone of the order.
     */
    public BaseOrder getTemplateOrder() throws OrderException {
        BaseOrder order = getOrder();
        return (order == null) ? null : order.cloneOrder();
    }

    /**
     * Returns the prefered quote key for the order.
     */
    public IQuoteKey getPreferedQuoteKey() {
        OrderResource orderResource = getOrderResource();
        return (orderResource == null) ? null : orderResource.getPreferedQuoteKey();
    }

    /**
     * Returns the list of selected first level descriptors for the order.
     */
     public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
         OrderResource orderResource = getOrderResource();
        return (orderResource == null) ?
        		null : orderResource.getSelectedFirstLevelDescriptors();
    }

    /**
     * Check the order in the associated order resource.
     * @param order BaseOrder to verify. 
     */
    public void verifyOrder(BaseOrder order) throws OrderException {
        OrderResource orderResource = getOrderResource();
        if (orderResource != null)
            orderResource.verifyOrder(order);
    }

    /**
     * Returns the order attributes of the associated order resource.
     */
    public OrderAttributes getOrderAttributes() throws OrderException {
        OrderResource orderResource = getOrderResource();
        return (orderResource == null) ?
                null : orderResource.getOrderAttributes();
    }

    /**
     * Returns the orders of the order resource associated with this action.
     * Selected orders are verified, if order action is forbidden it gets removed from order vector.
     * Orders are checked for submission type.
     */
    public Vector getOrders() throws OrderException {
        OrderResource orderResource = getOrderResource();
        // With no resource an empty vector is used. Orders from an IOrderResource are converted to
        // legacy BaseOrders first.
        Vector orders = (orderResource == null) ? new Vector() : orderResource.getOrders();
        if (orders != null && orderResource instanceof IOrderResource)
        	orders = toLegacyOrders(orders);
        // Walks backwards so that removals do not shift indexes still to be visited. Rejected
        // orders are dropped; kept ones get this action's source and form code.
        for (int orderNo = (orders == null) ? -1 : orders.size() - 1; orderNo > -1; orderNo--) {
            BaseOrder order = getBaseOrder(orders.elementAt(orderNo));
            if (!canPerform(order)) {
                orders.remove(order);
            // set parameters for order path
            } else {
                setOrderSource(getOrderResource(), order);
                order.getOrderActionPath().setOrderForm(getOrderFormCode());
            }
        }
        return orders;
    }

    
    /**
     * Every element must be an IOrder. Each one is replaced, in the same position, by the legacy
     * order fetched by its order number.
     */
    private Vector toLegacyOrders(Vector orders) {
		Vector legacyOrders = new Vector();
		for (int i = 0; i < orders.size(); i++) {
			legacyOrders.add(OSGiServices.get(ILegacyOrdersService.class).
								getOrder(((IOrder) orders.get(i)).getOrderNo()));
		}
		return legacyOrders;
	}

	/**
     * Returns the associated window.
     */
    public Window getWindow() {
        OrderResource orderResource = getOrderResource();
        return (orderResource == null) ?
                null : orderResource.getWindow();
    }

    /**
     * Informs the order resource about the completion of the action.
     */
    public void operationExecuted(Object source, int jobId) {
        OrderResource orderResource = getOrderResource();
        if (orderResource != null)
            orderResource.operationExecuted(source, jobId);
    }

    /**
     * Returns the number of orders in the order resource associated with this action.
     */
    public int getOrderCount() {
        OrderResource orderResource = getOrderResource();
        return (orderResource == null) ?
                0 : orderResource.getOrderCount();
    }
    
    public IOrderActionSource getOrderSource() {
    	return getOrderResource();
    }    

    /**
     * Returns the order resource related to the desired action.
     */
    public static OrderResource seekOrderResource(Component comp) {
        // Depth-first search: the component itself wins, then its children in order. The first
        // match is returned, or null if there is none.
        if (comp instanceof OrderResource) {
            return (OrderResource) comp;
        } else if (comp instanceof Container) {
            Component[] children = ((Container) comp).getComponents();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    OrderResource resource = seekOrderResource(children[i]);
                    if (resource != null)
                        return resource;
                }
            }
        }
        return null;
    }

    /**
     * Returns the order resource related to the desired action.
     */
    public static OrderResource seekOrderResource() {
        // Only the active panel's component tree is searched. Returns null when there is no active
        // panel or no resource inside it.
        IBasePanel activePanel = OSGiServices.get(IPanelManager.class).getActivePanel();
        if (activePanel != null) {
            OrderResource orderResource;
            orderResource = seekOrderResource((Component) activePanel);
            if (orderResource != null)
                return orderResource;
        }
        return null;
    }

    public void setOrderSource(IOrderActionSource orderSourceResouce, BaseOrder order) {
        order.getOrderActionPath().setOrderSource(orderSourceResouce);
    }

    /**
     * Uses the fixed resource first, then the active panel, and otherwise "00" as the empty code.
     * The form and action codes below follow the same order.
     */
    public String getOrderSourceCode() {
        if (orderResource != null)
            return orderResource.getOrderSourceCode();
        OrderResource orderResource2 = seekOrderResource();
        if (orderResource2 != null)
            return orderResource2.getOrderSourceCode();
        return "00";
    }

    public String getOrderFormCode() {
        if (orderResource != null)
            return orderResource.getOrderFormCode();
        OrderResource orderResource2 = seekOrderResource();
        if (orderResource2 != null)
            return orderResource2.getOrderFormCode();
        return "00";
    }

    public String getOrderActionCode() {
        if (orderResource != null)
            return orderResource.getOrderActionCode();
        OrderResource orderResource2 = seekOrderResource();
        if (orderResource2 != null)
            return orderResource2.getOrderActionCode();
        return "00";
    }

    /**
     * Requires a resource set on this action; unlike the getters, this does not search the active
     * panel.
     */
    public void setOrderActionCode(String code) {
        orderResource.setOrderActionCode(code);
    }
}
