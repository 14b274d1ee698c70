/*
 * Fixed 28-column trading-line model: each column maps through CSVALUE_INDEX to the id of the
 * value it shows from the current order. mapColumnToIndex resolves that id and can swap the amount
 * id 3 for 360. isButtonCell and mapIndexToColumn build on the same array. The constructor
 * subscribes the model to push service 1. pushPerformed, only while the line is in change mode,
 * compares each pushed order with the current one and fires a table event when field 13 changed
 * under an unchanged 358, or when 357 went from ACTIVE to DEACTIVATED under an unchanged 358.
 */
package com.brataza.brokerage.startrader.gui.panels.model.de.pro;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.panels.model.TradingLineTableModel;
import com.brataza.brokerage.startrader.gui.panels.model.de.TradingLineTableModelDE;
import com.brataza.brokerage.startrader.push.fepush.OrderPushConverter;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;

public class TradingLineTableModelDEPRO extends TradingLineTableModelDE implements IFEPushListener
{
    private final static Logger logger = Logger.getLogger(TradingLineTableModelDEPRO.class.getName());

    OrderPushConverter orderPushConverter;

    /**
     * Column positions; each constant indexes CSVALUE_INDEX, so constants and array entries must
     * stay in the same order. For example, BUTTON_GET_QUOTE (7) lines up with -3 and
     * BUTTON_INACTIVE_ORDER_INDEX (25) with -7.
     */
    public final static int ORDER_TYPE_INDEX = 0;
    public final static int SECURITY_CODE_INDEX = 1;
    public final static int SECURITY_NAME_INDEX = 2;
    public final static int AMOUNT_INDEX = 3;
    public final static int STOCKEXCHANGE_INDEX = 4;

    public final static int LIMIT_TYPE = 5;
    public final static int DRIPPING_QTY_INDEX = 6;

    public final static int BUTTON_GET_QUOTE = 7;

    public final static int OTC_MAX_SELL_AMOUNT_INDEX = 8;
    public final static int OTC_SELL_QUOTATION_INDEX = 9;
    public final static int OTC_BUY_QUOTATION_INDEX = 10;
    public final static int OTC_MAX_BUY_AMOUNT_INDEX = 11;

    public final static int LIMIT_QUOTATION_INDEX = 12;
    public final static int AUCTION_TRADING_INDEX = 13;
    public final static int VALIDITY_DATE_INDEX = 14;

    public final static int ACCOUNT_INDEX = 15;
    public final static int TAN_INDEX = 16;

    public final static int BUTTON_BUYSELL_INDEX = 17;

    public final static int STOP_QUOTATION_INDEX = 18;
    public final static int BUTTON_PREDEFINE_INDEX = 19;
    public final static int BUTTON_CLEAR_INDEX = 20;

    public final static int STOP_LIMIT_QUOTATION_INDEX = 21;
    public final static int OTC_LIMIT_TYPE = 22;

    public final static int TRAILING_DISTANCE_INDEX = 23;
    public final static int SYMBOL = 24;
    public final static int BUTTON_INACTIVE_ORDER_INDEX = 25;
    public final static int TRAILING_LIMIT_TOLERANCE_INDEX = 26;
    public final static int VALIDITY_TYPE_INDEX = 27;

    /**
     * Must equal CSVALUE_INDEX.length (28), since getColumnCount returns it and every column
     * lookup indexes that array.
     */
    public final static int COL_MAX = 28;

    // CSValue id per column; negative ids mark button columns
    public final static int[] CSVALUE_INDEX = {
        0,
        56,
        19,
        3,
        8,
        392,
        293,
        -3,
        43,
        42,
        44,
        45,

        384,
        6,
        7,
        9,
        11,
        -4,
        385,


        -6,
        -5,
        386,

        124,

        387,

        265,
        
        -7,
        
        388,
        
        77,
	};

    /**
     * Subscribes to service id 1, the same id pushPerformed filters on, so order pushes reach this
     * model from construction on.
     */
    public TradingLineTableModelDEPRO()
    {
        orderPushConverter = ClassResolver.getObject(OrderPushConverter.class);
        IFrontEndPushManager pushManager = OSGiServices.get(IFrontEndPushManager.class);

        pushManager.addPushListener(1, this);
    }

    @Override
    public int getColumnCount()
    {
        return COL_MAX;
    }

    /**
     * Valid columns are 0 to 27; anything else throws ArrayIndexOutOfBoundsException. Example:
     * column 3 gives id 3; if the order is not normal and field 360 holds 5.0, the result is 360
     * instead, while a missing, null or zero 360 keeps 3.
     */
    public int mapColumnToIndex(int column)
    {
        int index = CSVALUE_INDEX[column];
        switch (index)
        {
            case 3 :
                OrderController ordercontroller =
                    OSGiServices.get(OrderController.class);

                // Normal orders never switch away from id 3; only other order kinds are checked
                // for a value in 360.
                if (!ordercontroller.isNormalOrder(order))
                {
                    CSValue value = order.get(360);
                    try
                    {
                        if ((value == null || value.isNull()
                                || value.toDouble() == 0))
                        {
                            return index;
                        }
                        else
                        {
                            index = 360;
                        }
                    }
                    catch (Exception e)
                    {
                        // A failed conversion is logged and falls through to the break, so the
                        // column keeps id 3.
                        logger.log(1, e);
                    }
                }
                break;

            default :
                break;
        }

        return index;
    }

    /**
     * Linear scan returning the first column whose id matches, or -1. Example: 384 gives 12. The
     * id 360 that mapColumnToIndex can return is not in the array, so mapping it back yields -1.
     */
    public int mapIndexToColumn(int csValueIndex)
    {
        for (int i = 0; i < CSVALUE_INDEX.length; i++)
            if (CSVALUE_INDEX[i] == csValueIndex)
                return i;
        return -1;
    }

    /**
     * Goes through mapColumnToIndex, so column 3 never counts as a button. Only columns 7, 17, 19,
     * 20 and 25 map to the negative ids listed here.
     */
    public boolean isButtonCell(int col)
    {
        switch (mapColumnToIndex(col))
        {
            case -7:
            case -6:
            case -5:
            case -4:
            case -3:
                return true;
        }
        return false;
    }

    /**
     * Pushes arriving outside change mode are ignored entirely. The finally block still runs for
     * any push inside it, even one for another service id.
     */
    @Override
    public void pushPerformed(FEPushEvent event)
    {
        if (isInChangeMode())
        {
            try
            {
                if (event.getServiceId() == 1)
                {
                    OrderAttributes newOrder = (OrderAttributes) event.getContent();

                    // Focus changes stay blocked while the comparison runs. The finally block
                    // schedules the unblock even when an exception is thrown.
                    TradingLinePanel.setFocusingBlocked();

                    CSValue nQ = newOrder.get(13);
                    CSValue oQ = getOrder().get(13);

                    // An empty field 13 in the pushed order ends handling without an event, which
                    // also skips the 357 state check below.
                    if (!CSValueHelper.checkForEmpty(nQ))
                    {
                        CSValue nSQ = newOrder.get(358);
                        CSValue oSQ = getOrder().get(358);
                        // Example: old 13 is 10, new 13 is 12, and both orders carry the same
                        // non-empty 358, so newQUPush is true. A differing or empty 358 on either
                        // side makes it false.
                        boolean newQUPush = !nQ.equals(oQ) && !CSValueHelper.checkForEmpty(nSQ)
                                && !CSValueHelper.checkForEmpty(oSQ)
                                && nSQ.equals(oSQ);

                        boolean activeStateChanged = false;
                        // Needs both 357 values present, the new one DEACTIVATED and the old one
                        // ACTIVE, and then the same non-empty 358 on both orders.
                        if (!CSValueHelper.checkForEmpty(newOrder.get(357))
                                && !CSValueHelper.checkForEmpty(getOrder().get(357))
                                && "DEACTIVATED".equals(newOrder.getValue(357))
                                && "ACTIVE".equals(getOrder().getValue(357)))
                        {
                            if (!CSValueHelper.checkForEmpty(nSQ) && !CSValueHelper.checkForEmpty(oSQ) && nSQ.equals(oSQ))
                            {
                                activeStateChanged = true;
                            }
                        }

                        if (newQUPush || activeStateChanged)
                        {
                            // A single plain event with this model as its source is sent,
                            // whichever of the two conditions held.
                            TradingLineTableModel.TradingLineTableModelEvent tE =
                                new TradingLineTableModel.TradingLineTableModelEvent(
                                    this);
                            this.fireTableChanged(tE);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Failures are logged rather than rethrown, for instance a ClassCastException when
                // the content is not OrderAttributes.
                logger.log(1, e);
            }
            finally
            {
                TradingLinePanel.setFocusingUnblockedLater();
            }
        }
    }
}
