/*
 * Draws and edits a stop order on a chart: its stop line, an optional limit line, price labels on
 * the vertical scale, and a handle that drags both lines together. preparePaintPositions fills the
 * position boxes (box 2 for the stop, box 14 for the move handle), and paintLines then reads those
 * boxes to draw the lines. Mouse drags go through StopLimitOrderHook, which turns the cursor's y
 * position into a price and passes it to setLineValue by line index. setLineValue writes the
 * visible quotations into the order data, may switch the visible order model between StopLimit and
 * StopMarket, and asks the chart to repaint.
 */
package com.brataza.module.gui.graphicaltrading.controllers;

import com.brataza.module.gui.graphicaltrading.helpers.OrderLineScalaObjectInfo;
import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.brataza.service.gui.ichart.ChartTrendObject;
import com.extensions.gui.utils.DrawTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class StopChartOrderController extends AbstractChartOrderController {
    //states offered for a new order, depending on whether it is limited
    private static int[] stopStates = new int[]{2};
    /**
     * getNewOrderStates returns this array when the order is limited; both arrays list state 2
     * first.
     */
    private static int[] limitedStopStates = new int[]{2, 0};


    public StopChartOrderController(IChartInstrumentContext context, ChartOrder order) {
        super(context, order);
    }

    /**
     * Подготовить описатели для отображения позиций.
     *
     * @param chartComponent компонент, для которого готовятся данные
     */
    @Override
    protected void preparePaintPositions(ChartComponent chartComponent, Graphics2D g, int startNumber, int stopNumber) {
        super.preparePaintPositions(chartComponent, g, startNumber, stopNumber);

        //********** STOP - line *********
        double stop = chartOrder.getOrderData().getVisibleStopQuotation();
        adaptLinesPos(stop);
        //fill information for stop price position
        if(isPainted(1, stop))
        {
            // Box 2 takes the width of box 0 and holds the stop price; when the stop is not
            // painted, the box is set to null so a rectangle from an earlier pass is not kept.
            fillSmallPosition(createPositionBox(2), chartComponent, getPositionBox(0).width, stop, 2);
        }
        else
            setPositionBox(2, null);

        //draw open line drugging donut if line selected and order is not in state 1 or 2.
        if(isSelected() && getState() != IOrderData.STATE_NEW && getState() != IOrderData.STATE_BLOCKED)
        {
            int delta = 10;
            // The move handle is placed 10 pixels past the width of box 0; in every other case box
            // 14 is cleared.
            fillAllLinesMoveRect(chartComponent, getPositionBox(0).width + delta);
        }
        else
            setPositionBox(14, null);
    }

    /** Ограничивающее значение лимита для главной иконки. */
    protected double getVisibleMainIconLimit()
    {
        // The main icon's limit is the visible stop-limit quotation; setLineValue uses its sign to
        // choose the order model, and the hook uses it to measure drag offsets.
        return chartOrder.getOrderData().getVisibleStopLimitQuotation();
    }


    /**
     * Нарисовать линии для позиции.
     *
     */
    @Override
    public void paintLines(ChartInstrumentContainer instrument, final ChartComponent chartComponent, final Graphics2D g,
                           ChartScheme scheme, long xA, long xB, int x0, int y0)
    {
        //Get the trend object, to convert instrument value to the y screen line
        try
        {
            checkInactive(g);
            ChartTrendObject chartTrendObject = chartComponent.getPreferredTrendObject();

            Color intens = getIconColor();

            // A selected order's line color is mixed with the scheme's contrast color at weight
            // 70.
            if (isSelected())
                intens = DrawTools.mixColors(intens, scheme.getContrastColor(), 70);

            //draw STOP
            double stopValue = chartOrder.getOrderData().getVisibleStopQuotation();
            if(isPainted(1, stopValue))
            {
                int yS = chartTrendObject.convertValueToScreen(stopValue);
                // The edge style is 0 when the visible stop equals the stored stop and 4 when it
                // differs, for example stored 1.2000 against visible 1.2050 while a drag is not
                // yet applied.
                int edge = stopValue == chartOrder.getOrderData().getStopQuotation() ? 0 : 4;
                // The stop line is tagged with getID(5, 0); the limit line below is tagged with
                // getID(4, 0).
                paintEdge(getPositionBox(2), getPositionBox(0), yS, intens, x0, y0, edge).setId(getID(5, 0));
            }
            //draw LIMIT
            if(isPainted(2, chartOrder.getOrderData().getVisibleStopLimitQuotation()))
            {
                double iValue = chartOrder.getOrderData().getVisibleStopLimitQuotation();
                int yS = chartTrendObject.convertValueToScreen(iValue);
                int edge = iValue == chartOrder.getOrderData().getStopLimitQuotation() ? 0 : 4;
                paintMiddleLine(getPositionBox(0), yS, intens, x0, y0, edge).setId(getID(4, 0));
            }

        }
        finally
        {
            // setPaintMode runs on every exit from this method, exceptions included, so an XOR
            // mode set while drawing does not carry into later painting.
            g.setPaintMode();
        }
    }

    @Override
    protected int[] getNewOrderStates()
    {
        return isLimited()?limitedStopStates:stopStates;
    }

    /**
     * Нарисовать на вертикальной оси параметры ордера, и допполнительную информацию.
     */
    @Override
    public void paintVertcalScale(ChartComponent chartComponent, ChartScaleConvertor convertor, Graphics2D graphics,
                                  ChartScheme scheme, int aW, int aH)
    {
        super.paintVertcalScale(chartComponent, convertor, graphics, scheme, aW, aH);

        if(isSelected())
        {
            //draw stop line text (name - price)
            double stopValue = chartOrder.getOrderData().getVisibleStopQuotation();
            if(stopValue != 0)
                chartComponent.paintScalaValue(this, stopValue, getIconColor(), chartComponent, convertor, graphics, aW, aH,
                        new OrderLineScalaObjectInfo(this, 2, chartInstrumentContext.getChartTradingContext().getNLS("Tooltip.LineLimitStop") + ": " + chartComponent.formatVertical(stopValue)));

            //draw limit line text  (name - price)
            double limitValue = chartOrder.getOrderData().getVisibleStopLimitQuotation();
            if(limitValue != 0)
                chartComponent.paintScalaValue(this, limitValue, getIconColor(), chartComponent, convertor, graphics, aW, aH,
                        new OrderLineScalaObjectInfo(this, 11, chartInstrumentContext.getChartTradingContext().getNLS("Tooltip.LineLimitAfterStop") + ": " + chartComponent.formatVertical(limitValue)));

        }
    }

    @Override
    protected ChartOrderControllerHook createMouseHook()
    {
        return new StopLimitOrderHook();
    }

    protected class StopLimitOrderHook extends ChartOrderControllerHook
    {
        /**
         * Offset between the price under the cursor at press time and the visible limit, kept so a
         * handle drag moves the limit without jumping to the cursor.
         */
        double limitAfterStopDelta;

        protected StopLimitOrderHook()
        {
        }


        public void mousePressed(MouseEvent e)
        {
            //Remember linear limitValue - stop diference
            limitAfterStopDelta = StopChartOrderController.this.convertScreenToValue(e.getY())
                    - StopChartOrderController.this.getVisibleMainIconLimit();
            super.mousePressed(e);
        }

        /**
         * Исполнить команду drugging.
         *
         * @param e
         */
        protected boolean trackMouseDrugging(MouseEvent e)
        {
            // Indices 0, 2, 11 and 14 each convert the cursor's y position to a price and send it
            // to setLineValue; any other index falls back to the base drag handling.
            switch (StopChartOrderController.this.getIndex(hookState))
            {
                case 0:
                    checkChangeTooltip();
                    StopChartOrderController.this.setLineValue(0, StopChartOrderController.this.convertScreenToValue(e.getY()));
                    return true;
                case 2:
                    checkChangeTooltip();
                    StopChartOrderController.this.setLineValue(2, StopChartOrderController.this.convertScreenToValue(e.getY()));
                    return true;
                case 11:
                    checkChangeTooltip();
                    StopChartOrderController.this.setLineValue(11, StopChartOrderController.this.convertScreenToValue(e.getY()));
                    return true;
                case 14:
                    checkChangeTooltip();
                    //Follow limit price - change stop value respecting linear value
                    StopChartOrderController.this.setLineValue(14, StopChartOrderController.this.convertScreenToValue(e.getY()) - limitAfterStopDelta);
                    return true;
            }

            return super.trackMouseDrugging(e);
        }

        public String getPositionInfoKey(int id)
        {
            switch(id)
            {
                case 0:
                    id = 11;
                    break;
            }
            return super.getPositionInfoKey(id);
        }
    }

    /**
     * Установить значения для линий управления ориентированными объектами.
     */
    @Override
    public void setLineValue(int id, double newValue)
    {
        // A blocked order ignores every line edit.
        if(getChartOrder().isBlocked())
            return;

        // The new value is snapped with adaptToResolution before any case uses it, including the
        // default one.
        double xValue = adaptToResolution(newValue);
        switch (id)
        {
            case 0:
            case 11:
                if (isFieldEditable(11))
                {
                    //NOTE: we use limit line to decide stop-limit or stop market order.
                    chartOrder.getOrderData().setVisibleStopLimitQuotation(xValue);
                    //we use main icon limit to decide, stop limit or stop possibilities
                    if(getVisibleMainIconLimit() > 0)
                    {
                        // A positive limit sets StopLimit only if the model is already StopLimit
                        // or isLimitToMarketPossible is true; otherwise the model is left
                        // unchanged.
                        if(chartOrder.getOrderData().getVisibleOrderModel() == OrderModel.StopLimit || isLimitToMarketPossible())
                            chartOrder.getOrderData().setVisibleOrderModel(OrderModel.StopLimit);
                    }
                    else
                    {
                        // A limit of zero or below sets StopMarket only if the model is OCOMarket
                        // or isLimitToMarketPossible is true.
                        if (chartOrder.getOrderData().getVisibleOrderModel() == OrderModel.OCOMarket || isLimitToMarketPossible())
                            chartOrder.getOrderData().setVisibleOrderModel(OrderModel.StopMarket);
                    }
                    // The order variant is refetched after a possible model change, then the chart
                    // repaints.
                    fetchOrderVariant();
                    chartComponent.update(false);
                }
                break;
            //Modify stop value
            case 2:
                if (isFieldEditable(2))
                {
                    chartOrder.getOrderData().setVisibleStopQuotatioin(xValue);
                    chartComponent.update(false);
                }
                break;
            //Move limit and stop together
            case 14:
                //We must fill stop/limit linear distance
                IOrderData data = chartOrder.getOrderData();
                // xdelta is the current limit minus the stop. For example, a limit of 102 and a
                // stop of 100 give 2, so moving to 110 sets the limit to 110 and the stop to 108.
                double xdelta = data.getVisibleStopLimitQuotation() - data.getVisibleStopQuotation();

                //Limit must be positive and stay greater than the stop/limit distance.
                if (xValue > 0 && xValue - xdelta > 0)
                {
                    // The fill check that follows reads the limit after it has been set to xValue,
                    // so a stop that is still unfilled is not moved.
                    if (isFieldEditable(11))
                    {
                        //First corrrect limit
                        chartOrder.getOrderData().setVisibleStopLimitQuotation(xValue);
                        //The stop is corrected only if stop and limit are filled.
                        if (isFilled(data.getVisibleStopQuotation()) && isFilled(data.getVisibleStopLimitQuotation())    //filled markers for both stop and limit
                                && isFieldEditable(2))    //And stop is editable.
                            chartOrder.getOrderData().setVisibleStopQuotatioin(xValue - xdelta);
                    }

                    // The chart repaints whenever the range check passes, even if field 11 is not
                    // editable.
                    chartComponent.update(false);
                }
                break;
            default:
                // Ids not handled here go to the base controller with the snapped value.
                super.setLineValue(id, xValue);
        }
    }

    @Override
    protected String getModificator() {
        // The base controller receives the fixed modifier "Stop".
        return "Stop";
    }
}
