/*
 * Builds a right-click popup for one order that offers quick changes to its amount and its limit.
 * fillLimitData takes the order from the subclass's getOrder and uses an OrderChangePanel to check
 * which of the two fields may be edited. It collects candidate amounts from configured defaults,
 * and candidate limits from configured absolute or percentage steps around the current limit, or
 * around an order-book price when no limit is set. From these it adds an amount submenu, a limit
 * submenu and a combined limit-then-amount submenu. Each entry clones the order with its values
 * and hands the clone to changeOrder, while show rebuilds the content on every call and places the
 * current or default entry under the pointer.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderEditorDefaultsConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderChangePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public abstract class OrderInfoQuickChangeMenu extends AbstractBaseMenu {
    static Logger logger = Logger.getLogger(OrderInfoQuickChangeMenu.class.getName());
    /**
     * Sorts Comparable values from largest to smallest by negating compareTo, so 50, 200, 100
     * become 200, 100, 50; elements that are not mutually comparable make the sort throw
     * ClassCastException.
     */
    static public final Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                // descending sort
                return ((Comparable)o1).compareTo(o2) * -1;
            }

            public boolean equals(Object obj) {
                return false;
            }
        };
    /**
     * Order the menu was last built for; fillLimitData resets and reloads it, and every
     * SelectOrderParametersAction reads it when enabled or performed, so it must stay the order
     * the visible entries belong to.
     */
    BaseOrder order;

    /**
     * Resolves a row object to a BaseOrder: a BaseOrder is returned as is, an IOrder is looked up
     * by its order number in the legacy orders service, and anything else, null included, throws a
     * RuntimeException.
     */
    public static BaseOrder getBaseOrder(Object obj) {
        BaseOrder base = null;

        if (obj instanceof BaseOrder) base = (BaseOrder)obj;
        else if (obj instanceof IOrder) {
            ILegacyOrdersService btpo =
                OSGiServices.get(ILegacyOrdersService.class);

            base = btpo.getOrder(((IOrder)obj).getOrderNo());
        }
        else throw new RuntimeException("what is " + obj + "?");

        return base;
    }

    public void fillLimitData() {
        // Cleared first so that, if getOrder fails or returns null, the actions see no order and
        // canPerform returns false.
        order = null;

        try {
            order = getOrder();

            if (order == null) return;

            Color topSelectedColor =
                OSGiServices.get(IUserConfiguration.class)
                                                 .getSelectorTopColor();
            Color bottomSelectedColor =
                OSGiServices.get(IUserConfiguration.class)
                                                 .getSelectorBottomColor();

            // create menu
            ArrayList arrayLimit = new ArrayList();         //collect all items for specific Limit/Amount
            ArrayList arrayAmount = new ArrayList();
            boolean isChangeable = order.isChangeable();
            // The panel is built reflectively through ClassResolver only to read the display set's
            // editability rules for this order; it is not added to any container here.
            OrderChangePanel ocp =
                (OrderChangePanel)ClassResolver.getObject(ClassResolver.getConstructor(OrderChangePanel.class,
                                                                                       BaseOrder.class),
                                                          new Object[] { order });
            OrderDisplaySet disp = ocp.getOrderPanel().getDisplaySet();
            int limitIdx = getChangeLimitIndex(order);
            disp.getComponent(3);
            disp.getComponent(limitIdx);

            // force update so that change-stuff is enabled/disabled
            ocp.getOrderPanel().setOrder(order);

            // A field counts as changeable only when its display-set component is editable, active
            // and enabled at once.
            boolean isAmountAktive =
                disp.isEditable(3) && disp.isComponentActive(3) &&
                disp.isComponentEnable(3); //check if Amount is editable
            boolean isLimitAktive =
                disp.isEditable(limitIdx) && disp.isComponentActive(limitIdx) &&
                disp.isComponentEnable(limitIdx); //check if Limit is editable

            // With neither field changeable the method leaves without adding anything, not even
            // the closing separator.
            if ((!isAmountAktive) && (!isLimitAktive)) {
                return;
            }

            CSValue amount =
                order.get(3);
            CSValue askprice = null;

            askprice = order.get(limitIdx);
            // Both copies start as the current limit; marketPrice is overwritten only when the
            // limit is empty, and recentLimit stays the value that entries are compared against.
            CSValue marketPrice =
                (CSValue)askprice.cloneObject(); //market price, filled if the limit is empty
            CSValue recentLimit =
                (CSValue)askprice.cloneObject(); //current limit

            CSValue amountValue = null;
            OrderEditorDefaultsConfiguration defaults =
                (OrderEditorDefaultsConfiguration)OSGiServices.get(BusinessModelConfiguration.class).getOrderEntryDefaults();
            String[] lokDefaultAmounts = defaults.getAmount();

            // show default amounts
            for (int i = 0; i < lokDefaultAmounts.length; i++) {
                amountValue = null;

                if ((lokDefaultAmounts[i] != null) &&
                    (lokDefaultAmounts[i].trim().length() > 0)) {
                    try {
                        amountValue = (CSValue)amount.cloneObject();
                        amountValue.setValue(lokDefaultAmounts[i]);

                        //
                        // dont show  amount that is the same as actual
                        //
                        if (!amount.equals(amountValue))
                            arrayAmount.add(amountValue);
                    } catch (Exception ex) {
                    }
                }
            }

            // The current amount is always offered, so with no usable defaults the submenu holds
            // just this one entry.
            if (!arrayAmount.contains(amount)) {
                arrayAmount.add(amount);
            }

            // Larger amounts come first, e.g. defaults 100 and 500 with current amount 200 give
            // 500, 200, 100.
            Collections.sort(arrayAmount, comparator);

            if (isAmountAktive) {
                // The false flag marks this submenu as non-default, so show does not anchor the
                // popup on it when a limit submenu exists.
                SubMenu subMenuQuantity =
                    new PositionSubMenu(NLS.getNLS("Amount.Menu"),
                                        getSource(), false);
                // Entries before the current amount get the top color and the current entry keeps
                // its default background.
                Color amountColor = topSelectedColor;

                for (int i = 0; i < arrayAmount.size(); i++) {
                    boolean isOrderActuell = amount.equals(arrayAmount.get(i));
                    // Each entry keeps the current limit and changes only the amount; the last
                    // argument marks the current amount as the default entry for submenu
                    // positioning.
                    SelectOrderParametersAction aLimit =
                        new SelectOrderParametersAction(String.valueOf(arrayAmount.get(i)),
                                                        recentLimit, (CSValue)arrayAmount.get(i), 
                                                        isOrderActuell);
                    aLimit.setEnabled(isChangeable);

                    JMenuItem jmili = new JMenuItem(aLimit);

                    subMenuQuantity.add(jmili);

                    // entries after the current amount get the bottom color
                    if (!isOrderActuell) {
                        jmili.setBackground(amountColor);
                    } else {
                        amountColor = bottomSelectedColor;
                    }
                }

                add(subMenuQuantity); //SECTION 1st LEVEL
                subMenuQuantity.setEnabled(isChangeable);
            }

            // Without a limit, a reference price is taken from the order book for the order's
            // quote key: the ask alone, the bid alone, or their midpoint, e.g. ask 10.20 and bid
            // 10.10 give 10.15. When a book exists askprice is replaced even if both sides are
            // empty, and an empty price then skips the limit section below.
            if (CSValueHelper.checkForEmpty(marketPrice)) {
                IPullQuoteManager quoteManager =
                    OSGiServices.get(IPullQuoteManager.class);
                IOrderBook book =
                    quoteManager.getBidAskValue(getQuoteKey(order));

                if (book != null) {
                    CSValue ask = book.getAskPrice();
                    CSValue bid = book.getBidPrice();

                    if (CSValueHelper.checkForEmpty(ask)) {
                        if (CSValueHelper.checkForEmpty(bid)) {
                            // ignore, nothing there
                        } else {
                            marketPrice.setValue(bid.toDouble());
                        }
                    } else {
                        if (CSValueHelper.checkForEmpty(bid)) {
                            marketPrice.setValue(ask.toDouble());
                        } else {
                            marketPrice.setValue((ask.toDouble() +
                                                 bid.toDouble()) * 0.5d);
                        }
                    }

                    askprice = marketPrice;
                }
            }

            // Limit entries are built only around a non-empty reference price; otherwise neither
            // the limit submenu nor the combined submenu is added.
            if (!CSValueHelper.checkForEmpty(askprice)) {
                // currentValue, this will be marked in some way
                double current = askprice.toDouble();

                // parse and prepare values
                OrderEditorDefaultsConfiguration opc =
                    (OrderEditorDefaultsConfiguration)OSGiServices.get(BusinessModelConfiguration.class).getOrderEntryDefaults();

                boolean bAbsolut = opc.isLimitAbsolute();
                // Rounding uses the reference price's own number of decimals but at least two, so
                // fak is 100 for 50.5 and 10000 for 1.2345.
                long digitsAfterDecimal =
                    extractFractionDigits(order.get(8),
                                          askprice);

                long fak = (long)Math.pow(10,
                                          digitsAfterDecimal); //due to limit rounding attempts < 1


                arrayLimit.add(askprice); //first value = question value

                // pdRound and pdpcLast hold the previous step's rounded upper and lower prices, so
                // a step is compared only with the one just before it.
                double pdRound = 0.0;
                double pd = 0.0;
                double pdLast = 0.0;
                double pdpcLast = 0.0;
                double pdpc = 0.0;

                String[] defaults1 = null;

                // The configuration decides whether steps are absolute price differences or
                // percentages of the reference price.
                if (bAbsolut) {
                    defaults1 = opc.getLimitAbs();
                } else {
                    defaults1 = opc.getLimitPc();
                }
                
                for (int i = 0; i < defaults1.length; i++) {
                    String temp = defaults1[i];

                    if ((temp != null) && (temp.trim().length() > 0)) {
                        try {
                            // Each step string is parsed by setting it on a clone of the reference
                            // price; a string that fails to parse throws and is skipped by the
                            // empty catch.
                            askprice = (CSValue)askprice.cloneObject();
                            askprice.setValue(temp);
                            pdLast = askprice.toDouble();
                            pd = pdLast;

                            // Every step yields one price above and one below the reference: with
                            // reference 50.00 and step 1, absolute mode gives 51.00 and 49.00, and
                            // percentage mode gives 50.50 and 49.50.
                            if (bAbsolut)
                                pdpc = current + pd;
                            else
                                pdpc = (current + (current * pd / 100.0));

                            if (bAbsolut)
                                pdLast = current - pd;
                            else
                                pdLast = (current - (current * pd / 100.0));
                            
                            // Rounding to fak trims results to the display precision, e.g.
                            // 50.123456 with fak 100 becomes 50.12.
                            pd = (double)Math.round(pdpc * fak) / fak; 
                            pdLast = (double)Math.round(pdLast * fak) / fak; 

                            // different from zero?
                            if ((pd > 0) && (pd < 9999999.999) &&
                                (pd != pdRound)) {
                                askprice = (CSValue)askprice.cloneObject();
                                // Double.toString writes values from 10^7 upward in exponent form,
                                // which the upper bound above excludes.
                                askprice.setValue(Double.toString(pd));
                                arrayLimit.add(askprice);
                            }

                            if ((pdLast > 0) && (pdLast < 9999999.999) &&
                                (pdLast != pdpcLast)) {
                                askprice = (CSValue)askprice.cloneObject();
                                askprice.setValue(Double.toString(pdLast));
                                arrayLimit.add(askprice);
                            }

                            pdpcLast = pdLast;
                            pdRound = pd;

                        } catch (Exception ex) {
                        }
                    }
                }

                // After sorting the highest prices come first, e.g. reference 50.00 with a one
                // percent step gives 50.50, 50.00, 49.50.
                Collections.sort(arrayLimit, comparator);

                // The limit submenu is flagged as default so show puts it at the click point; the
                // Mixed submenu gets one nested submenu per limit whose entries pick an amount as
                // well.
                SubMenu subMenuLimit =
                    new PositionSubMenu(NLS.getNLS("Limit.Menu"),
                                        getSource(), true);
                SubMenu subMenuPreset1 =
                    new PositionSubMenu(NLS.getNLS("Mixed.Menu"),
                                        getSource(), false);
                subMenuLimit.setEnabled(isChangeable);
                subMenuPreset1.setEnabled(isChangeable);
                Color limitColor = topSelectedColor;

                if (isLimitAktive) {
                    boolean isOrderActuallPosition;

                    for (int i = 0; i < arrayLimit.size(); i++) //SECTION1 for Limit
                     {
                        // When no limit is set every entry counts as current, so none gets a
                        // background; otherwise entries above the current limit get the top color
                        // and those below it the bottom color.
                        isOrderActuallPosition =
                                CSValueHelper.checkForEmpty(recentLimit) ||
                                                     recentLimit.equals(arrayLimit.get(i));
                        // The default flag of the action and of its nested submenu is set for the
                        // current limit or for the market price, so positioning centres on the
                        // reference price in both cases.
                        SelectOrderParametersAction aLimit =
                            new SelectOrderParametersAction(String.valueOf(arrayLimit.get(i)).toString(),
                                                            (CSValue)arrayLimit.get(i),
                                                            amount, recentLimit.equals(arrayLimit.get(i)) || marketPrice.equals(arrayLimit.get(i)));
                        aLimit.setEnabled(isChangeable);

                        JMenuItem jmili = new JMenuItem(aLimit);
                        SubMenu s =
                            new PositionSubMenu(String.valueOf(arrayLimit.get(i)),
                                                getSource(),
                                                recentLimit.equals(arrayLimit.get(i)) ||
                                                marketPrice.equals(arrayLimit.get(i)));

                        if (!isOrderActuallPosition) {
                            jmili.setBackground(limitColor);
                            s.setBackground(limitColor);
                        } else  //to select in background
                        {
                            limitColor = bottomSelectedColor;
                        }

                        subMenuLimit.add(jmili);

                        // if there is a subAmount menu
                        if (isAmountAktive) {
                            Color color = topSelectedColor;

                            // Nested entries pair this limit with each amount and are colored
                            // above and below the current amount the same way as the amount
                            // submenu.
                            for (int k = 0; k < arrayAmount.size(); k++) {
                                boolean isAmountActuellPosition =
                                    amount.equals(arrayAmount.get(k));
                                SelectOrderParametersAction aLimitAmount =
                                        new SelectOrderParametersAction(String.valueOf(arrayAmount.get(k)).toString(),
                                                                        (CSValue)arrayLimit.get(i),
                                                                        (CSValue)arrayAmount.get(k), isAmountActuellPosition);
                                aLimitAmount.setEnabled(isChangeable);

                                JMenuItem jItem = new JMenuItem(aLimitAmount);

                                s.add(jItem); // SECTION2 for Limit

                                if (!isAmountActuellPosition) {
                                    jItem.setBackground(color);
                                } else
                                    color = bottomSelectedColor;
                            }
                        }

                        subMenuPreset1.add(s);
                    }

                    // The limit submenu is added only when the limit is changeable, and the Mixed
                    // submenu only when the amount is changeable too.
                    add(subMenuLimit);

                    if (isAmountAktive) {
                        add(subMenuPreset1);
                    }
                }
            }

            // Reached also when only the amount is changeable or no reference price exists,
            // closing whatever sections were added.
            addSeparator(); // END OF SECTION
        } catch (Exception e) {
            // Any failure abandons the rest of the menu; entries added before it stay, and the
            // error is only logged.
            logger.log(1, e);
        }
    }

    /**
     * Subclasses return the order field index that holds the limit; it is used both to read
     * editability and to write the new limit.
     */
    protected abstract int getChangeLimitIndex(BaseOrder order);
    
    /**
     * Returns the number of decimals in the question value's system string but never fewer than
     * two: "12.3456" gives 4, "12.5" and "12" give 2, and an empty value gives 2.
     */
    protected int extractFractionDigits(CSValue instrument, CSValue question) {
        int digitsAfterDecimal = 2;  // at least 2

        if (!CSValueHelper.checkForEmpty(question)) {
            String questionValue = question.getSystemValue();

            if (questionValue.indexOf('.') != -1) {
                digitsAfterDecimal =
                        Math.max(digitsAfterDecimal, questionValue.substring(questionValue.indexOf('.') + 1).length());
            }
        }

        return digitsAfterDecimal;
    }

    /**
     * Builds the key used to fetch the order book for the market-price fallback from the order's
     * fields 56 and 8.
     */
    protected IQuoteKey getQuoteKey(BaseOrder order) {
        IQuoteKeyFactory quoteKeyFactory = OSGiServices.get(IQuoteKeyFactory.class);
        return quoteKeyFactory.getQuoteKey(order.get(56), null, order.get(8));
    }


    /**
     * Hook that show calls after clearing the menu; by default it rebuilds the quick-change
     * entries from the current order.
     */
    protected void rebuildMenu() {
        fillLimitData();
    }

    public void show(Component origin, int x, int y) {
        // clear previous entries before the menu is rebuilt
        removeAll();

        rebuildMenu();
        // menuY becomes the offset that puts a PositionSubMenu under the pointer, assuming each
        // top-level item is 20 pixels high; with the amount submenu first and the default limit
        // submenu second, menuY ends as y - 20.
        int menuY = y;
        int yy = y;

        // place the menu so that the default submenu lies at the click position
        for (int i = 0; i < getComponentCount(); i++) {
            Component comp = getComponent(i);

            if (comp instanceof PositionSubMenu) {
                if (menuY == y)
                    menuY = yy;

                if (((PositionSubMenu)comp).isDefault()) {
                    menuY = yy;
                    break;
                }
            }

            yy -= 20;
        }

        yy = menuY;

        // A menu that would cross the right edge is shifted left by its full width, and one that
        // would pass the bottom edge less 25 pixels opens upward; e.g. on a screen 1080 high, with
        // target 900 and menu height 300, dy is 145, so the menu moves up by 300.
        Point p = origin.getLocationOnScreen();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int dx = p.x + x + getWidth() - dim.width;
        int dy = p.y + yy + getHeight() - (dim.height - 25);

        if (dx < 0)
            dx = 0;
        else
            dx = getWidth();

        if (dy < 0)
            dy = 0;
        else
            dy = getHeight();

        super.show(origin, x - dx, yy - dy);
    }

    /**
     * Casts the menu's source, so it holds only when the menu was created for an OrderResource;
     * each action calls it in its constructor.
     */
    protected OrderResource<?> getRealOrderResource() {
        return (OrderResource<?>)getSource();
    }

    /**
     * Receives the modified clone from an entry; the subclass decides how the change is submitted.
     */
    protected abstract void changeOrder(BaseOrder neworder);

    /**
     * Supplies the order the menu is built for; a null result leaves the menu without quick-change
     * entries.
     */
    protected abstract BaseOrder getOrder();

    /**
     * Menu entry that carries one limit and amount pair; it reads the enclosing menu's order field
     * when enabled or performed, not a copy taken at construction.
     */
    protected class SelectOrderParametersAction extends OrderAction {
        /** if version of order that is represented by this action is current */
        private boolean selected;

        /** value of order represented by this action */
        private CSValue limitValue;
        private CSValue amountValue;


        /**
         * bool marks this entry as the current value, which isDefault reports for popup
         * positioning.
         */
        public SelectOrderParametersAction(String name, CSValue limit, CSValue amount,
                                   boolean bool) {
            super(getRealOrderResource());
            putValue(Action.NAME, name);
            putValue(Action.SHORT_DESCRIPTION, null);
            putValue(Action.LONG_DESCRIPTION, null);

            selected = bool;
            limitValue = limit;
            amountValue = amount;            
        }

        public boolean isDefault() {
            return selected;
        }

        public boolean canPerform() {
            if ((order == null) || !order.isChangeable()) { //check activate and isChangeable
                return false;
            }

            // The order is known to be changeable here, so the result is true when getOrderCount()
            // is 1, when it is above 1 and the session uses TANs, or when field 1 equals
            // STATUS_PREDEFINED.
            return ((order.isChangeable() && (getOrderCount() > 1) &&
                    OSGiServices.get(Session.class).isSessionTanUsed()) ||
                   (order.isChangeable() && (getOrderCount() == 1)) ||
                   OrderController.STATUS_PREDEFINED.equals(order.get(1)));
        }

        protected int applicationActionPerformed(ActionEvent e) throws Exception {
            int limitIdx = getChangeLimitIndex(order);
            // When both the limit and the amount already match, nothing changes and 2 is returned;
            // otherwise the clone is changed, passed on and 1 is returned.
            if (order != null && (!order.get(limitIdx).equals(limitValue) || !order.get(3).equals(amountValue))) {
                BaseOrder orderNew = order.cloneOrder();
                orderNew.set(limitIdx, limitValue);

                OrderController oc =
                    OSGiServices.get(OrderController.class);

                // The amount goes to field 3 for orders OrderController treats as normal and to
                // field 360 for the rest.
                if (oc.isNormalOrder(order)) {
                    orderNew.set(3, amountValue);
                } else {
                    orderNew.set(360, amountValue);
                }
                
                changeOrder(orderNew);

                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Submenu that remembers whether it is the default entry, which show and getPopupMenuOrigin
     * use to align popups with the pointer.
     */
    protected static class PositionSubMenu extends SubMenu {
        boolean isDefault;

        public PositionSubMenu(String name, IBasePanel basePanel, boolean def) {
            super(name, basePanel);
            this.isDefault = def;
        }

        public boolean isDefault() {
            return isDefault;
        }

        /**
         * Returns the nested popup's position relative to this item, using the bounds of the
         * screen device that contains the item minus its insets, or the primary screen size when
         * no graphics configuration is found.
         */
        protected Point getPopupMenuOrigin() {
            int x = 0;
            final int y = 0;

            final JPopupMenu subPopup = getPopupMenu();

            final Dimension sizeParent = getSize();
            Dimension size = subPopup.getSize();

            // A popup not yet shown has zero size, so the preferred size is used for the overflow
            // checks.
            if (size.width == 0) {
                size = subPopup.getPreferredSize();
            }

            Point location = getLocationOnScreen();
            Toolkit kit = Toolkit.getDefaultToolkit();
            GraphicsConfiguration gc = getGraphicsConfiguration();
            Rectangle screenBounds = new Rectangle(kit.getScreenSize());
            GraphicsEnvironment ge =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] gs = ge.getScreenDevices();

            for (int j = 0; j < gs.length; j++) {
                if (gs[j].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                    GraphicsConfiguration dgc =
                            gs[j].getDefaultConfiguration();

                    if (dgc.getBounds().contains(location)) {
                        gc = dgc;

                        break;
                    }
                }
            }

            if (gc != null) {
                screenBounds = gc.getBounds();

                Insets screenInsets = kit.getScreenInsets(gc);
                screenBounds.width -= Math.abs(screenInsets.left +
                                               screenInsets.right);
                screenBounds.height -= Math.abs(screenInsets.top +
                                                screenInsets.bottom);
                location.x -= Math.abs(screenInsets.left);
                location.y -= Math.abs(screenInsets.top);
            }

            x = UIManager.getInt("Menu.submenuPopupOffsetX");

            final int MENU_POPUP_Y_OFFSET = -1;
            int xx = sizeParent.width + x;
            int adjustedXPos = location.x + xx + size.width;
            int xBorder = screenBounds.width + screenBounds.x;
            int wx = screenBounds.width - sizeParent.width;

            // The popup flips to the left only when it would cross the right edge and the space
            // left of the item is more than half of the screen width not taken by the item.
            if ((adjustedXPos >= xBorder) &&
                (wx < 2 * (location.x - screenBounds.x))) {
                xx = 0 - x - size.width;
            }

            int yy = MENU_POPUP_Y_OFFSET;

            int y2 = MENU_POPUP_Y_OFFSET;

            // align the default entry with this menu item
            for (int i = 0; i < getItemCount(); i++) {
                JMenuItem item = getItem(i);

                if (item instanceof PositionSubMenu) {
                    if (y2 == MENU_POPUP_Y_OFFSET)
                        y2 = yy;

                    if (((PositionSubMenu)item).isDefault()) {
                        y2 = yy;

                        break;
                    }
                } else {
                    Action action = item.getAction();

                    if (action instanceof SelectOrderParametersAction) {
                        SelectOrderParametersAction action1 =
                            (SelectOrderParametersAction)action;

                        if (y2 == MENU_POPUP_Y_OFFSET)
                            y2 = yy;

                        if (action1.isDefault()) {
                            y2 = yy;

                            break;
                        }
                    }
                }

                yy -= item.getPreferredSize().getHeight();
            }

            int adjustedYPos = location.y + y2 + size.height;
            int yBorder = screenBounds.height + screenBounds.y;
            int wy = screenBounds.height - sizeParent.height;

            // When the popup would pass the bottom edge and there is more room above, it is pulled
            // up so its bottom sits on the screen's lower border.
            if ((adjustedYPos >= yBorder) &&
                (wy < 2 * (location.y - screenBounds.y))) {
                y2 = yBorder - location.y - size.height;
            }

            return new Point(xx, y2);
        }
    }
}
