/*
 * Paints a chart widget made of an icon box for the currently selected order variant and a small
 * arrow box beside it, and turns mouse gestures on those boxes into order creation or a variant
 * menu. Each painted part is registered in `graphicsAdapter` under an id, and the mouse hooks map
 * pointer positions back to these ids. `calculatePaintRectangle` must run before `paint`, because
 * it fills `iconRectangle`, which painting, hit testing and menu placement all read. The move hook
 * is registered while the widget is active, the click hook while it is selected. Added variants
 * are kept sorted, and the preferred variant is re-selected once it appears.
 */
package com.brataza.module.gui.graphicaltrading.selector;

import com.brataza.brokerage.startrader.gui.menus.BobbleToolTip;
import com.brataza.module.gui.graphicaltrading.base.AbstractPaintObject;
import com.brataza.module.gui.graphicaltrading.core.ChartParametersData;
import com.brataza.module.gui.graphicaltrading.helpers.ChartTradingProxyHook;
import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.menu.ChartOrderSelectorMenu;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class OrderSelector extends AbstractPaintObject implements Comparator<OrderVariant>  {
    /**
     * Hit-area ids: `ARROW_ACTIVE_ID` marks the arrow while the popup menu is open, and `POPUP_ID`
     * is a full-area rectangle that exists only while the menu is open.
     */
    private final static int ARROW_ID = 1;
    private final static int ARROW_ACTIVE_ID = 2;
    private final static int ICON_ID = 3;
    private final static int POPUP_ID = 5;
    
    private IChartInstrumentContext chartContext;
    /**
     * Template sorting replaces this list with a new instance, so outside references to it can go
     * stale.
     */
    private ArrayList<OrderVariant> variants = new ArrayList<OrderVariant>();
    private OrderVariant selectedVariant;
    private OrderVariant preferredVariant;
    
    private Rectangle iconRectangle = new Rectangle();
    
    private BobbleToolTip tooltipWindow = null;
    /**
     * Id of the area the current bubble tip belongs to; a move to a different area closes the tip.
     */
    private int tipAreaId = -1;
    
    private OrderSelectorHook clickHook = new OrderSelectorHook();
    private OrderSelectorMoveHook moveHook = new OrderSelectorMoveHook();
    private ChartOrderSelectorMenu orderSelectorMenu = new ChartOrderSelectorMenu(this);
    
    public OrderSelector(IChartInstrumentContext chartContext) {
    	this.chartContext = chartContext;
    	graphicsAdapter = new GraphicsAdapter();
		setChartComponent(chartContext.getChartComponent());

		setActive(false);
	}
    
    /**
     * Returns the stored instance equal to `obj`, not `obj` itself, or null when none matches.
     */
    public OrderVariant findOrderVariant(OrderVariant obj) {
        for (OrderVariant limitType : variants) {
            if (limitType.equals(obj)) {
                return limitType;
            }
        }
        
        return null;
    }

	public void setChartComponent(ChartComponent chartComponent) {
		super.setChartComponent(chartComponent);
	}
	
    /**
     * Acts only on a real change, so the move hook is never registered twice or removed when it
     * was not registered.
     */
    public void setActive(boolean active) {
    	if (active != isActive()) {
    		super.setActive(active);
    		if (active) {
        		getChartComponent().hookMouse(moveHook);
        	} else {
        		getChartComponent().unhookMouse(moveHook);
        	}
    	}
	}

	public void paint(ChartComponent chartComponent, Graphics2D gr, ChartScheme chartScheme, long start, long end, int hScale, int vScale) {
		// Nothing is drawn, and no hit areas are registered, until a variant is selected.
		if (selectedVariant == null) return;
		try {
			graphicsAdapter.startPaint(gr);
			boolean menuActive = orderSelectorMenu.isPopupMenuActive();
			if (menuActive) {
				// While the menu is open, the whole drawing area becomes a hit target so that a
				// press elsewhere closes the menu.
				graphicsAdapter.createRect(0,0, hScale, vScale, true).setId(POPUP_ID);
			}
			
			// The part pressed is drawn highlighted.
			boolean active = clickHook.getHookState() == ICON_ID;
			selectedVariant.paintIcon(chartComponent, graphicsAdapter, active, chartScheme, iconRectangle, hScale, vScale).setId(ICON_ID);
			
			active = clickHook.getHookState() == ARROW_ID;
			
			// The arrow box sits 2 pixels right of the icon, is 8 pixels wide and matches the
			// icon's height.
			int x = iconRectangle.x + iconRectangle.width + 2;
			int y = iconRectangle.y;
			int w = 8;
			int h = iconRectangle.height;
			
			Color boxColor = getIconColor();
			Color borderColor = DrawTools.mixColors(boxColor, chartScheme.getContrastColor(), active || menuActive ? 5 : 50);

			if (active || menuActive) {
				boxColor = DrawTools.mixColors(boxColor, chartScheme.getContrastColor(), 70);
			}
			
			gr.setColor(boxColor);
			graphicsAdapter.fillRect(x, y, w, h).setId(menuActive ? ARROW_ACTIVE_ID : ARROW_ID);
			
			gr.setColor(borderColor);
			DrawTools.drawLine(gr, x, y, x + w, y);
			DrawTools.drawLine(gr, x, y + h, x + w, y + h);
			DrawTools.drawLine(gr, x, y, x, y + h);
			DrawTools.drawLine(gr, x + w, y, x + w, y + h);
			
			gr.setColor(DrawTools.getContrastColor(boxColor));
			// Small triangle around the vertical center. With y=10 and h=14, yCenter is 17, giving
			// points at y 16, 16 and 18.
			int[] xPoints = {x + 3, x + 6, x + 4};
			int yCenter = y + (h >> 1);
			int[] yPoints = {yCenter - 1, yCenter - 1, yCenter + 1};
			gr.fillPolygon(xPoints, yPoints, 3);
		} finally {
			graphicsAdapter.stopPaint();
		}
	}
	
	/**
	 * Passes `width` and `height` as the icon's scale arguments and stores the result in
	 * `iconRectangle`. Returns null when nothing is selected.
	 */
	public Rectangle calculatePaintRectangle(Graphics2D gr, int width, int height) {
		if (selectedVariant != null) {
			return selectedVariant.calculateIconRectangle(chartComponent, iconRectangle, gr, width, height);
		}
		return null;
	}

	public void addLimitType(OrderVariant orderVariant) {
        // Market orders are only offered with the AM supplement
        if (orderVariant.getOrderModel() == OrderModel.Market
                && orderVariant.getOrderSupplement() != OrderSupplement.AM) { return; }
	    
		variants.add(orderVariant);
		sortOrderVariantEntries();


        // A new variant may be the preferred one that was missing before, so it is selected now
        // and the chart repainted. With no current selection this step is skipped;
        // `setPreferredOrderVariantEntry` makes the initial choice.
        if (selectedVariant != null && !selectedVariant.equals(preferredVariant)) {
			for (OrderVariant obj : variants) {
				if (obj.equals(preferredVariant)) {
					selectedVariant = obj;
					chartContext.getChartComponent().update(false);
					break;
				}
			}
		}
	}
	
	protected void sortOrderVariantEntries() {
		if (variants.size() > 1) {
			// Under a French default locale, the order comes from the template list of the core
			// functions; otherwise it comes from this class's comparator.
			if (Locale.getDefault().equals(Locale.FRANCE)) {
				sortOrderVariantEntriesbyTemplate(chartContext.getChartTradingContext().getCoreFunctions().getGTOrderSelectorList());
			} else {
				Collections.sort(variants, this);
			}
		}
	}
	
	/**
	 * Builds a new list in template order. Each entry is matched against the string made of
	 * supplement, a dot and model, and variants matching no template entry are left out of the
	 * result.
	 */
	protected void sortOrderVariantEntriesbyTemplate(ArrayList<String> templateList) {
		int orderVariantSize = variants.size();
		ArrayList<OrderVariant> sortedOrderVariants = new ArrayList<OrderVariant>();
		String orderVariantKey;

		for (int i = 0; i < templateList.size(); i++) {
			orderVariantKey = templateList.get(i).toString ();
			
			for (int j = 0; j < variants.size(); j++) {
				if (orderVariantKey.equals(variants.get(j).getOrderSupplement () + "." + variants.get(j).getOrderModel()) ) {
					sortedOrderVariants.add(variants.get(j));
				}
			}
		}
		variants = sortedOrderVariants;
	}
	
	public void clear() {
		// The preferred variant is kept, so a later `addLimitType` can re-select it.
		variants.clear();
		selectedVariant = null;
	}
	
	public OrderVariant getOrderVarianEntry(int index) {
		return variants.get(index);
	}
	
	public int getLimitTypeAmount() {
		return variants.size();
	}
	
    public String getTooltipAt(ChartComponent chartComponent, int x, int y) {
		if (graphicsAdapter.getId(x, y) == ICON_ID && selectedVariant != null) {
			// When an "OrderArea" warning exists, the plain tooltip is suppressed because
			// `showTip` presents the warning in a bubble instead.
			return getOrderWarning("OrderArea") == null ? selectedVariant.getTooltip() : null;
		}
		return super.getTooltipAt(chartComponent, x, y);
	}
	
	public void setPreferredOrderVariantEntry(OrderVariant orderVariant) {
        preferredVariant = orderVariant;
		applyPreferredVariant(orderVariant);
	}

    /**
     * Returns null when `getNLS` gives back the key string itself, which is how a missing warning
     * text is detected.
     */
    protected String getOrderWarning(String key, String... params) {
        String keyString = "Order.Warning." + key;
        String warningMessage = chartContext.getChartTradingContext().getNLS(keyString, (Object []) params);

        return keyString.equals(warningMessage) ? null : warningMessage;
    }

	/**
	 * A non-null preference selects the matching stored entry if present and otherwise leaves the
	 * selection unchanged. A null preference falls back to the first variant, or to no selection
	 * when the list is empty. The chart is repainted in both cases.
	 */
	private void applyPreferredVariant(OrderVariant orderVariant) {
		preferredVariant = orderVariant;
		if (preferredVariant != null) {
			for (OrderVariant obj : variants) {
				if (obj.equals(orderVariant)) {
					selectedVariant = obj;
					break;
				}
			}
			chartContext.getChartComponent().update(false);
		} else {
			if (variants.size() > 0) {
				selectedVariant = variants.get(0);
			} else {
				selectedVariant = null;
			}
			chartContext.getChartComponent().update(false);
		}
	}
	
	public OrderVariant getSelectedOrderVariantEntry() {
        return selectedVariant;
    }

    public OrderVariant getPreferredOrderVariantEntry() {
        return preferredVariant;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
	public int compare(OrderVariant var1, OrderVariant var2) {
		return compareByKeys(ChartParametersData.ORDER_SORTING_ARRAY, var1, var2);
	}
	
	/**
	 * Ranks two strings by whichever appears first in `criterionOrder`. Returns 0 when they hit
	 * the same entry or when neither appears.
	 */
	private int compareByOrder(String[] criterionOrder, String orderStringVar1, String orderStringVar2) {
		for (int i = 0; i < criterionOrder.length; i++) {
			if (criterionOrder[i].equals(orderStringVar1)) {
				if (criterionOrder[i].equals(orderStringVar2)) {
					return 0;
				}
				return -1;
			}

			if (criterionOrder[i].equals(orderStringVar2)) {
				return 1;
			}
		}
		
		return 0;
	}

    /**
     * Key set layout: index 0 is the model, 1 the supplement, and 2 the trailing notation. The
     * notation is checked only for the two trailing stop models.
     */
    private boolean matchesKey(Object[] keyset, OrderVariant obj) {
        OrderModel orderModel = obj.getOrderModel() ;

        if (keyset[0].equals(orderModel) && keyset[1].equals(obj.getOrderSupplement())) {
            if (orderModel == OrderModel.TrailingStopMarket || orderModel == OrderModel.TrailingStopLimit) {
                return keyset[2].equals(obj.getTrailingNotation());
            }

            return true;
        }

        return false;
    }
	
	/**
	 * The first key set matched by either variant decides: a variant matching an earlier set sorts
	 * first. Returns 0 when both match it or when no set matches either one.
	 */
	private int compareByKeys(Object[][] keysets, OrderVariant d1, OrderVariant d2) {
	    for (int i = 0; i < keysets.length; i++) {
	        if (matchesKey(keysets[i], d1)) {
	            if (matchesKey(keysets[i], d2)) return 0;

	            return -1;
	        }

	        if (matchesKey(keysets[i], d2)) return 1;
	    }

	    return 0;
	}
	
	public void paintPositionInfoVertcalScale(ChartComponent chartComponent, ChartScaleConvertor scalConv, Graphics2D gr, ChartScheme chartScheme, long startTime, int width, int height) { }
	public void paintVertcalScale(ChartComponent chartComponent, ChartScaleConvertor scalConv, Graphics2D gr, ChartScheme chartScheme, int width, int height) { }

	public void read(Element obj, int version) { }
	public Element write(Element obj, int version) { return null; }

	public Color getIconColor() {
		if (selectedVariant != null) {
			return selectedVariant.getIconColor();
		}
		return Color.white;
	}

	/**
	 * The click hook is attached only while selected, so icon and arrow presses are handled only
	 * in that state.
	 */
	public synchronized void setSelected(boolean selected) {
		if (isSelected != selected) {
			isSelected = selected;
			if (isSelected) {
				getChartComponent().hookMouse(clickHook);
			} else {
				getChartComponent().unhookMouse(clickHook);
			}
			getChartComponent().update(true);
		}
	}
	
	/**
	 * Deselecting here removes the click hook, and the new order's controller takes over the mouse
	 * after `activate`.
	 */
	public ChartOrder startOrderCreation(OrderVariant orderVariant) {
		if (orderVariant != null) {
			ChartOrder o = chartContext.createVirtualOrder(orderVariant);
			setSelected(false);
			o.getController().activate();
			chartComponent.update(true);
			return o;
		}
		return null;
	}
	
    protected void showTip(MouseEvent e) {
        int id = graphicsAdapter.getId(e.getX(), e.getY());
        String icon = "";

        // For the icon, the variant's tooltip is wrapped in font and bold markup in its icon color
        // and passed as a parameter to the warning text; other areas pass an empty string.
        if (id == ICON_ID) icon = "<font color=" + DrawTools.encodeColor(selectedVariant.getIconColor()) + "><b>" + selectedVariant.getTooltip() + "</b></font>";
        String warningMessage = getOrderWarning("OrderArea", icon);
        
        if (warningMessage == null) return;

        if (tipAreaId != id) hideTip();

        // No new bubble is opened while one is already showing or while the menu is open.
        if (tooltipWindow == null && !orderSelectorMenu.isPopupMenuActive()) {
            tipAreaId = id;
            tooltipWindow = new BobbleToolTip();
            tooltipWindow.setListener(moveHook);
            JLabel label = new JLabel(warningMessage);

            tooltipWindow.setContent(label);

            Rectangle r = graphicsAdapter.getShape(id).getBounds();
            Dimension labelSize = tooltipWindow.getContentSize();
            // Places the bubble's right edge at the area's horizontal center, 15 pixels below the
            // area.
            Point p = new Point((int)r.getCenterX() - labelSize.width, (int)r.getMaxY() + 15);
        
            tooltipWindow.showTipWindow(e.getComponent(), p, r);
            tooltipWindow.setOpacity(0.9f);
        }
    }
	
    /**
     * Clearing the field lets the next `showTip` open a new bubble.
     */
    protected void hideTip() {
        if (tooltipWindow != null) {
            tooltipWindow.hideTipWindow();
            tooltipWindow = null;
        }
    }

	/**
	 * `hookState` holds the area id captured for the current gesture, and -1 means none. `check`
	 * latches the id at the first event and keeps it until release resets it. `isDragged` records
	 * that a drag already started an order, so the release does not start a second one.
	 */
	protected class OrderSelectorHook extends ChartTradingProxyHook {
		boolean isDragged = false;

		public void mouseDragged(MouseEvent e) {
			if (isVisible()) {
				check(e);
				
				switch (hookState) {
					case ICON_ID:
						// Order creation starts only once the drag leaves the icon, so small
						// movements inside it still count as a click.
						if (!iconRectangle.contains(e.getPoint())) {
							isDragged = true;
							startOrderCreation(selectedVariant);
						}
						hideTip();
						break;
					case POPUP_ID:
						orderSelectorMenu.setPopupMenuVisible(false);
						hideTip();
						break;
					default:
						super.mouseDragged(e);
						break;
				}
			} else {
				super.mouseDragged(e);
			}
		}
		
		public void mousePressed(MouseEvent e) {
			isDragged = false;
			super.mousePressed(e);
			check(e);
			
			switch (hookState) {
				case ICON_ID:
					hideTip();
					break;
					
				case ARROW_ID:
					// Only the left button opens or closes the menu from the arrow.
					if (e.getButton() != MouseEvent.BUTTON1) return;
					
					if (orderSelectorMenu.isPopupMenuActive()) {
						orderSelectorMenu.setPopupMenuVisible(false);
						showTip(e);
					} else {
						hideTip();
						JPopupMenu menu = orderSelectorMenu.getChartPopupMenu();
                        Dimension s = menu.getPreferredSize();
						
                        // menu is right-aligned below the arrow box
                        menu.show(e.getComponent(),
                                iconRectangle.x + iconRectangle.width + 11 - s.width,
                                iconRectangle.y + iconRectangle.height + 3);
						
						
						chartContext.getChartComponent().update(true);
					}
					break;
					
				case ARROW_ACTIVE_ID:
					orderSelectorMenu.setPopupMenuVisible(false);
					showTip(e);
					break;
					
				case POPUP_ID:
					orderSelectorMenu.setPopupMenuVisible(false);
					hideTip();
					break;
			}
		}
		
		
		
		public void mouseClicked(MouseEvent e) {
			// Uses the current hit area directly rather than the latched `hookState`.
			int id = graphicsAdapter.getId(e.getX(), e.getY());
			switch (id) {
				case ICON_ID:
					hideTip();
					break;
				
			}
			super.mouseClicked(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			check(e);
			
			switch (hookState) {
				case ICON_ID:
					// A press and release on the icon without a drag creates the order at once
					// through `createNewOrder(true, "AM")`.
					if (!isDragged) {
						ChartOrder order = startOrderCreation(selectedVariant);
						if (order != null) {
							order.getController().createNewOrder(true, "AM");
						}
						hideTip();
					}
					break;
			}
			
			// Reset so that the next press latches a fresh area id in `check`.
			hookState = -1;
			super.mouseReleased(e);
			chartComponent.update(false);
		}
		
		protected void check(MouseEvent e) {
			if (hookState == -1) {
				hookState = graphicsAdapter.getId(e.getX(), e.getY());
			}
		}
		
	}

	protected class OrderSelectorMoveHook extends ChartTradingProxyHook implements BobbleToolTip.ToolTipListener {
		
		public void mouseEntered(MouseEvent e) {
			super.mouseEntered(e);
			processWork(e);
		}
		
		public void mouseMoved(MouseEvent e) {
			super.mouseMoved(e);
			processWork(e);
		}
		
		/**
		 * Hovering over either arrow state or the icon shows the bubble; any other position closes
		 * it.
		 */
		protected void processWork(MouseEvent e) {
			int id = graphicsAdapter.getId(e.getX(), e.getY());
			switch (id) {
				case ARROW_ID:
				case ARROW_ACTIVE_ID:
				case ICON_ID:
					showTip(e);
					break;
				default:
					hideTip();
			}
		}
		
        /**
         * Called when the bubble closes by itself; clearing the field lets `showTip` open a new
         * one later.
         */
        public void hidden(BobbleToolTip tip) {
            tooltipWindow = null;
            tip.setListener(null);
        }
        
	}

	public int getOrderVariantSize(){
		return variants.size();
	}

	
}
