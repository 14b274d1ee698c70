/*
 * Builds the entry form for an exchange order from an OrderDisplaySet, which owns the label and
 * component for each element index; this panel only places them. The constructors store the
 * display-group bit mask, the dependence flag and the display set. They let the set initialize
 * from the modifier table and the order, then run init, initLayout and jbInit, which add elements
 * group by group as the mask allows. createPanel creates instances through reflective constructors
 * instead of new. setOrder later hands a new order to the same display set.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;
import com.extensions.gui.components.GroupPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * OrderPanel ist die Superklasse der Eingabemasken
 * fuer Boersenauftraege.
 */
public class OrderPanel  extends JPanel implements Colors, PanelConstants{
	
	static Logger logger = Logger.getLogger(OrderPanel.class.getName());
	
	/**
	 * Resolved once when the class initializes. Each parameter list must match a constructor below
	 * exactly, with int and boolean as primitives; reflection fills those by unboxing the Integer
	 * and Boolean that createPanel passes.
	 */
	public static Constructor orderPanelConstructor = ClassResolver.getConstructor(OrderPanel.class, new Class[]{BaseOrder.class,int.class,Hashtable.class});
	public static Constructor completeOrderPanelConstructor = ClassResolver.getConstructor(OrderPanel.class, new Class[]{BaseOrder.class,int.class,Hashtable.class,boolean.class,OrderDisplaySet.class});
	
	/**
	 * Zeigt Auftragsart und Wertpapiername
	 */
	public static final int ORDER_BASE = 1;

	/**
	 * Zeigt Stueckzahl und Gueltigkeitsdatum
	 */
	public static final int ORDER_LAST = 2;
	
	public static final int ORDER_EXECUTION_DATA = 4;

	/**
	 * Zeigt das TAN-Feld
	 */
	public static final int TAN = 8;
	
	/**
	 * The display groups are bit flags, and ORDER is ORDER_BASE | ORDER_LAST (1 | 2 = 3). A mask
	 * of ORDER | TAN = 11 therefore passes the ORDER_BASE, ORDER_LAST and TAN tests.
	 */
	public static final int ORDER=3;


	
	/**
	 * Bit mask of the flags above. A group is shown when mask & flag is non-zero, the test used by
	 * isDisplay, jbInit and setOrder.
	 */
	protected int displayGroups; 
	/** The DisplaySet for this OrderPanel */
	private OrderDisplaySet orderDisplaySet;
	
	protected int verticalOffset = 0;
	
	/**
	 * Only stored and returned here; it stays -2 until setFirstFocusIndex is called.
	 */
	protected int firstFocusIndex = -2;
	
	protected boolean withOrderDependences = true;
	
	protected JPanel pExtra = new JPanel();
	
	/**
	 * jbInit fills only pOrderType, pShareName, pAmount and pValidTo and never adds any of these
	 * panels to this panel; the others start empty.
	 */
	protected JPanel pOrderNo = new JPanel();
	protected JPanel pOrderState = new JPanel();
	protected JPanel pOrderDate = new JPanel();
    protected JPanel pSecurityCode = new JPanel();
	protected JPanel pShareName = new JPanel();
    protected JPanel pValidTo = new JPanel();
    protected JPanel pOrderType = new JPanel();  
	protected JPanel pStockExchangeID = new JPanel();
    protected JPanel pAmount = new JPanel();
	protected JPanel pLimit = new JPanel();
	protected JPanel pStopLimit = new JPanel();
	protected JPanel pOrderData = new JPanel();
	

	
	// Aufteilung fuer das PercentageLayout
	public static int[] v  = new int[] {3};

	/**
	 * Each inner array is one row of column width fractions for PercentageLayout; perc1 and perc3
	 * each add up to 1.0.
	 */
	protected static float[][] perc1 = { {  0.37f,0.06f,0.57f  } };
	protected static float[][] perc2 = { {  1.0f  } };
	protected static float[][] perc3 = { {  0.37f,0.06f,0.469f,0.001f,0.1f  } };
	protected static float[][] perc4 = { {  0.25f,0.01f,0.32f,0.01f,0.39f  } };
	
	public static OrderPanel createPanel(
			BaseOrder order, 
			int displayGroups,
			Hashtable<Integer,Integer> modifier){
		
		return (OrderPanel)ClassResolver.getObject(
				orderPanelConstructor,
				new Object[]{order, new Integer(displayGroups), modifier});
	}
	
	public static OrderPanel createPanel(
			BaseOrder order, 
			int displayGroups,
			Hashtable<Integer,Integer> modifier,
			boolean withOrderDependences,
			OrderDisplaySet orderDisplaySet){
		return (OrderPanel)ClassResolver.getObject(
				completeOrderPanelConstructor,
				new Object[]{order, new Integer(displayGroups), modifier,new Boolean(withOrderDependences),orderDisplaySet});
	}
	
	public OrderPanel(BaseOrder order, int displayGroups, Hashtable<Integer,Integer> hasmodifier)
	{
		this(order, displayGroups, hasmodifier, true);
	};
	
	public OrderPanel(BaseOrder order, int displayGroups, Hashtable<Integer,Integer> hasmodifier, boolean withOrderDependences) {
		// Each panel made this way gets its own new OrderDisplaySet.
		this(order, displayGroups, hasmodifier,withOrderDependences,new OrderDisplaySet());
	}

	public OrderPanel(BaseOrder order, int displayGroups, Hashtable<Integer,Integer> modifier, boolean withOrderDependences, OrderDisplaySet orderDisplaySet) {
		this.orderDisplaySet = orderDisplaySet;
		this.withOrderDependences = withOrderDependences;
		this.displayGroups = displayGroups;
		// The display set must be initialized before init, because jbInit reads its labels and
		// components. The fields are assigned first because jbInit tests displayGroups. An
		// overriding jbInit runs here, before the subclass's own field initializers.
		getOrderDisplaySet().init(modifier,order);
		init();
	}

	/**
	 * A null order is ignored. The passed order itself is changed: its element 11, which
	 * initTanPanel shows as the TAN field, is emptied when the TAN group is in the mask and the
	 * session uses no session TAN.
	 */
	public void setOrder(BaseOrder order) {
		if (order == null) {
			return;
		}

	    try
	    {
	    	//wenn TanPanel ohne Session-TAN: TAN-Feld leeren
			if (
			  (!OSGiServices.get(Session.class).isSessionTanUsed()) && 
			  ( (displayGroups & TAN) > 0)
			   )
			{
				order.setValue(11,"");
			}
  		} catch (Exception e){	logger.log(1,e);	}
			
		// This still runs when the session lookup throws, since that exception is only logged.
		getOrderDisplaySet().setInitialOrder(order);
	}

	public OrderDisplaySet getDisplaySet() {
		return getOrderDisplaySet();
	}
	
	public void init() {
		setMinimumSize(new Dimension(400, 250));	
		initLayout();
	}

	/**
	 * Searches direct children only and returns the first GroupPanel whose name equals the
	 * argument, or null. A group from createGroup is found only after it has been added to this
	 * panel.
	 */
	protected GroupPanel getGroup(String name) {
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof GroupPanel) {
				if (((GroupPanel) getComponent(i)).getName().equals(name)) {
					return (GroupPanel) getComponent(i);
				}
			}
		}
		return null;
	}

	/**
	 * Creates the group but does not add it; the caller must add it, as initTanPanel does.
	 */
	public GroupPanel createGroup(String name) {
		GroupPanel group = new GroupPanel(name, false);		
		group.setBorder(new LineBorder(Color.lightGray.darker()));		
		return group;
	}

	protected void refreshData() {
		getOrderDisplaySet().readOrder();
	}

	
	protected void initLayout() {
		try {
			// An exception from jbInit is logged, and whatever components were already added stay
			// in place.
			jbInit();
		} catch (Exception ex) {
			logger.log(1,ex);
		}
	}
	
	/**
	 * Hinzufuegen den Label und Component eines Displayelements 
	 * @param ods
	 * @param cont
	 * @param displ_elem_ind
	 */
	protected void addODSComponent(DisplaySet ods, Container cont, int displ_elem_ind) {
		//	Label
		cont.add(ods.getLabel(displ_elem_ind));
		//	Component
		cont.add(ods.getComponent(displ_elem_ind));
	}
	/**
	 * Adds two empty containers into the same two slots that addODSComponent fills with a label
	 * and a component, so the later elements keep their layout cells.
	 */
	protected void addEmptyElementsComponent(Container cont) {
		Container comp = new Container();
		cont.add(comp);
		//	Component
		comp = new Container();
		cont.add(comp);
	}
	
	/**
	 * True, wenn displayGroup gezeigt werden soll
	 */
	protected boolean isDisplay(int displayGroup) {
		return (displayGroups & displayGroup) > 0;
	}
	
	/**
	 * Elements 0 and 3 get only their component, while elements 19 and 7 get label and component.
	 * The order of the adds sets their order within each sub panel.
	 */
	protected void jbInit() throws Exception {
		if ((displayGroups & ORDER_BASE) > 0) {
			// Auftragsart
			pOrderType.add(getOrderDisplaySet().getComponent(0));
			// Wertpapiername
			pShareName.add(getOrderDisplaySet().getLabel(19));
			pShareName.add(getOrderDisplaySet().getComponent(19));
		}

		if ((displayGroups & ORDER_LAST) > 0) {
			// Stueckzahl
			pAmount.add(getOrderDisplaySet().getComponent(3));

			// Gueltigkeitsdatum
			pValidTo.add(getOrderDisplaySet().getLabel(7));
			pValidTo.add(getOrderDisplaySet().getComponent(7));	
		}
	}

	/**
	 * Fuegt das TANPanel hinzu
	 */
	protected void initTanPanel()
	{			
		GroupPanel tanPanel = createGroup("TanPanel");
		// Takes three column widths from PanelConstants: 18%, 1% and 29% of the row.
		tanPanel.setLayout(new PercentageLayout(
				new float[][] {
						{L18_PERCENT, L01_PERCENT, L29_PERCENT}
				},0.01f,0.01f,
				v));

		// TAN Label und -Feld
		addODSComponent(getOrderDisplaySet(), tanPanel,11);
        
		this.add(tanPanel);
	}

	public int getFirstFocusIndex() {
		return firstFocusIndex;
	}

	public void setFirstFocusIndex(int i) {
		firstFocusIndex = i;
	}

	/**
	 * @return Returns the ods.
	 */
	protected OrderDisplaySet getOrderDisplaySet() {
		return orderDisplaySet;
	}
}
