package com.brataza.module.gui.graphicaltrading.helpers;

import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartScheme;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.HotAreaAdapter;
import com.extensions.xml.DomHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.w3c.dom.Element;

/**
 * An order variant, i.e. a order model and supplement combination.
 */
public class OrderVariant {

  /**
   * Fields.
   */
  protected IChartInstrumentContext chartInstrumentContext;
  protected OrderType orderType;
  protected OrderModel orderModel;
  protected OrderSupplement orderSupplement;
  protected TrailingNotation trailingNotation;

  /**
   * Creates a new order variant.
   * 
   * @param chartInstrumentContext IChartInstrumentContext
   */
  public OrderVariant(IChartInstrumentContext chartInstrumentContext) {
    // All four enum fields stay null until set. equals, write and toString rely on them being set,
    // and equals throws NullPointerException on a null orderType.
    this.chartInstrumentContext= chartInstrumentContext;
  }

  /**
   * Creates a new order variande witout dependency to a chart trading instrument context, just
   * dummy orderTypes for checking validate.
   * 
   * @param orderTypeCode String
   * @param orderModelCode String
   * @param orderSupplementCode String
   * @param trailingNotationCode String
   */
  public OrderVariant(String orderTypeCode, String orderModelCode, String orderSupplementCode, String trailingNotationCode) {
    // The extract methods never return null, so every field is set. Without a context, getName and
    // getTooltip return null and getIconColor returns white.
    orderType= OrderType.extractOrderType(orderTypeCode);
    orderModel= OrderModel.extractOrderModel(orderModelCode);
    orderSupplement= OrderSupplement.extractOrderSupplement(orderSupplementCode);
    trailingNotation= TrailingNotation.extractTrailingNotation(trailingNotationCode);
  }

  /**
   * Creates a new order variant.
   * 
   * @param chartInstrumentContext IChartInstrumentContext
   * @param orderType OrderType
   * @param orderModel OrderModel
   * @param orderSupplement OrderSupplement
   * @param trailingNotation TrailingNotation
   */
  public OrderVariant(IChartInstrumentContext chartInstrumentContext, OrderType orderType, OrderModel orderModel,
      OrderSupplement orderSupplement, TrailingNotation trailingNotation) {
    this.chartInstrumentContext= chartInstrumentContext;
    this.orderType= orderType;
    this.orderModel= orderModel;
    this.orderSupplement= orderSupplement;
    this.trailingNotation= trailingNotation;
  }

  /**
   * Crates a new order variant.
   * 
   * @param chartInstrumentContext IChartInstrumentContext
   * @param orderData IOrderData
   */
  public OrderVariant(IChartInstrumentContext chartInstrumentContext, IOrderData orderData) {
    // Takes the visible order model of the order data.
    this(chartInstrumentContext, orderData.getOrderType(), orderData.getVisibleOrderModel(), orderData.getOrderSupplement(),
        orderData.getTrailingNotation());
  }

  /**
   * Returns the orderModel.
   * 
   * @return OrderModel
   */
  public OrderModel getOrderModel() {
    return orderModel;
  }

  /**
   * Sets the orderModel.
   * 
   * @param orderModel The orderModel to set
   */
  public void setOrderModel(OrderModel orderModel) {
    this.orderModel= orderModel;
  }

  /**
   * Returns the orderSupplement.
   * 
   * @return OrderSupplement
   */
  public OrderSupplement getOrderSupplement() {
    return orderSupplement;
  }

  /**
   * Sets the orderSupplement.
   * 
   * @param orderSupplement The orderSupplement to set
   */
  public void setOrderSupplement(OrderSupplement orderSupplement) {
    this.orderSupplement= orderSupplement;
  }

  /**
   * Returns the trailingNotation.
   * 
   * @return TrailingNotation
   */
  public TrailingNotation getTrailingNotation() {
    return trailingNotation;
  }

  /**
   * Sets the trailingNotation.
   * 
   * @param trailingNotation The trailingNotation to set
   */
  public void setTrailingNotation(TrailingNotation trailingNotation) {
    this.trailingNotation= trailingNotation;
  }

  /**
   * Returns the orderType.
   * 
   * @return OrderType
   */
  public OrderType getOrderType() {
    return orderType;
  }

  /**
   * Sets the orderType.
   * 
   * @param orderType The orderType to set
   */
  public void setOrderType(OrderType orderType) {
    this.orderType= orderType;
  }

  /**
   * Calculates the icon rectangle of the order symbol.
   * 
   * @param cc ChartComponent
   * @param r Rectangle
   * @param g2d Graphics2D
   * @param paintStartX int
   * @param paintEndX int
   * 
   * @return Rectangle
   */
  public Rectangle calculateIconRectangle(ChartComponent cc, Rectangle r, Graphics2D g2d, int paintStartX, int paintEndX) {
    String orderModelName;
    // The short NLS name sets the width. Only r.width and r.height change; r itself is returned.
    orderModelName= getName(true);
    r.height= DrawTools.calculateHeight(g2d.getFontMetrics());
    // The width is at least twice the height. Height 14 with text 20 wide gives max(28, 36) = 36.
    r.width= Math.max(r.height<<1, DrawTools.calculateWidth(orderModelName, g2d.getFontMetrics())+16);
    return r;
  }

  /**
   * Returns the name of the order model or the model combination.
   * 
   * @param shortVersion
   * 
   * @return String
   */
  public String getName(boolean shortVersion) {
    if (chartInstrumentContext!=null) {
      // Builds keys like "Order.Buy.Normal.Limit.short".
      return chartInstrumentContext.getChartTradingContext().getNLS(generateNameKey()+(shortVersion
          ? ".short"
          : ""));
    }
    return null;
  }

  /**
   * Returns the tooltip of the order model or the model combination.
   * 
   * @return String
   */
  public String getTooltip() {
    if (chartInstrumentContext!=null) {
      // Builds keys like "Order.Sell.FOK.StopLimit.Tooltip".
      return chartInstrumentContext.getChartTradingContext().getNLS(generateNameKey()+".Tooltip");
    }
    return null;
  }

  /**
   * Generates the nls key for this order variant.
   * 
   * @return String
   */
  protected String generateNameKey() {
    StringBuffer key= new StringBuffer("Order.");
    // toString uses the enum constant names, so renaming a constant changes the NLS keys.
    key.append(toString());
    return key.toString();
  }

  /**
   * Paints the box for the order icon.
   * 
   * @param ga GraphicsAdapter
   * @param r Rectangle
   * @param innerColor Color
   * @param borderColor Color
   * @param text String
   * 
   * @return Shape
   */
  protected HotAreaAdapter.Shape paintIconBox(GraphicsAdapter ga, Rectangle r, Color innerColor, Color borderColor, String text) {
    Graphics2D g2d= ga.getGraphics();

    g2d.setColor(innerColor);
    // The fill is inset by one pixel. The border lines at x and x+width then frame it, so the box
    // spans width+1 pixels, and the returned hot area covers only the filled inner part.
    HotAreaAdapter.Shape shape= ga.fillRect(r.x+1, r.y+1, r.width-1, r.height-1);

    g2d.setColor(borderColor);
    DrawTools.drawLine(g2d, r.x, r.y, r.x, r.y+r.height);
    DrawTools.drawLine(g2d, r.x+r.width, r.y, r.x+r.width, r.y+r.height);
    DrawTools.drawLine(g2d, r.x, r.y, r.x+r.width, r.y);
    DrawTools.drawLine(g2d, r.x, r.y+r.height, r.x+r.width, r.y+r.height);

    if (text!=null) {
      // A color contrasting with the fill keeps the text readable on both the plain and the mixed
      // selected fill.
      g2d.setColor(DrawTools.getContrastColor(innerColor));
      DrawTools.drawString(g2d, text, r.x+DrawTools.calculateTextXPosition(text, g2d.getFontMetrics(), r.width), r.y+DrawTools
          .calculateTextYPosition(g2d.getFontMetrics(), r.height));
    }

    return shape;
  }

  /**
   * Method write.
   * 
   * @param element Element
   * @param configVersion int
   * 
   * @return Element
   */
  public Element write(Element element, int configVersion) {
    DomHelper.setAttribute(element, "OrderType", orderType.getCode());
    DomHelper.setAttribute(element, "OrderModel", orderModel.getCode());
    // read looks up this spelling first and falls back to "OrderSupplement". Renaming it here
    // would leave existing elements read as the fallback.
    DomHelper.setAttribute(element, "OrderSuppliment", orderSupplement.getCode());
    // No attribute is written for None. read maps the missing attribute back to None.
    if (trailingNotation!=TrailingNotation.None) {
      DomHelper.setAttribute(element, "Notation", trailingNotation.getCode());
    }
    return element;
  }

  /**
   * Method read.
   * 
   * @param element Element
   * @param configVersion int
   */
  public void read(Element element, int configVersion) {
    // A missing attribute reads as "", which the extract methods turn into Undefined or None.
    orderType= OrderType.extractOrderType(DomHelper.getAttribute(element, "OrderType", ""));
    orderModel= OrderModel.extractOrderModel(DomHelper.getAttribute(element, "OrderModel", ""));
    // the supplement is written as "OrderSuppliment"
    orderSupplement= OrderSupplement.extractOrderSupplement(DomHelper.getAttribute(element, "OrderSuppliment",
        DomHelper.getAttribute(element, "OrderSupplement", "N")));
    trailingNotation= TrailingNotation.extractTrailingNotation(DomHelper.getAttribute(element, "Notation", ""));
  }

  /**
   * Paints an icon representing the order variant.
   * 
   * @param cc ChartComponent
   * @param ga GraphicsAdapter
   * @param selected boolean
   * @param scheme ChartScheme
   * @param r Rectangle
   * @param paintStartX int
   * @param paintEndX int
   * 
   * @return Shape
   */
  public HotAreaAdapter.Shape paintIcon(ChartComponent cc, GraphicsAdapter ga, boolean selected, ChartScheme scheme, Rectangle r, int paintStartX,
      int paintEndX) {
    Color innerColor= getIconColor();
    // Selected icons use weight 5 for the border and 70 for the fill. Unselected icons use 50 for
    // the border and keep the unmixed icon color.
    Color borderColor= DrawTools.mixColors(innerColor, scheme.getContrastColor(), selected
        ? 5
        : 50);
    if (selected) {
      innerColor= DrawTools.mixColors(innerColor, scheme.getContrastColor(), 70);
    }
    // Without a context the name is null and paintIconBox paints no text.
    return paintIconBox(ga, r, innerColor, borderColor, getName(true));
  }

  /**
   * Returns the color of the order model icon. If the order type is buy or a short cover, the
   * color is set to buy color otherwise it is set to the sell color.
   * 
   * @return Color
   */
  public Color getIconColor() {
    if (chartInstrumentContext!=null) {
      OrderType orderType= getOrderType();
      // Compared by constant rather than isBuy, so Undefined gets the sell color although
      // Undefined.isBuy() returns true.
      return ((orderType==OrderType.Buy)||(orderType==OrderType.Cover))
          ? chartInstrumentContext.getChartTradingContext().getCoreFunctions().getBuyColor()
          : chartInstrumentContext.getChartTradingContext().getCoreFunctions().getSellColor();
    }
    return Color.white;
  }

  /**
   * Checks if two order order variants are the same.
   * 
   * @param o Object
   * 
   * @return boolean
   */
  public boolean equals(Object o) {
    if (o instanceof OrderVariant) {
      OrderVariant variant= (OrderVariant)o;
      // The instrument context is not compared, so variants of different contexts are equal when
      // their four enum values match.
      return (orderType.equals(variant.orderType)&&orderModel.equals(variant.orderModel)&&orderSupplement.equals(variant.orderSupplement)) &&
             ((trailingNotation==null)
                 ? (variant.trailingNotation==null)
                 : trailingNotation.equals(variant.trailingNotation));
    } else {
      return false;
    }
  }

  /**
   * Returns a string representation of the order variant.
   * 
   * @return String
   */
  public String toString() {
    StringBuffer name= new StringBuffer();
    // Gives names like "Buy.Normal.Limit".
    name.append(getOrderType()).append('.').append(getOrderSupplement()).append('.').append(getOrderModel());
    // The notation is appended only for trailing models, e.g.
    // "Sell.Normal.TrailingStopMarket.Rel". Other models ignore it even when it is set.
    if ((orderModel==OrderModel.TrailingStopMarket)||(orderModel==OrderModel.TrailingStopLimit)) {
      name.append('.').append(getTrailingNotation());
    }
    return name.toString();
  }
}
