/*
 * Builds an HTML tooltip for an order as a table whose rows hold up to two label/value pairs.
 * getHTMLDescription walks the order's fields in a fixed order and passes each pair to appendRow.
 * appendRow asks buildValueCell for each half and drops the row only when both halves are missing.
 * appendCell and appendEmptyCell write the td markup into one shared StringBuffer. The order model
 * row is derived through GuiMapper and the ICSValueFactory service declared in initService.
 */
package com.brataza.impl.rm.orders.de;

import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionDate;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionTime;
import com.brataza.service.clientcore.csvalues.ICSOrderModelGui;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.rm.orders.IOrderTooltipConverter;
import com.brataza.util.nls.NLS;

import org.osgi.framework.BundleContext;

public class OrderTooltipConverterDE extends AbstractOSGiService implements IOrderTooltipConverter {
    static Logger logger = Logger.getLogger( OrderTooltipConverterDE.class.getName() );

    @Override
    protected void initService( BundleContext bc ) {
        // Declares the value factory needed by the order model row and publishes this object as
        // the tooltip converter.
        setRequiredServices( new Class[]{ ICSValueFactory.class } );

        setProvidedServices( new Class[]{ IOrderTooltipConverter.class } );
    }

    @Override
    public String getHTMLDescription( IOrder order ) {
        StringBuffer sb = new StringBuffer();
        // The cast requires every order passed in to be an IOrderDE, since the stop, trailing,
        // dripping and auction rows read from it.
        IOrderDE orderDE = ( IOrderDE ) order;
        sb.append( "<html><body><table>" );
        appendRow( sb, NLS.getNLS( "OrderNumber" ), order.getOrderNo(),
                NLS.getNLS( "OrderExecutionStatus" ), order.getStatus() );

        sb.append( "<tr>" );
        ICSOrderExecutionDate orderExecutionDate = order.getOrderExecutionDate();
        // Written directly rather than through appendRow, so an absent date yields blank date and
        // time cells instead of a dropped row. A present date with an absent time yields a row
        // with only the date pair.
        if( orderExecutionDate.isEmpty() || !orderExecutionDate.isExisting() ) {
            appendEmptyCell( sb, NLS.getNLS( "OrderExecutionDate" ) );
            appendEmptyCell( sb, NLS.getNLS( "OrderTime" ) );
        }
        else {
            appendCell( sb, NLS.getNLS( "OrderExecutionDate" ), orderExecutionDate.getLocalizedValue() );
            ICSOrderExecutionTime orderExcecuteTime = order.getOrderExecutionTime();
            if( !orderExcecuteTime.isEmpty() && orderExcecuteTime.isExisting() ) {
                appendCell( sb, NLS.getNLS( "OrderTime" ), orderExcecuteTime.getTimeValue() );
            }
        }
        sb.append( "</tr>" );

        // A null second value makes the right half a blank "&nbsp" pair; the row is dropped only
        // if the first value is absent too.
        appendRow( sb, NLS.getNLS( "OrderType" ), order.getOrderType(), "&nbsp", null );
        appendRow( sb, NLS.getNLS( "OrderSecurityCode" ),
                order.getPreferedQuoteKey().getSecurityCodeObject().getSecurityCode(),
                NLS.getNLS( "OrderSecurityName" ), order.getSecurity().getSecurityName() );
        appendRow( sb, NLS.getNLS( "OrderStockExchangeId" ), order.getStockExchange(), "&nbsp",
                order.getStockExchangeName() );
        appendRow( sb, NLS.getNLS( "OrderAmount" ), order.getAmount(), NLS.getNLS( "OrderExecutedAmount" ),
                order.getExecutedAmount() );

        appendRow( sb, NLS.getNLS( "DrippingQuantity" ), orderDE.getDrippingQuantity(), "&nbsp", null );
        appendRow( sb, NLS.getNLS( "LimitQuotation" ), order.getLimitQuotation(), NLS.getNLS( "OrderValidityDate" ),
                order.getValidityDate() );

        // Order type "S" or "ST" gets the stop-loss label; any other type, including one with a
        // null value, gets the stop-buy label.
        appendRow( sb, ( isStopType( order.getOrderType() ) ? NLS.getNLS( "OrderLimit.StopLoss" ) : NLS.getNLS( "OrderLimit.StopBuy" ) ),
                orderDE.getStopQuotation(), "&nbsp", null );

        appendRow( sb, NLS.getNLS( "TrailingLimitTolerance" ), orderDE.getTrailingLimitTolerance(), "&nbsp", null );

        ICSValue trailingNotation = orderDE.getTrailingNotation();
        // Only a notation whose value is exactly "A" selects the absolute label. A missing
        // notation, a null-valued one or any other value falls back to relative, with the same
        // trailing distance shown either way.
        if( null == trailingNotation || trailingNotation.isNull()
                || !trailingNotation.getValue().equals( "A" ) ) {
            appendRow( sb, NLS.getNLS( "OrderStopLimit.Relative" ),
                    orderDE.getTrailingDistance(), "&nbsp", null );
        }
        else {
            appendRow( sb, NLS.getNLS( "OrderStopLimit.Absolut" ),
                    orderDE.getTrailingDistance(), "&nbsp", null );
        }

        appendRow( sb, NLS.getNLS( "StopLimitQuotation" ), orderDE.getStopLimitQuotation(), "&nbsp", null );
        appendRow( sb, NLS.getNLS( "OrderLimitToken" ), orderDE.getLimitToken(), "&nbsp", null );

        String orderModel = orderDE.getOrderModel().getValue();
        String orderSupplement = orderDE.getOrderSupplement().getValue();
        // A missing notation object is passed to the mapper as null rather than skipped.
        String trailingNotationStr = ( null == trailingNotation ) ? null : ( String ) trailingNotation.getValue();
        String orderGuiValue = OSGiServices.get( GuiMapper.class )
                .mapToOrderModelGui( orderModel, orderSupplement, trailingNotationStr );

        ICSOrderModelGui orderModelGuiCSValue = null;
        // A failure while creating or modifying the GUI value is logged, not thrown. If creation
        // failed the value stays null and the row below is dropped. If only modify failed, the
        // unmodified value can still be shown.
        try {
            orderModelGuiCSValue = OSGiServices.get( ICSValueFactory.class ).get( ICSOrderModelGui.class, orderGuiValue );
            orderModelGuiCSValue.modify( order.getOrderType().getValue() );
        }
        catch( Exception e ) {
            logger.log( 1, e );
        }
        appendRow( sb, NLS.getNLS( "OrderModelGui" ), orderModelGuiCSValue, "&nbsp", null );

        appendRow( sb, NLS.getNLS( "OrderAuctionTrading" ), orderDE.getAuctionTrading(), NLS.getNLS( "OrderClearingAccount" ), order.getClearingAccount() );
        sb.append( "</table></body></html>" );
        return sb.toString();
    }

    /**
     * Example: value1 present and value2 null gives "<tr>", label1's cell pair, then
     * "<td>&nbsp</td><td>&nbsp</td></tr>".
     */
    private void appendRow( StringBuffer sb, String label1, ICSValue value1, String label2, ICSValue value2 ) {
        StringBuffer sb1 = buildValueCell( label1, value1 );
        StringBuffer sb2 = buildValueCell( label2, value2 );
        if( null != sb1 || null != sb2 ) {
            sb.append( "<tr>" );
            sb.append( ( null != sb1 ) ? sb1 : appendEmptyCell( new StringBuffer(), "&nbsp" ) );
            sb.append( ( null != sb2 ) ? sb2 : appendEmptyCell( new StringBuffer(), "&nbsp" ) );
            sb.append( "</tr>" );
        }
    }

    /**
     * Returns null for a null, empty or non-existing value, which is how appendRow tells that a
     * half is missing.
     */
    private StringBuffer buildValueCell( String label, ICSValue value ) {
        StringBuffer sb2 = null;
        if( null != value && !value.isEmpty() && value.isExisting() ) {
            sb2 = new StringBuffer();
            appendCell( sb2, label, value.getLocalizedValue() );
        }
        return sb2;
    }

    private void appendCell( StringBuffer sb, String label, String value ) {
        // The value sits in a nested one-cell table with a gray background and white cell, drawing
        // a thin bordered box.
        sb.append( "<td>" ).append( label ).append( "</td><td><table bgcolor=gray cellpadding=3 cellspacing=1 width=100%><td bgcolor=FFFFFF>" ).append( value ).append(
                "</td></table></td>" );
    }

    private StringBuffer appendEmptyCell( StringBuffer sb, String label ) {
        // Returns the buffer it was given, so appendRow can create and fill a fresh buffer in one
        // expression.
        return sb.append( "<td>" ).append( label ).append( "</td><td>&nbsp</td>" );
    }

    private boolean isStopType( ICSValue orderType ) {
        return ( "S".equals( orderType.getValue() ) ) || ( "ST".equals( orderType.getValue() ) );
    }

}
