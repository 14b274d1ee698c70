/*
 * Base controller for one order drawn on a chart: it paints the order's header chip, icon boxes
 * and price lines, supplies tooltips and context menus, and turns mouse gestures into new-order or
 * order-change requests. Layout state lives in a 17-slot array of position boxes, one slot per
 * element index, and each painted hot area gets an id packing that index (shifted left 4) plus a
 * sub-index, so a pointer hit maps back to an element. Each paint pass calls getPaintRectangles
 * first, which runs preparePaintPositions and then prepareProgressBar, and then paintIcons draws
 * and tags the boxes. Selecting the controller hooks the inner ChartOrderControllerHook into the
 * chart's mouse handling. The hook's hookState (-1 for none) steps a new order through
 * getNewOrderStates, or accepts or rejects edits and sends them via doOrderChange, gated by the
 * order data state NEW, NORMAL or BLOCKED.
 */
package com.brataza.module.gui.graphicaltrading.controllers;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.glue.corefunctions.ICoreFunctions;
import com.brataza.module.gui.graphicaltrading.base.AbstractPaintObject;
import com.brataza.module.gui.graphicaltrading.core.IconPositionBox;
import com.brataza.module.gui.graphicaltrading.core.MoveAllLinesPositionBox;
import com.brataza.module.gui.graphicaltrading.core.PositionBox;
import com.brataza.module.gui.graphicaltrading.core.ProgressBox;
import com.brataza.module.gui.graphicaltrading.helpers.ChartInfoPainter;
import com.brataza.module.gui.graphicaltrading.helpers.ChartTradingProxyHook;
import com.brataza.module.gui.graphicaltrading.helpers.OrderVariant;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartOrderAddCallBack;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartOrderElements;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.module.gui.graphicaltrading.objects.ChartTradingContainer;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.module.gui.graphicaltrading.simulation.VirtualOrderData;
import com.brataza.service.bm.OrderEditAndExecute.ChangeOrCancel;
import com.brataza.service.bm.OrderEditAndExecute.IOrderChangeOrCancelCallback;
import com.brataza.service.bm.OrderEditAndExecute.IOrderChangeOrCancelResult;
import com.brataza.service.bm.OrderEditAndExecute.IOrderEditAndExecuteResult;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.orders.IEditableFields;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderCheckEditableFieldsService;
import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartComponentHeader;
import com.brataza.service.gui.ichart.ChartHeaderData;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.service.gui.ichart.ChartTrendObject;
import com.brataza.service.rm.orders.IOrderTooltipConverter;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.HotAreaAdapter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.management.RuntimeErrorException;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Subclasses supply the mouse hook through createMouseHook and draw the price lines in paintLines;
 * everything else has working defaults here.
 */
public abstract class AbstractChartOrderController extends AbstractPaintObject implements IChartOrderElements
{
	private static final Logger LOGGER = Logger.getLogger(AbstractChartOrderController.class);

	/**
	 * Default new-order state chain with the single element index 0, so defining a new order ends
	 * on the first mouse release.
	 */
	private static int[] DEFAULT_NEW_ORDER_STATES = {0};

	public static final int GAP = 4;

	public static final int ICON_HEIGHT = 15;

	public static final int HELP_ICON_HEIGHT = 5;

	/**
	 * Used as the width of the move-all-lines box built in fillAllLinesMoveRect.
	 */
	public static final int ALL_LINES_ICON_HEIGHT = 9;

	/**
	 * Created once in the constructor and only attached to the chart component while the
	 * controller is selected.
	 */
	private ChartOrderControllerHook mouseHook;

	protected ChartOrder chartOrder;

	protected IChartInstrumentContext chartInstrumentContext;

	protected OrderVariant orderVariant;

	/**
	 * Indexed by element index, the same index that getIndex extracts from a hot-area id; slot 0
	 * is the main icon, 10 the progress bar and 14 the move-all-lines box, and empty slots stay
	 * null and are skipped when painting.
	 */
	private PositionBox[] positionBoxes = new PositionBox[17];

	/**
	 * Shared between the controller and its hook: the hook sets it while dragging or defining,
	 * isRejectOrder re-installs it on the instrument context, and release or accept/reject clears
	 * it.
	 */
	ChartInfoPainter chartInfoPainter = null;

	/**
	 * Smallest and largest filled line value seen since the last clearLinesPos;
	 * fillAllLinesMoveRect reads them to size the move-all-lines box.
	 */
	protected double minLineValue, //
			maxLineValue;//

	/**
	 * No bounds check, so nr must be 0 to 16; the result is null for a slot that was never filled
	 * or was cleared.
	 */
	public PositionBox getPositionBox(int nr)
	{
		return positionBoxes[nr];

	}

	/**
	 * Lazily creates a plain box but keeps an existing one, so slot 0 keeps the IconPositionBox
	 * installed by the constructor.
	 */
	public PositionBox createPositionBox(int nr)
	{
		if (positionBoxes[nr] == null)
		{
			positionBoxes[nr] = new PositionBox();
		}
		return positionBoxes[nr];

	}

	public void setPositionBox(int nr, PositionBox efPositionBox)
	{
		positionBoxes[nr] = efPositionBox;
	}

	/**
	 * The order of steps matters: the chart component and fields are set before createMouseHook
	 * runs, and fetchOrderVariant needs both chartInstrumentContext and chartOrder.
	 * createMouseHook is called before any subclass constructor body, so an override must not
	 * depend on subclass fields.
	 */
	public AbstractChartOrderController(IChartInstrumentContext chartInstrumentContext, ChartOrder chartOrder)
	{
		setChartComponent(chartInstrumentContext.getChartComponent());
		this.chartOrder = chartOrder;
		this.chartInstrumentContext = chartInstrumentContext;
		this.graphicsAdapter = new GraphicsAdapter();
		this.mouseHook = createMouseHook();
		setPositionBox(0, new IconPositionBox());

		fetchOrderVariant();
	}

	/**
	 * The controller has no scale of its own.
	 */
	@Override
	public ChartScaleConvertor getScaleConverter()
	{
		return null;
	}

	/**
	 * Once an existing order is being edited (state not NEW and an original order present), the
	 * editable-fields service decides per field: 1 limit, 2 stop, 15 trailing limit tolerance, 11
	 * stop limit, 12 trailing distance. Any other field number is then not editable. Without a
	 * service, or for a new or purely virtual order, every field is editable.
	 */
	public boolean isFieldEditable(int fieldName)
	{
		if (getState() != IOrderData.STATE_NEW && chartOrder.getOrderData().getOriginalOrder() != null)
		{
			IOrderCheckEditableFieldsService service =
	         chartInstrumentContext.getChartTradingContext().getOrderCheckEditableFieldsService();
			if (service == null)
				return true;
			IEditableFields ef = service.getEditableFields(chartOrder.getOrderData().getOriginalOrder());

			switch (fieldName)
			{
				case 1:
					return ef.isLimitQuotationEditable();
				case 2:
					return ef.isStopQuotationEditable();
				case 15:
					return ef.isTrailingLimitToleranceEditable();
				case 11:
					return ef.isStopLimitQuotationEditable();
				case 12:
					return ef.isTrailingDistanceEditable();
			}
			return false;
		}

		return true;
	}

	/**
	 * Asks the editable-fields service only when the state is not NORMAL and an original order
	 * exists; with no service, or in every other case, the switch counts as possible.
	 */
	public boolean isLimitToMarketPossible()
	{
		if (getState() != IOrderData.STATE_NORMAL && chartOrder.getOrderData().getOriginalOrder() != null)
		{
			IOrderCheckEditableFieldsService service =
	         chartInstrumentContext.getChartTradingContext().getOrderCheckEditableFieldsService();
			if (service == null)
				return true;
			IEditableFields ef = service.getEditableFields(chartOrder.getOrderData().getOriginalOrder());

			return ef.isOrderModelLimitMarketSwitchAllowed();
		}

		return true;
	}

	protected boolean isLimited()
	{
		return getOrderVariant().getOrderModel().isLimited();
	}

	/**
	 * The chip is as wide as the larger of the icon height and the short name's text width plus 6
	 * px of padding; for example, icon height 15 and text width 40 give 46. If that overflows the
	 * row, pack moves to the next line, and without pack an unchecked exception aborts the layout.
	 * An unpaintable order gets width 0.
	 */
	@Override
	public boolean calculateHeader(ChartComponentHeader header, ChartHeaderData data, boolean pack)
	{
		if (chartOrder.isPaintable())
		{
			String text = getName(true);

			int iconX = header.getIconHeight();
			int looksDrawTextWidth = 6;
			int iconWidth = Math.max(iconX, DrawTools.calculateWidth(text, header.getFontMetrics()) + looksDrawTextWidth);
			if (data.getX() + iconWidth > header.getAvialibleWidth())
			{
				if (pack)
				{
					header.nextLine(data);
				} else
					throw new RuntimeErrorException(null);
			}
			data.setWidth(iconWidth);
			data.setY(data.getY() + 2);
			data.setHeight(iconX);
			header.addX(iconWidth + header.getHGap());
		} else
			data.setWidth(0);
		return true;
	}

	@Override
	public void paintHeader(ChartComponentHeader header, ChartHeaderData data, boolean pack, ChartScheme scheme, GraphicsAdapter graphicsAdapter)
	{
		if (chartOrder.isPaintable())
		{
			try
			{
				// The composite set for an inactive order must be undone, so the finally block
				// puts the graphics back into paint mode even when painting throws.
				checkInactive(graphicsAdapter.getGraphics());

				boolean useShort = true;
				Rectangle rect = new Rectangle(data.getX(), data.getY(), data.getWidth(), data.getHeight());

				Color color = getIconColor();
				// Selected orders mix the contrast color in with different weights for the border
				// and the fill, so they look highlighted.
				Color fontColor = DrawTools.mixColors(color, scheme.getContrastColor(), isSelected() ? 5 : 50);
				if (isSelected())
					color = DrawTools.mixColors(color, scheme.getContrastColor(), 70);

				HotAreaAdapter.Shape shape = paintIconBox(graphicsAdapter, rect, color, fontColor, getName(useShort));
				// Tags the hot area with this controller so a hit on the chip can be traced back
				// to the order.
				shape.setUserObject(this);
			} finally
			{
				graphicsAdapter.getGraphics().setPaintMode();
			}
		}
	}

	public void setLineValue(int lineId, double newValue)
	{

	}

	/**
	 * Fills the box inset by one pixel and returns that fill as the hot area. The border is dashed
	 * (2 px on, 3 px off) only for an inactive order that has a label, and solid otherwise. The
	 * label is centered and drawn in a color that contrasts with the fill.
	 */
	protected HotAreaAdapter.Shape paintIconBox(GraphicsAdapter graphicsAdapter, Rectangle iconRect, Color color, Color fontColor, String text)
	{
		Graphics2D g = graphicsAdapter.getGraphics();
		g.setColor(color);
		HotAreaAdapter.Shape shape = graphicsAdapter.fillRect(iconRect.x + 1, iconRect.y + 1, iconRect.width - 2, iconRect.height - 1);

		g.setColor(fontColor);

		if (text != null && chartOrder.getOrderData().isInactive())
		{
			int segment = 2, skip = 3;
			DrawTools.drawHorizontalVerticalStrokedLine(g, iconRect.x, iconRect.y, iconRect.x, iconRect.y + iconRect.height, segment, skip);
			DrawTools.drawHorizontalVerticalStrokedLine(g, iconRect.x + iconRect.width, iconRect.y, iconRect.x + iconRect.width, iconRect.y + iconRect.height, segment, skip);
			DrawTools.drawHorizontalVerticalStrokedLine(g, iconRect.x, iconRect.y, iconRect.x + iconRect.width, iconRect.y, segment, skip);
			DrawTools.drawHorizontalVerticalStrokedLine(g, iconRect.x, iconRect.y + iconRect.height, iconRect.x + iconRect.width, iconRect.y + iconRect.height, segment, skip);
		} else
		{
			DrawTools.drawLine(g, iconRect.x, iconRect.y, iconRect.x, iconRect.y + iconRect.height);
			DrawTools.drawLine(g, iconRect.x + iconRect.width, iconRect.y, iconRect.x + iconRect.width, iconRect.y + iconRect.height);
			DrawTools.drawLine(g, iconRect.x, iconRect.y, iconRect.x + iconRect.width, iconRect.y);
			DrawTools.drawLine(g, iconRect.x, iconRect.y + iconRect.height, iconRect.x + iconRect.width, iconRect.y + iconRect.height);
		}

		if (text != null)
		{
			g.setColor(DrawTools.getContrastColor(color));
			DrawTools.drawString(g, text, iconRect.x + DrawTools.calculateTextXPosition(text, g.getFontMetrics(), iconRect.width), iconRect.y
	         + DrawTools.calculateTextYPosition(g.getFontMetrics(), iconRect.height));
		}
		return shape;
	}

	/**
	 * Falls back to white for any order type other than Buy, Sell, Cover and Short.
	 */
	public Color getIconColor()
	{
		switch (chartOrder.getOrderData().getOrderType()) {
		case Buy:
			return this.chartInstrumentContext.getChartTradingContext().getCoreFunctions().getBuyColor();
		case Sell:
			return this.chartInstrumentContext.getChartTradingContext().getCoreFunctions().getSellColor();
		case Cover:
			return this.chartInstrumentContext.getChartTradingContext().getCoreFunctions().getShortBuyColor();
		case Short:
			return this.chartInstrumentContext.getChartTradingContext().getCoreFunctions().getShortSellColor();
		}
		return Color.white;
	}

	public boolean isBuy()
	{
		return chartOrder.getOrderData().getOrderType().isBuy();
	}

	protected boolean isOrderVariantExists(OrderVariant orderVariant)
	{
		return chartInstrumentContext.isOrderVariantExists(orderVariant);
	}

	protected double adaptToResolution(double value)
	{
		return chartInstrumentContext.adaptToResolution(value);
	}

	/**
	 * Inactive orders are drawn translucent, at alpha 0.9 when selected and 0.6 otherwise; callers
	 * reset the graphics afterwards.
	 */
	protected void checkInactive(Graphics2D g)
	{
		if (chartOrder.getOrderData().isInactive())
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, isSelected() ? 0.9f : 0.6f));
	}

	/**
	 * Draws the horizontal line at screen y lineNumber from the right edge of mainBox, shifted by
	 * the order's drag translation, to endX, dashed when pattern is positive. When the two boxes
	 * do not overlap, a dotted vertical connector runs from mainBox's horizontal center between
	 * their facing edges. Returns null if either box is missing.
	 */
	protected HotAreaAdapter.Shape paintEdge(PositionBox mainBox, PositionBox box, int lineNumber, Color lineColor, int endX, int id, int pattern)
	{
		if (mainBox == null || box == null)
			return null;

		Point translation = chartOrder.getTranslation();
		// The second box's y always gets translation.y added, but mainBox's only does when it is
		// marked y-corrected. Example: mainBox y 100 and height 15, box y 200, translation.y 10;
		// corrected gives a connector from 125 to 210, and uncorrected gives 115 to 210.
		int deltaY = mainBox.isYCorrected() ? translation.y : 0;
		if (lineColor != null)
			graphicsAdapter.getGraphics().setColor(lineColor);

		int startX = mainBox.x + mainBox.width + translation.x;
		// The hot-area line is registered before drawing, with the same coordinates as the visible
		// line.
		HotAreaAdapter.Shape shape = graphicsAdapter.createLine(startX, lineNumber, endX, lineNumber);

		if (pattern > 0)
			DrawTools.drawHorizontalVerticalStrokedLine(graphicsAdapter.getGraphics(), startX, lineNumber, endX, lineNumber, pattern, pattern);
		else
			DrawTools.drawLine(graphicsAdapter.getGraphics(), startX, lineNumber, endX, lineNumber);

		// boxes apart: join them with a dotted vertical line
		if (!box.intersects(mainBox))
		{
			int posX = mainBox.x + (mainBox.width >> 1) + translation.x;
			int from, to;

			if (mainBox.y < box.y)
			{
				from = mainBox.y + mainBox.height + deltaY;
				to = box.y + translation.y;
			} else
			{
				from = box.y + box.height + translation.y;
				to = mainBox.y + deltaY;
			}

			DrawTools.drawHorizontalVerticalStrokedLine(graphicsAdapter.getGraphics(), posX, from, posX, to, 2, 5);
		}

		return shape;

	}

	/**
	 * Same horizontal line as paintEdge, but with no second box and no connector; the hot area is
	 * registered after drawing.
	 */
	protected HotAreaAdapter.Shape paintMiddleLine(Rectangle mainBox, int lineNumber, Color lineColor, int endX, int id, int pattern)
	{
		Point translation = chartOrder.getTranslation();

		int startX = mainBox.x + mainBox.width + translation.x;

		if (lineColor != null)
			graphicsAdapter.getGraphics().setColor(lineColor);
		if (pattern > 0)
			DrawTools.drawHorizontalVerticalStrokedLine(graphicsAdapter.getGraphics(), startX, lineNumber, endX, lineNumber, pattern, pattern);
		else
			DrawTools.drawLine(graphicsAdapter.getGraphics(), startX, lineNumber, endX, lineNumber);
		return graphicsAdapter.createLine(startX, lineNumber, endX, lineNumber);

	}

	/**
	 * A line is shown when the chart's line paint mode is at least the required level, or when the
	 * order is selected, and in both cases only if the value is filled.
	 */
	protected boolean isPainted(int paintLinesMode, double v)
	{
		return (chartInstrumentContext.getLinesPaintMode() >= paintLinesMode || isSelected()) && isFilled(v);
	}

	/**
	 * Zero, negative and NaN values mean the price is not set.
	 */
	protected boolean isFilled(double position)
	{
		return position > 0 && !Double.isNaN(position);
	}

	/**
	 * Builds a 5x5 handle centered on the value's screen y (minus 2) and at x = center - 1. It is
	 * marked as not y-corrected, so paintEdge adds no translation.y to it when it is the main box.
	 */
	protected void fillSmallPosition(PositionBox positionBox, ChartComponent chartComponent, int center, double position, int name)
	{
		ChartTrendObject trendObject = chartComponent.getPreferredTrendObject();
		positionBox.height = 5;
		positionBox.width = 5;
		positionBox.x = center - 7 + 2 + 4;
		positionBox.y = trendObject.convertValueToScreen(position) - 2;
		positionBox.setId(name);
		positionBox.setYCorrected(false);
	}

	protected String getModificator()
	{
		return null;
	}

	protected String getSpecialModificator()
	{
		return null;
	}

	/**
	 * The localisation key is "Order." plus the order variant, with ".short" appended for the
	 * short form.
	 */
	@Override
	public String getName(boolean shortName)
	{
		return chartInstrumentContext.getChartTradingContext().getNLS(generateNameKey() + (shortName ? ".short" : ""));
	}

	@Override
	public String getTooltip(ChartComponent chartComponent)
	{
		// Only orders that already exist as a real order have a tooltip; converter failures are
		// logged and give no tooltip.
		IOrder order = getChartOrder().getOrderData().getOriginalOrder();
		if (order != null)
		{
			IOrderTooltipConverter converter = getTradingContext().getOrderTooltipConverter();
			if (converter != null)
			{
				try
				{
					return converter.getHTMLDescription(order);
				} catch (Exception ex)
				{LOGGER.log(1, "getTooltipAt(ChartComponent, int, int)", ex);
				return null;
				}
			} else
			{
				LOGGER.log(1, "getTooltipAt: no orderTooltipConverter");
			}
		}

		return null;
	}

	@Override
	public String getTooltipAt(ChartComponent chartComponent, int x, int y)
	{
		// Index 0, the main icon, falls through to the general order tooltip. Any other index,
		// including -1 for ids with high bits set, looks up the element's field name and uses the
		// "Tooltip."+name key. If no field name is found, the general tooltip is used as well.
		int id = graphicsAdapter.getId(x, y);
		switch (getIndex(id)) {
		case 0:
			break;
		default:
			String name = getCamelFieldNameByIndex(IChartOrderElements.class, getIndex(id));
			if (name != null)
				return getTradingContext().getNLS("Tooltip." + checkFieldName(name, id));
			break;
		}

		return getTooltip(chartComponent);
	}

	/**
	 * Element index 5 gets the "LineStopBuy" name on buy orders, so the stop-line tooltip is
	 * worded for the buy side.
	 */
	protected String checkFieldName(String name, int id)
	{
		if (getIndex(id) == 5 && chartOrder.getOrderData().getOrderType().isBuy())
			name = "LineStopBuy";
		return name;
	}

	/**
	 * Same key scheme as getName(boolean), with args passed on to the localisation for formatting.
	 */
	public String getName(boolean shortName, Object... args)
	{
		return chartInstrumentContext.getChartTradingContext().getNLS(generateNameKey() + (shortName ? ".short" : ""), args);
	}

	protected String generateNameKey()
	{
		return "Order." + getOrderVariant();
	}

	public void update(boolean deep)
	{
		chartOrder.update(deep);
	}

	/**
	 * Every non-null box gets the order color. Only box 0 gets the short name as text and the
	 * dashed border when the order is inactive. After painting, each returned shape gets the id
	 * getID(box id, 0); box id 14, for example, becomes 224. The finally block puts the graphics
	 * back into paint mode.
	 */
	public void paintIcons(ChartInstrumentContainer container, ChartComponent chartComponent, Graphics2D g, ChartScheme scheme, long time, long time2, int first, int last)
	{
		try
		{
			checkInactive(g);
			Color color = getIconColor();
			Color fontColor = DrawTools.mixColors(color, scheme.getContrastColor(), isSelected() ? 5 : 50);
			if (isSelected())
				color = DrawTools.mixColors(color, scheme.getContrastColor(), 70);
			Point translation = chartOrder.getTranslation();
			for (int i = 0; i < positionBoxes.length; i++)
			{
				if (positionBoxes[i] != null)
				{
					positionBoxes[i].setFillColor(color);
					positionBoxes[i].setBorderColor(fontColor);
					positionBoxes[i].setText(i == 0 ? getName(true, (Object[]) null) : null);
					positionBoxes[i].setStroked(i == 0 && chartOrder.getOrderData().isInactive());
					HotAreaAdapter.Shape shape = positionBoxes[i].paint(graphicsAdapter, this, translation);
					if (shape != null)
						shape.setId(getID(positionBoxes[i].getId(), 0));
				}
			}
		} finally
		{g.setPaintMode();}
	}

	public void open()
	{
	}

	public void close()
	{
	}

	// ids with any of the bits 0xF000 set carry no element index
	public int getIndex(int id)
	{
		return (id & 0xF000) == 0 ? (id >> 4) & 0xFF : -1;
	}

	protected int getSubIndex(int id)
	{
		return (id & 0xF000) == 0 ? (id) & 0x0F : 0;
	}

	/**
	 * Inverse of getIndex and getSubIndex: getID(5, 0) = 80. The sub-index must stay below 16 and
	 * the index below 256 to round-trip.
	 */
	protected int getID(int index, int subIndex)
	{
		return (index << 4) + subIndex;
	}

	/**
	 * Example: createID(3) = 768, and extractID(768) gives back 3.
	 */
	protected int createID(int index)
	{
		return index << 8;
	}

	protected int extractID(int id)
	{
		return id >> 8;
	}

	public void paint(ChartComponent chartComponent, Graphics2D g, ChartScheme scheme, long from, long to, int transparenzy, int width)
	{
	}

	public void paintPositionInfoVertcalScale(ChartComponent chartComponent, ChartScaleConvertor scaleConvertor, Graphics2D g, ChartScheme scheme, long time, int tranparensy, int width)
	{


	}

	public void paintVertcalScale(ChartComponent chartComponent, ChartScaleConvertor scaleConvertor, Graphics2D g, ChartScheme scheme, int tranparensy, int width)
	{

	}

	@Override
	public synchronized void setSelected(boolean selected)
	{
		if (selected)
		{
			this.chartInstrumentContext.getChartTradingContainer().transferOrder(chartOrder.getOrderData());
		}
		if (selected != isSelected())
		{
			super.setSelected(selected);
			if (mouseHook != null)
			{
				if (selected)
				{
					getChartComponent().hookMouse(mouseHook);
				} else
				{
					getChartComponent().unhookMouse(mouseHook);
				}
			}
			this.chartInstrumentContext.getChartTradingContainer().selectionChanged();
		}
	}

	/**
	 *	Chain of states a new order passes through while it is defined; a single entry means there is only one state.
	 *	
	 * @return the element indices of the states, in order
	 */
	protected int[] getNewOrderStates()
	{
		return DEFAULT_NEW_ORDER_STATES;
	}

	/**
	 * Starts the first new-order state: with the default chain {0}, hookState becomes getID(0, 0)
	 * = 0 and the definition hint is shown. An empty chain skips the mouse steps and only sets the
	 * order to NEW.
	 */
	public void activate()
	{
		setSelected(true);
		int[] states = getNewOrderStates();
		if (states.length > 0)
		{
			mouseHook.setHookState(getID(states[0], 0));
			mouseHook.defineInfoState();
		} else
		{
			setState(IOrderData.STATE_NEW);
		}
	}

	public ChartOrder getChartOrder()
	{
		return chartOrder;
	}

	public void read(Element element, int flags)
	{
	}

	public Element write(Element element, int flags)
	{
		return null;
	}

	protected JPopupMenu getOrderChangeMenu()
	{
		return null;
	}

	@Override
	public JPopupMenu getContextMenu(MouseEvent evt)
	{
		// With no event, or a hit on the main icon (index 0), the order context menu from the core
		// functions is offered; clicks on any other element, or missing services, give no menu.
		int id = evt != null ? graphicsAdapter.getId(evt.getX(), evt.getY()) : -1;
		if (evt == null || getIndex(id) == 0)
		{
			IOrder order = getChartOrder().getOrderData().getOriginalOrder();
			ICoreFunctions coreFunctions = chartInstrumentContext.getChartTradingContext().getCoreFunctions();
			if (order != null && coreFunctions != null)
			{
				return coreFunctions.getOrderContextMenu(order, chartInstrumentContext.getChartPanel());
			}
		}
		return null;
	}

	protected abstract ChartOrderControllerHook createMouseHook();

	/**
	 * Mutates and returns the given rectangle: its height comes from the font metrics and its
	 * width is the short name's width plus 6 px, but at least 25.
	 */
	public Rectangle calculateIconRectangle(ChartComponent chartComponent, final Rectangle lineRectangle, Graphics2D g, int width, int height)
	{
		String text = getName(true);
		lineRectangle.height = DrawTools.calculateHeight(g.getFontMetrics());
		int looksDrawTextWidth = 6;
		lineRectangle.width = Math.max(25, DrawTools.calculateWidth(text, g.getFontMetrics()) + looksDrawTextWidth);
		return lineRectangle;
	}

	public int getState()
	{
		return chartOrder.getOrderData().getState();
	}

	public void setState(int state)
	{
		chartOrder.getOrderData().setState(state);
	}

	/**
	 * Returns the live array, not a copy, so callers see and share the same box objects that
	 * paintIcons draws. The progress bar is placed after the main box because it reads box 0's
	 * position.
	 */
	public PositionBox[] getPaintRectangles(ChartComponent chartComponent, Graphics2D g, int width, int height)
	{
		preparePaintPositions(chartComponent, g, width, height);
		prepareProgressBar(chartComponent, g, width, height);
		return positionBoxes;
	}

	/**
	 * The progress bar exists only while the order is selected and partly executed. It sits 6 px
	 * above the main box and is 4 px high and 25 px wide; otherwise its slot is cleared so it is
	 * not painted.
	 */
	protected void prepareProgressBar(ChartComponent chartComponent, Graphics2D g, int width, int height)
	{
		if (isSelected() && getChartOrder().getOrderData().getExecutionPart() > 0)
		{
			if (positionBoxes[10] == null)
				positionBoxes[10] = new ProgressBox();
			PositionBox mainRect = getPositionBox(0);
			positionBoxes[10].x = mainRect.x;
			positionBoxes[10].y = mainRect.y - 6;
			positionBoxes[10].height = 4;
			positionBoxes[10].width = 25;
		} else
			positionBoxes[10] = null;
	}

	/**
	 * The order is blocked and the definition hint removed before the request goes out. If the
	 * order data is not virtual, or no draft can be created, the method returns and the order
	 * stays blocked. The action path codes are passed through as they stand.
	 */
	public void createNewOrder(boolean showDialog, String orderAction)
	{
		this.setState(IOrderData.STATE_BLOCKED);
		chartInstrumentContext.setInfoPainter(null);
		update(false);
		if (this.chartOrder.getOrderData() instanceof VirtualOrderData)
		{
			ChartTradingContainer chartTradingContainer = chartInstrumentContext.getChartTradingContainer();
			IOrderAddDraft orderDraft = chartTradingContainer.createOrderAddDraft(chartOrder, this.chartInstrumentContext.getQuoteKey());
			if (orderDraft == null)
			{
				LOGGER.log(1, "No orderDraft was created");
				return;
			}

			orderDraft.getOrderActionPath().setOrderSource("13");
			orderDraft.getOrderActionPath().setOrderAction(orderAction);
			orderDraft.getOrderActionPath().setOrderForm("G3");

			LOGGER.log(3, "Start edit and execute");

			// Whatever the result, the virtual order is taken off the chart; a real order, if
			// created, reaches the chart by other means.
			chartTradingContainer.editAndExecute(orderDraft, new IChartOrderAddCallBack()
			{
				@Override
				public void manipulationPerformed(IOrderEditAndExecuteResult result)
				{
					if (result == null)
					{
						LOGGER.log(3, "orderDraftExecuted(), result is null");

						chartInstrumentContext.removeVirtualOrder(getChartOrder());
					} else
					{
						chartInstrumentContext.removeVirtualOrder(getChartOrder());
					}
				}
			}, showDialog);
		} else
			LOGGER.log(1, chartOrder.getOrderData().getClass() + " isn't VirtualOrderData");
	}

	/**
	 * Opens the change dialog for the order and always reports the configuration as handled.
	 */
	@Override
	public boolean doConfiguration(Window parent, ChartComponent chartComponent)
	{
		doOrderChange(true, "AM");
		return true;
	}

	/**
	 * A missing change draft is only logged, and changeOrCancel still gets the original order.
	 * Without an original order the method returns before sending anything. The callback puts the
	 * state back to NORMAL, keeps the edits only if a changed order comes back, and otherwise
	 * rolls them back and rebuilds the order variant from the restored data.
	 */
	protected void doOrderChange(boolean showDialog, String mode)
	{
		chartInstrumentContext.setInfoPainter(null);
		update(false);

		ChartTradingContainer chartTradingContainer = chartInstrumentContext.getChartTradingContainer();
		IOrderChangeDraft orderDraft = chartTradingContainer.createOrderChangeDraft(chartOrder);

		if (orderDraft == null)
			LOGGER.log(1, "changeOrder(): orderChangeDraft is null");

		IOrder originalOrder = chartOrder.getOrderData().getOriginalOrder();
		if (originalOrder == null)
			return;

		if (orderDraft != null)
		{
			orderDraft.getOrderActionPath().setOrderSource("13");
			orderDraft.getOrderActionPath().setOrderAction(mode);
			orderDraft.getOrderActionPath().setOrderForm("G3");
		}

		chartTradingContainer.changeOrCancel(originalOrder, orderDraft, new IOrderChangeOrCancelCallback()
		{
			@Override
			public void manipulationPerformed(IOrderChangeOrCancelResult result)
			{
				setState(IOrderData.STATE_NORMAL);

				if (result == null || result.getResult() == ChangeOrCancel.OPERATION_CANCELED)
				{
					LOGGER.log(1, "orderChangeDraftExecuted(), result is null");

					chartOrder.getOrderData().rejectChanges();
					fetchOrderVariant();
				} else
				{
					if (result.getOrder() != null)
					{
						chartOrder.getOrderData().acceptChanges();
					} else
					{
						LOGGER.log(1, "This should not happen - order is null, after change... Defect 20010 (could not be reproduced so far...)");

						chartOrder.getOrderData().rejectChanges();
						fetchOrderVariant();
					}
				}
				update(false);
			}
		}, showDialog);

		// Marks the order blocked once the request has been handed to the container; the callback
		// later returns it to NORMAL.
		setState(IOrderData.STATE_BLOCKED);
	}

	public ChartOrderControllerHook getMouseHook()
	{
		return mouseHook;
	}

	public IChartTradingContext getTradingContext()
	{
		return chartInstrumentContext.getChartTradingContext();
	}

	/**
	 * Mouse handling while the order is selected. hookState holds the hot-area id of the element
	 * being worked on, or -1 when none is. pressPoint suppresses small jitters after a press, and
	 * isOutworkArea remembers that the last drag left the allowed area.
	 */
	public class ChartOrderControllerHook extends ChartTradingProxyHook
	{
		protected Point startPoint;

		protected boolean isOutworkArea = false;
		protected Point pressPoint;

		@Override
		public void activateHook(ChartTool tool, ChartComponent chartComponent)
		{
			super.activateHook(tool, chartComponent);
			startPoint = null;
		}

		/**
		 * Updates the change hint and returns false, which lets super.mouseDragged run; returning
		 * true keeps it from running.
		 */
		protected boolean trackMouseDrugging(MouseEvent evt)
		{
			checkChangeTooltip();
			return false;
		}

		/**
		 * New orders show their definition hint instead; here the hint names the element being
		 * changed, and the chart is repainted with it.
		 */
		protected void checkChangeTooltip()
		{
			if (getState() != IOrderData.STATE_NEW)
			{
				String tooltip = getChangeInfo();
				chartInstrumentContext.setInfoPainter(null);
				if (tooltip != null)
				{
					chartInfoPainter = new ChartInfoPainter(AbstractChartOrderController.this, tooltip, "Info.png");
					chartInstrumentContext.setInfoPainter(chartInfoPainter);
				}
				AbstractChartOrderController.this.chartComponent.update(true);
			}
		}

		@Override
		public void mouseDragged(MouseEvent evt)
		{
			// A drag only counts once the pointer is more than 3 px from the press point. Press
			// (10,10) then drag to (12,11), about 2.2 px away, is ignored, while (14,10), 4 px
			// away, goes through. pressPoint is then cleared so later drag events are not gated
			// again. Dragging outside the allowed area only sets isOutworkArea.
			if (isVisible())
			{
				check(evt);
				if (!isRejectOrder(evt))
				{
					isOutworkArea = false;
					if (pressPoint == null || pressPoint.distance(evt.getPoint()) > 3)
					{
						pressPoint = null;
						if (!trackMouseDrugging(evt))
							super.mouseDragged(evt);
					}
				} else
				{
					isOutworkArea = true;
				}
			} else
			{
				super.mouseDragged(evt);
			}
		}

		@Override
		public void mousePressed(MouseEvent evt)
		{
			pressPoint = evt.getPoint();
			// A drag that ended outside the area cancels the hooked element before the new press,
			// so the press is handled as a fresh one.
			if (isOutworkArea)
			{

				hookState = -1;
				isOutworkArea = false;
				chartInstrumentContext.setInfoPainter(null);
			}
			if (hookState == -1)
				super.mousePressed(evt);
			check(evt);
		}

		/**
		 * A blocked order shows no change hint; otherwise the text comes from the "ChangeOrder."
		 * key plus the line name of the hooked element.
		 */
		protected String getChangeInfo()
		{
			if (!chartOrder.isBlocked())
			{
				return chartInstrumentContext.getChartTradingContext().getNLS("ChangeOrder." + getPositionInfoKey(getIndex(hookState)));
			} else
				return null;
		}

		public String getPositionInfoKey(int index)
		{
			return getLineNameByIndex(index);
		}

		/**
		 * Without core functions the add dialog is always shown.
		 */
		public void finishOrderDefinition(MouseEvent evt)
		{

			ICoreFunctions coreFunctions = getTradingContext().getCoreFunctions();
			boolean showDialog = coreFunctions == null ? true : coreFunctions.isDisplayOrderAddDialog();
			createNewOrder(showDialog, "AN");
		}

		/**
		 * A release outside the allowed area drops the element and returns false. Otherwise the
		 * hooked index is found in the state chain: if a next state exists, the hook moves to it,
		 * shows its hint and returns true. On the last state, or an index not in the chain, the
		 * order is created. Example: chain {1,5} with hookState 16 (index 1) moves to 80 (index
		 * 5), and the next release creates the order.
		 */
		protected boolean checkNewOrderState(MouseEvent evt)
		{
			if (isRejectOrder(evt))
			{
				hookState = -1;
			} else
			{
				int index = getIndex(hookState);
				int[] states = getNewOrderStates();
				for (int i = 0; i < states.length; i++)
				{
					if (states[i] == index)
					{
						if (i + 1 < states.length)
						{
							hookState = getID(states[i + 1], 0);
							defineInfoState();
							update(false);
							return true;
						}
					}
				}
				finishOrderDefinition(evt);
			}

			return false;

		}

		/**
		 * With pending edits, the hooked element is always released. A release outside the area
		 * discards the edits; otherwise they are kept and sent as a change, with the dialog shown
		 * per core functions (true without them). It returns true either way, so mouseReleased
		 * stops there. Without edits, leftovers are discarded and false is returned.
		 */
		protected boolean checkOrderChangedState(MouseEvent evt)
		{
			if (chartOrder.getOrderData().hasAnyChanges())
			{
				hookState = -1;
				if (isRejectOrder(evt))
				{
					rejectChanges();
				} else
				{
					acceptChanges();
					ICoreFunctions coreFunctions = AbstractChartOrderController.this.getTradingContext().getCoreFunctions();
					boolean showDialog = coreFunctions == null ? true : coreFunctions.isDisplayOrderChangeDialog();
					doOrderChange(showDialog, "AP");
					setState(IOrderData.STATE_BLOCKED);
				}
				return true;
			} else
			{
				rejectChanges();
				return false;
			}
		}

		/**
		 * Only a new order gets the "NewOrder." hint for the current definition step.
		 */
		protected void defineInfoState()
		{
			if (getState() == IOrderData.STATE_NEW)
			{
				chartInfoPainter =
		         new ChartInfoPainter(AbstractChartOrderController.this, chartInstrumentContext.getChartTradingContext().getNLS("NewOrder." + getPositionInfoKey(getIndex(hookState))),
		                 "Info.png");
				chartInstrumentContext.setInfoPainter(chartInfoPainter);
			}
		}

		/**
		 * Maps an element index to the suffix of localisation keys; indices 0 and 1 share a name,
		 * and any unlisted index such as 6 becomes its digits, so 6 gives "6".
		 */
		protected String getLineNameByIndex(int index)
		{
			String name;
			switch (index) {
			case 0:
			case 1:
				name = "RectangeLimit";
				break;
			case 2:
				name = "RectangeStopLimit";
				break;
			case 3:
				name = "RectangeBestPrice";
				break;
			case 4:
				name = "LineLimit";
				break;
			case 5:
				name = "LineStopLimit";
				break;
			case 7:
				name = "LineLimitAfterStop";
				break;
			case 8:
				name = "Refresh";
				break;
			case 9:
				name = "RectangeIconMiddle";
				break;
			case 10:
				name = "RectangeProgress";
				break;
			case 11:
				name = "RectangeLimitAfterStop";
				break;
			case 12:
				name = "RectangeTrailingStopDelta";
				break;
			case 15:
				name = "RectangeTrailingLimitTolerance";
				break;
			case 16:
				name = "LineTrailingLimitTolerance";
				break;
			case 14:
				name = "RectangeAllChangebleLines";
				break;
			default:
				name = String.valueOf(index);
				break;
			}
			return name;
		}

		@Override
		public void mouseClicked(MouseEvent evt)
		{
			// A double click with the left button on the main icon opens the change dialog, if the
			// event is not already consumed and the hook is ready; the event is then consumed so
			// no other handler acts on it. Other clicks go to the superclass.
			int id = graphicsAdapter.getId(evt.getX(), evt.getY());
			int index = getIndex(id);
			if (evt.getButton() == MouseEvent.BUTTON1 && index == 0 && evt.getClickCount() > 1 && !evt.isConsumed() && isReady())
			{
				doOrderChange(true, "A3");
				evt.consume();
			} else
				super.mouseClicked(evt);

		}

		@Override
		public void mouseReleased(MouseEvent evt)
		{
			// The press point and hints are cleared first, so a release always removes the drag
			// hint.
			pressPoint = null;
			chartInfoPainter = null;
			chartInstrumentContext.setInfoPainter(null);
			// When a new-order step advances, or an edit is handled, the method returns early and
			// skips the rest, including super.mouseReleased and the repaint.
			switch (getState()) {
			case IOrderData.STATE_NEW:
				if (checkNewOrderState(evt))
					return;
				break;
			case IOrderData.STATE_NORMAL:
				if (checkOrderChangedState(evt))
					return;
				break;
			default:
				break;
			}
			check(evt);
			// A middle-button release on the main icon of an existing order shows the change menu
			// at the pointer.
			if (evt.getButton() == MouseEvent.BUTTON2 && getIndex(hookState) == 0)
			{
				IOrder order = getChartOrder().getOrderData().getOriginalOrder();
				ICoreFunctions coreFunctions = chartInstrumentContext.getChartTradingContext().getCoreFunctions();
				if (order != null && coreFunctions != null)
				{
					JPopupMenu menu = coreFunctions.getOrderChangeMenu(order, chartInstrumentContext.getChartPanel());
					if (menu != null)
					{
						int x = evt.getX();
						menu.show(evt.getComponent(), x, evt.getY());
					}
				}
			}
			// Releases the hooked element, and discards any edit made while the pointer was
			// outside the area, before the superclass sees the release.
			hookState = -1;
			if (!getChartOrder().getOrderData().isAcceptChanges())
				rejectChanges();
			super.mouseReleased(evt);
			update(true);
		}

		protected void rejectChanges()
		{
			chartInfoPainter = null;
			chartOrder.getOrderData().rejectChanges();
		}

		protected void acceptChanges()
		{
			chartInfoPainter = null;
			chartOrder.getOrderData().acceptChanges();
		}

		/**
		 * Outside the hook's bounds, and only when the order is not blocked, the release counts as
		 * a rejection and the hint is hidden; inside, the stored hint is shown again. The
		 * accept-changes flag is flipped, and the chart repainted, only when it actually changes.
		 * A blocked order is never rejected.
		 */
		public boolean isRejectOrder(MouseEvent evt)
		{
			if (!isInBounds(evt) && getState() != IOrderData.STATE_BLOCKED)
			{
				chartInstrumentContext.setInfoPainter(null);
				if (chartOrder.getOrderData().isAcceptChanges())
				{
					ChartComponent chartComponent = getChartComponent(evt);
					chartOrder.getOrderData().setAcceptChangesState(false);
					chartComponent.update(false);
				}
				return true;
			} else
			{
				chartInstrumentContext.setInfoPainter(chartInfoPainter);
				if (!chartOrder.getOrderData().isAcceptChanges())
				{
					ChartComponent chartComponent = getChartComponent(evt);
					chartOrder.getOrderData().setAcceptChangesState(true);
					chartComponent.update(false);
				}
				return false;

			}
		}

		/**
		 * Picks the element under the pointer only when none is hooked yet, the order is not
		 * blocked and an order-change service exists. The start point is recorded even if the
		 * pointer misses every hot area.
		 */
		protected void check(MouseEvent evt)
		{
			if (hookState == -1 && !getChartOrder().isBlocked() && isOrderChangeActive())
			{
				startPoint = evt.getPoint();
				if (graphicsAdapter.contains(evt.getX(), evt.getY()))
				{
					hookState = graphicsAdapter.getId(evt.getX(), evt.getY());
				}
			}
		}

		/**
		 * True when there is no start point or the pointer has moved more than 5 px from it, and
		 * the hook's button is not the middle one; the start point is then cleared. From (0,0),
		 * (3,4) is exactly 5 px and gives false, while (4,4) is about 5.66 px and gives true.
		 */
		protected boolean checkPoint(MouseEvent evt)
		{
			boolean sink = (startPoint == null || evt.getPoint().distance(startPoint) > 5) && button != MouseEvent.BUTTON2;
			if (sink)
				startPoint = null;
			return sink;
		}

	}

	/**
	 * Without an order-change service, existing orders cannot be picked up for editing.
	 */
	protected boolean isOrderChangeActive()
	{
		return getTradingContext().getOrderChangeService() != null;
	}

	/**
	 * Orders whose model is not limited have their icon placed at the bottom.
	 */
	public boolean isBottomLocation()
	{
		return !getOrderVariant().getOrderModel().isLimited();
	}

	public abstract void paintLines(ChartInstrumentContainer container, ChartComponent chartComponent, Graphics2D g, ChartScheme scheme, long time, long time2, int lines, int width);

	protected void preparePaintPositions(ChartComponent chartComponent, Graphics2D g, int width, int height)
	{
		// The main icon defaults to the bottom-left corner, 4 px from both edges; with height 400
		// and an icon height of 15, for example, y is 381. When the visible limit is filled, the
		// icon moves so its y is the limit's screen position minus 7, and that value enters the
		// line range.
		clearLinesPos();
		double position = getVisibleMainIconLimit();
		PositionBox mainRect = createPositionBox(0);
		calculateIconRectangle(chartComponent, mainRect, g, width, height);
		mainRect.x = 4;
		mainRect.y = height - mainRect.height - 4;
		if (isFilled(position))
		{
			adaptLinesPos(position);
			ChartTrendObject trendObject = chartComponent.getPreferredTrendObject();
			mainRect.y = trendObject.convertValueToScreen(position) - 7;
		}
	}

	/**
	 * The range starts empty: MAX_VALUE and the smallest positive double ensure the first filled
	 * value replaces both bounds.
	 */
	protected void clearLinesPos()
	{
		minLineValue = Double.MAX_VALUE;
		maxLineValue = Double.MIN_VALUE;
	}

	/**
	 * Unset values are skipped, so the range covers only real prices.
	 */
	protected void adaptLinesPos(double v)
	{
		if (isFilled(v))
		{
			minLineValue = Math.min(minLineValue, v);
			maxLineValue = Math.max(maxLineValue, v);
		}
	}

	/**
	 * The move-all-lines box is built only when at least two different line values exist. It spans
	 * from the max value's screen y minus 2 to the min value's screen y plus 3, at x = center - 1.
	 * Example: if max maps to y 100 and min to y 180, the box gets y 98 and height 85. Otherwise
	 * slot 14 is cleared.
	 */
	protected void fillAllLinesMoveRect(ChartComponent chartComponent, int center)
	{
		if (minLineValue < maxLineValue)
		{
			ChartTrendObject trendObject = chartComponent.getPreferredTrendObject();

			MoveAllLinesPositionBox mainRect = new MoveAllLinesPositionBox();
			mainRect.width = ALL_LINES_ICON_HEIGHT;
			mainRect.x = center - 7 + 2 + 4;
			mainRect.y = trendObject.convertValueToScreen(maxLineValue) - 2;
			mainRect.height = trendObject.convertValueToScreen(minLineValue) + (5 - 2) - mainRect.y;
			mainRect.setYCorrected(false);
			mainRect.setId(14);
			setPositionBox(14, mainRect);
		} else
		{
			setPositionBox(14, null);
		}
	}

	/**
	 * The visible limit decides where the icon is drawn and can differ from the stored limit
	 * returned by getRealMainIconLimit.
	 */
	protected double getVisibleMainIconLimit()
	{
		return chartOrder.getOrderData().getVisibleLimitQuotation();
	}

	protected double getRealMainIconLimit()
	{
		return chartOrder.getOrderData().getLimitQuotation();
	}

	public void paintPositionInfoVertcalScale(ChartInstrumentContainer container, ChartComponent chartComponent, ChartScaleConvertor scaleConvertor, Graphics2D g, ChartScheme scheme, long time, int tranparensy, int width)
	{
	}

	public void paintVertcalScale(ChartInstrumentContainer container, ChartComponent chartComponent, ChartScaleConvertor scaleConvertor, Graphics2D g, ChartScheme scheme, int tranparensy, int width)
	{
	}

	/**
	 * Rebuilt from the current order data on every call, so the variant follows any edits or
	 * rollbacks; each call returns a new object.
	 */
	public OrderVariant getOrderVariant()
	{
		fetchOrderVariant();
		return orderVariant;
	}

	/**
	 * Stores and returns the new variant; used after a rejected change to match the restored order
	 * data.
	 */
	protected OrderVariant fetchOrderVariant()
	{
		return orderVariant = new OrderVariant(chartInstrumentContext, chartOrder.getOrderData());
	}
}
