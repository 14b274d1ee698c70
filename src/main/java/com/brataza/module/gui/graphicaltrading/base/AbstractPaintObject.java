/*
 * Base implementation of a chart paint object that subclasses refine by overriding mostly no-op or
 * default methods. Its visibility and selection state is kept in step with the owning chart
 * component, whose selection list is updated whenever the selected flag changes. An object can
 * hang under a parent multi-object, and that link decides the owner, the scale converter and the
 * tooltips. Value and date conversions go through the chart's preferred trend object when there is
 * one. Static helpers map int constants to field names by reflection and draw vertical bracket
 * shapes with optional labels.
 */
package com.brataza.module.gui.graphicaltrading.base;

import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartComponentHeader;
import com.brataza.service.gui.ichart.ChartHeaderData;
import com.brataza.service.gui.ichart.ChartMultiPaintObject;
import com.brataza.service.gui.ichart.ChartPaintObject;
import com.brataza.service.gui.ichart.ChartScale;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartScheme;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.service.gui.ichart.ChartTrendObject;
import com.brataza.service.gui.ichart.Configurator;
import com.brataza.service.gui.ichart.LinkableObject;
import com.brataza.service.gui.ichart.UnsupportedPaintObjectException;
import com.extensions.data.links.BLink;
import com.extensions.gui.utils.DrawTools;
import com.extensions.gui.utils.GraphicsAdapter;
import com.extensions.gui.utils.NLS;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public abstract class AbstractPaintObject
    extends BLink
    implements ChartPaintObject {
  public AbstractPaintObject() {
  }

  protected GraphicsAdapter graphicsAdapter = null;
  protected ChartMultiPaintObject parent = null;
  /**
   * Created on the first setParameter and dropped again when the last entry is removed, so
   * getParameter returns null both for unknown keys and when the map is absent.
   */
  private HashMap parameters;

  public int getActivityType() {
    return 0;
  }

  public synchronized void setParameter(Object key, Object value) {
    if (parameters == null) {
      parameters = new HashMap();
    }
    parameters.put(key, value);
  }

  public synchronized Object getParameter(Object key) {
    return
        parameters == null ? null : parameters.get(key);

  }

  public synchronized void removeParameter(String key) {
    if (parameters != null) {
      parameters.remove(key);
      // Releasing the empty map returns the object to the same state as one that never had
      // parameters.
      if (parameters.isEmpty()) {
        parameters = null;

      }
    }
  }

  /**
   * When set, remove() hides the object instead of detaching it, and the point tooltip describes
   * it as part of its parent.
   */
  private boolean parentProtected = false;
  protected boolean isSelected = false;

  protected boolean isVisible = true;
  protected ChartComponent chartComponent;
	private boolean active = true;
   /**
    * Only stored and returned here; nothing in this class orders painting by it.
    */
   private int prefferedZOrder = 0;


  public int getPrefferedZOrder() {
	   return prefferedZOrder;
  }
  
  public void setPrefferedZOrder (int order) {
	   prefferedZOrder = order;
  }

  protected void createGraphicsAdapter() {
    graphicsAdapter = new GraphicsAdapter();
  }

  /**
   * Combines three checks: the own visibility flag, whether the parent's owner is the chart's
   * preferred trend object (by reference), and whether the object can be shown for the chart's
   * intraday mode. Calling it has a side effect: a hidden result also deselects the object, which
   * removes it from the chart's selection.
   */
  public boolean isVisible() {
  	  boolean isPreferredTool = true;
	  if (parent != null && parent.getChartComponent() != null) {
	    isPreferredTool = parent.getChartComponent().getPreferredTrendObject() == parent.getOwner();
	  }
      // Without a chart component the intraday check is skipped, so only the own flag and the
      // parent test decide.
      boolean visible = isVisible && isPreferredTool && (chartComponent == null || canDisplayed(chartComponent.isIntraday()));
      if (!visible) {
        setSelected(false);
      }
      return visible;
  }

  public boolean isVisibleSelf() {
    return isVisible;
  }

  public boolean canDisplayed(boolean isIntraDay) {
    return true;
  }

  public void setVisible(boolean isVisible) {
    // Change events fire only on a real change; hiding also drops the selection before listeners
    // are told.
    if (this.isVisible != isVisible) {
      this.isVisible = isVisible;
      if (!isVisible) {
        setSelected(false);
      }
      fireObjectChanged();
    }
  }


  public boolean isSelected(){
    return isSelected;
  }

  public Cursor getCursorOver(MouseEvent e) {
    return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
  }


  /**
   * Acts only on a change, so repeated calls do not add the object to the chart selection twice.
   * Without a chart component only the flag changes.
   */
  public synchronized void setSelected(boolean isSelected) {
    if (this.isSelected != isSelected) {
      this.isSelected = isSelected;
      ChartComponent chart = getChartComponent();
      if (chart != null) {
        if (isSelected) {
          chart.addSelection(this);
        }
        else {
          chart.removeSelection(this);
        }
      }
    }
  }

  public boolean isTemplateSupported(boolean isIntraDay) {
    return canDisplayed(isIntraDay);
  }

  public boolean isParentProtected() {
    return parentProtected;
  }

  public void setParentProtected(boolean isParentProtected) {
    this.parentProtected = isParentProtected;
  }

  /**
   * Hit testing needs a graphics adapter, which exists only after createGraphicsAdapter; otherwise
   * the object is never found under the mouse. Because isVisible is called here, hit testing can
   * deselect a hidden object.
   */
  public ChartPaintObject getObjectAt(ChartComponent component, int x, int y) {
    return (graphicsAdapter!=null && isPaintable()&& isVisible() && graphicsAdapter.contains(x, y))?this:null;
  }

	public GraphicsAdapter getGraphicsAdapter(){
		return graphicsAdapter;
	}

  public ChartMultiPaintObject getParent() {
    return parent;
  }

  public ChartPaintObject getOwner() {
    // Walks up the parent chain recursively, so the owner is the topmost object with no parent.
    return parent != null ? parent.getOwner() : this;
  }

  public Configurator getConfigurator() {
    return null;
  }

  protected ChartMultiPaintObject addToParent(ChartMultiPaintObject newParent) {
    if (newParent != null) {
      newParent.addPaintObject(this);
    }
    return newParent;
  }

  protected void removeFromParent(ChartMultiPaintObject oldParent) {
    if (oldParent != null) {
      oldParent.removePaintObject(this);
    }
  }

  /**
   * Checks support before touching any link, so an unsupported parent leaves the old link intact.
   * Passing null simply detaches the object from its current parent.
   */
  public ChartMultiPaintObject setParent(ChartMultiPaintObject parent) throws
      UnsupportedPaintObjectException {
    if (parent != null && !isObjectSupported(parent)) {
      throw new UnsupportedPaintObjectException(NLS.getNLS("UnsupportedObject", new Object[] {getName(false), parent.getName(false)}));
    }

    if (this.parent != null) {
      removeFromParent(this.parent);
    }
    // addToParent returns its argument, so the stored parent is exactly the one passed in,
    // including null.
    this.parent = addToParent(parent);
    return this.parent;
  }

  protected boolean isObjectSupported(ChartMultiPaintObject parent) {
    return true;
  }

  public ChartComponent getChartComponent() {
    return chartComponent;
  }

  public ChartTool getChartTool() {
    return chartComponent == null ? null : chartComponent.getChartPanel();
  }

  public void setChartComponent(ChartComponent component) {
    if (chartComponent != component) {
      chartComponent = component;
      fireObjectChanged();
    }
  }

  public int convertDateTimeToScreen(long dateTime) {
    // Rounds half up for non-negative positions: 10.5 becomes 11 and 10.4 becomes 10. Negative
    // values round toward zero after the shift, so -0.7 becomes 0.
    return (int) (convertDateTimeToScreenDouble(dateTime) + 0.5);
  }

  public double convertDateTimeToScreenDouble(long dateTime) {
    // Unlike the value conversions, this one needs a chart component and has no fallback.
    return chartComponent.convertDateTimeToScreen(dateTime);
  }

  public long convertScreenToDateTime(double valueX) {
    return getChartComponent().convertScreenToDateTime(valueX);
  }

  /**
   * The preferred trend object's scale takes priority over the chart's own. With no chart the
   * value is only truncated, so 12.9 becomes 12.
   */
  public int convertValueToScreen(double dateTime) {
    if (chartComponent != null) {
      ChartTrendObject trendObject = chartComponent.getPreferredTrendObject();
      if (trendObject != null) {
        return trendObject.convertValueToScreen(dateTime);

      }
      else {
        return chartComponent.convertValueToScreen(dateTime);

      }
    }
    else {
      return (int) dateTime;
    }
  }

  public double convertScreenToValue(double valueY) {
    if (chartComponent != null) {
      ChartTrendObject trendObject = chartComponent.getPreferredTrendObject();
      if (trendObject != null) {
        return trendObject.convertScreenToValue(valueY);

      }
      else {
        return chartComponent.convertScreenToValue(valueY);

      }
    }
    else {
      // With no chart the screen value is returned unchanged, which matches the truncating
      // fallback of convertValueToScreen.
      return valueY;
    }
  }

  public Icon getDynamicIcon() {
    return null;
  }

  public String getTooltipAt(ChartComponent component, int x, int y) {
    // A protected part whose header is not painted is described through its parent's name so the
    // user can tell what it belongs to.
    if (isParentProtected()) {
      if (!isHeaderPainted()) {
        return NLS.getNLS("PartOf", new String[] {parent.getName(false), getName(false)});
      }
      else {
        return getName(false);
      }

    }
    else {
      return getName(false);
    }
  }

  public String getTooltip(ChartComponent component) {
    ChartMultiPaintObject parent = getParent();
    // Unprotected children show which object they are linked to. Protected ones are treated as
    // built-in parts and show only their own name.
    if (parent != null && !isParentProtected()) {
      return NLS.getNLS("LinkedTo", new String[] {getName(false), ( (ChartPaintObject) parent).getName(false)});
    }
    else {
      return getName(false);

    }

  }

  public java.awt.Color getColor() {
    return null;
  }

  public JMenu getPopupMenu() {
    return null;
  }

  public JPopupMenu getContextMenu(MouseEvent mouseEvent) {
    return null;
  }

  public void fireObjectChanged() {
    // No chart component means there is nobody to notify, so changes made before attaching are
    // silent.
    if (getChartComponent() != null) {
      getChartComponent().fireObjectChanged(this);

    }
  }

  public String toString() {
    return getName(false);
  }

  public String getObjectReference(ChartPaintObject destObject) {
    // Only the object itself resolves to a reference, the empty string. Every other object yields
    // null.
    return destObject == this ? "" : null;
  }

  public String getName(boolean full) {
    return null;
  }

  public String getObjectId() {
    return null;
  }

	public String getObjectId(String nodeName){
		return null;
	}

  public boolean isPaintable() {
    return true;
  }

  public String getPaintStatus() {
    return isPaintable() ? null : NLS.getNLS("Status.Invisible");
  }

  public boolean isReady() {
    return true;
  }

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean isActive) {
		active = isActive;
		// Deactivation also drops the selection so an inactive object does not stay highlighted.
		if (!isActive){
			setSelected(false);
		}
	}

  public String getInfo(ChartComponent component, long startDate, long endDate) {
    return null;
  }

  public void setAlarmsActive(boolean isAlarmsActive) {
  }

  public boolean isAlarmsActive() {
    return false;
  }

  public boolean isAlarmSource() {
    return false;
  }

  public boolean isHeaderPainted() {
    return true;
  }

  /**
   * Unprotected objects are detached from their parent and report true. Any exception from
   * detaching is ignored. Protected parts cannot leave their parent, so they are hidden and report
   * false.
   */
  public boolean remove() {
    setSelected(false);
    if (!isParentProtected()) {
      try {
        setParent(null);
      }
      catch (Exception ex) {
      }
      return true;
    }
    else {
      setVisible(false);
      return false;
    }
  }

  public void removeLink(LinkableObject obj) {
  }

  public ChartScaleConvertor getScaleConverter() {
    ChartMultiPaintObject parent = getParent();
    // A top-level object takes the chart's converter and so needs a chart component. Children
    // defer to their parent.
    return parent == null ? getChartComponent().getScaleConverter() : parent.getScaleConverter();
  }

  /**
   * Joins the non-null array elements with ";" inside " (...)". For example {5, null, 7} gives "
   * (5;7)". If nothing was appended the buffer is " ()" of length 3, and the empty string is
   * returned instead.
   */
  protected String parametersAsString(Object parameters) {
    StringBuffer buffer = new StringBuffer(" (");
    if (parameters instanceof Object[]) {
      Object[] params = (Object[]) parameters;
      boolean isDelimeter = false;
      for (int i = 0; i < params.length; i++) {
        if (params[i] != null) {
          if (isDelimeter) {
            buffer.append(";");
          }
          buffer.append(params[i].toString());
          isDelimeter = true;
        }
      }
    }
    else if (parameters != null) {
      buffer.append(parameters.toString());
    }
    buffer.append(")");
    return buffer.length() > 3 ? buffer.toString() : "";

  }

  public boolean doConfiguration(Window parentWindow, ChartComponent chartComponent) {
    return false;
  }

  /**
   * Unlike the one-argument form, this always returns a bracket, because the value is always
   * appended. {14} with 2.0 gives " (14;2.0)", and null with 2.0 gives " (2.0)".
   */
  protected String parametersAsString(Object parameters, double value) {
    boolean isDelimeter = false;
    StringBuffer buffer = new StringBuffer(" (");

    if (parameters != null) {
      if (parameters instanceof Object[]) {
        Object[] params = (Object[]) parameters;
        for (int i = 0; i < params.length; i++) {
          if (params[i] != null) {
            if (isDelimeter) {
              buffer.append(";");
            }
            buffer.append(params[i].toString());
            isDelimeter = true;
          }
        }
      }
      else if (parameters != null) {
        buffer.append(parameters.toString());
        isDelimeter = true;
      }
    }

    // The separator is written only when a parameter was appended, so the value never follows a
    // bare ";".
    if (isDelimeter) {
      buffer.append(";");
    }
    buffer.append(value).append(")");
    return buffer.toString();
  }

  public void processRemoveSource(ChartPaintObject object) {
  }

  public boolean calculateHeader(ChartComponentHeader header, ChartHeaderData headerData,
                                 boolean isParentHeaderPainted) {
    return false;
  }

  public void paintHeader(ChartComponentHeader header, ChartHeaderData headerData,
                          boolean isParentHeaderPainted, ChartScheme colorScheme,
                          GraphicsAdapter graphics) {
  }

  public void paintHorizontalScale(ChartComponent component, ChartScale scale,
                                   Graphics2D g2d, ChartScheme colorScheme,
                                   long startDate, long endDate, int startPoint,
                                   int finishPoint) {
  }

  public void correctRangeExtrems(ChartComponent component, long startDate, long endDate,
                                  double[] extreme) {
  }
   /**
   * Finds the int field of class "aClass" whose value equals "index" and returns its
   * name converted from underscore style to camel case
   * @param aClass required class
   * @param index value of constant
   * @return field name
   */
   public static String getCamelFieldNameByIndex(Class aClass, int index) {

    // Each underscore is dropped and capitalises the next character. All other characters are
    // lowercased, and the first character is capitalised, so "MOVING_AVERAGE" becomes
    // "MovingAverage".
    String javaName = getFieldNameByIndex(aClass, index);
    if (javaName != null) {
      String camelName = "";
      boolean isUpper = true;
      for (int i = 0; i < javaName.length(); i++) {
        char ch = javaName.charAt(i);

        if (ch == '_') {
          isUpper = true;
          continue;
        }
        else {
          camelName += isUpper ? Character.toUpperCase(ch) : Character.toLowerCase(ch);
          isUpper = false;
        }
      }
      javaName = camelName;
    }

    return javaName;
  }

  /**
   * Returns null when no int field matches or aClass declares none. Only fields declared by aClass
   * itself are searched, not inherited ones.
   */
  public static String getFieldNameByIndex(Class aClass, int index) {
    String fieldName = null;
    Field[] fields = aClass.getDeclaredFields();
    for (int f = 0; f < fields.length; f++) {
      // Returns the first declared int field with the given value. getInt(null) works only on
      // static fields, and a field whose value cannot be read is skipped.
      try {
        if (fields[f].getType() == Integer.TYPE &&
            fields[f].getInt(null) == index) {
          return fields[f].getName();
        }
      }
      catch (Exception ex) {
      }
    }
    return fieldName;
  }

  public void paintInfo(ChartComponent component, Graphics2D g2d, ChartScheme colorScheme, long startDate,long endDate, int startPoint, int finishPoint) {
  }

	/*
	 * Utils:
	 */

  public static void drawVerticalBrackes(Graphics g, int x, int y1, int y2, int width, boolean isLeft, String label) {
    // Clamps the bracket's vertical span to the clip rectangle. With clip y 100 and height 200, y1
    // 50 and y2 400 give start 100 and finish 300. The clip must be set, because its bounds are
    // read without a check.
    Rectangle clip = g.getClipBounds();
    int start = Math.min(y2, y1);
    int finish = Math.min(clip.y + clip.height, Math.max(y2, y1));
    start = Math.max(clip.y, start);
    // The bracket's stem sits half the width away from x. With width 8, throughHeight is 4 and the
    // tip reaches 8 pixels out.
    int throughHeight = width >> 1;
    // Spans taller than 15 pixels get a full nine-point brace with its tip at the middle. Shorter
    // spans get a compact hook whose tick points up from the top.
    if (finish - start > 15) {
      int middle = (start + finish) >> 1;
      if (isLeft) {
        // The left brace uses the same y points as the right one, with every x offset mirrored to
        // the left of x.
        int[][] poly = new int[][] {
            {
            x, x - throughHeight, x - throughHeight - 1, x - throughHeight - 1, x - width,
            x - throughHeight - 1, x - throughHeight - 1, x - throughHeight, x}
            ,
            {
            start, start, start + 1, middle - throughHeight, middle,
            middle + throughHeight, finish - 1, finish, finish}};
        DrawTools.drawPolyline(g, poly[0], poly[1], 9);
        if (label != null) {
          int labelWidth = DrawTools.calculateWidth(label, g.getFontMetrics());
          int labelHeight = DrawTools.calculateHeight(g.getFontMetrics());
          // The label is right-aligned against the tip with a 2-pixel gap. It is centred on the
          // middle row, shifted 3 pixels up to suit the baseline.
          g.drawString(label, x - width - 2 - labelWidth, middle + (labelHeight >> 1) - 3);
        }
      }
      else {
        int[][] poly = new int[][] {
            {
            x, x + throughHeight, x + throughHeight + 1, x + throughHeight + 1, x + width,
            x + throughHeight + 1, x + throughHeight + 1, x + throughHeight, x}
            ,
            {
            start, start, start + 1, middle - throughHeight, middle,
            middle + throughHeight, finish - 1, finish, finish}};
        DrawTools.drawPolyline(g, poly[0], poly[1], 9);
        if (label != null) {
          int labelHeight = DrawTools.calculateHeight(g.getFontMetrics());
          g.drawString(label, x + width + 2, middle + (labelHeight >> 1) - 3);
        }

      }
    }
    else if (isLeft) {
      // Six points: a tab at finish, a vertical stem at x - throughHeight up to start, a tab back
      // to x at start, then a diagonal up to x - width, ending (width - throughHeight) above
      // start.
      DrawTools.drawPolyline(g,
                             new int[][] {
                             {
                             x, x - throughHeight, x - throughHeight, x, x - throughHeight,
                             x - width}
                             ,
                             {
                             finish, finish, start, start, start, start - (width - throughHeight)}});
      if (label != null) {
        FontMetrics fm = g.getFontMetrics();
        int labelWidth = DrawTools.calculateWidth(label, fm);
        int labelHeight = DrawTools.calculateHeight(fm);
        // The label sits beside the end of the diagonal, at least 8 pixels above start even when
        // the tick is shorter.
        g.drawString(label, x - width - 2 - labelWidth,
                     start - Math.max(width - throughHeight, 8) + (labelHeight >> 1) - 3);
      }
    }
    else {
      DrawTools.drawPolyline(g,
                             new int[][] {
                             {
                             x, x + throughHeight, x + throughHeight, x, x + throughHeight,
                             x + width}
                             ,
                             {
                             finish, finish, start, start, start, start - (width - throughHeight)}});
      if (label != null) {
        int labelHeight = DrawTools.calculateHeight(g.getFontMetrics());
        g.drawString(label, x + width + 2,
                     start - Math.max(width - throughHeight, 8) + (labelHeight >> 1) - 3);
      }
    }
  }

}
