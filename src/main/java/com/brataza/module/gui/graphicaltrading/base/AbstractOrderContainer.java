/*
 * Order-related paint objects on a chart are built on this class. It links each object to a parent
 * multi-paint object, forwards coordinate conversions to the chart component, and keeps a
 * selection flag in step with the chart's selection. Most ChartPaintObject queries return fixed
 * defaults, such as active, visible, paintable and ready, with no color, icon, menu, configurator
 * or info. setChartComponent must be called before the conversions, since they call the component
 * directly. setParent moves the link from the old parent to the new one, and getOwner walks up
 * through the parents.
 */
package com.brataza.module.gui.graphicaltrading.base;

import com.brataza.service.gui.ichart.ChartComponent;
import com.brataza.service.gui.ichart.ChartMultiPaintObject;
import com.brataza.service.gui.ichart.ChartPaintObject;
import com.brataza.service.gui.ichart.ChartScaleConvertor;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.service.gui.ichart.ChartTrendObject;
import com.brataza.service.gui.ichart.Configurator;
import com.brataza.service.gui.ichart.LinkableObject;
import com.brataza.service.gui.ichart.UnsupportedPaintObjectException;
import com.extensions.data.links.BLink;
import com.extensions.gui.utils.NLS;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JMenu;

public abstract class AbstractOrderContainer
    extends BLink
    implements ChartPaintObject {
  /**
   * Set only through setChartComponent and null until then; while it is null, getChartTool returns
   * null and each conversion method throws on the null reference.
   */
  private ChartComponent chartComponent;
  /**
   * Changed only by setParent; getOwner and getScaleConverter defer to it whenever it is present.
   */
  private ChartMultiPaintObject parent = null;
  /**
   * Mirrors this object's membership in the chart's selection while a chart component is set; it
   * is protected so subclasses can read it directly.
   */
  protected boolean isSelected = false;

  public AbstractOrderContainer() {
  }

  /**
   * Displayable on intraday and non-intraday charts alike.
   */
  public boolean canDisplayed(boolean intraday) {
    return true;
  }

  public int convertDateTimeToScreen(long dateTime) {
    return (int) (convertDateTimeToScreenDouble(dateTime) + 0.5);
  }

  public Configurator getConfigurator() {
    return null;
  }

  public double convertDateTimeToScreenDouble(long dateTime) {
    // Adding 0.5 before the int cast in convertDateTimeToScreen rounds to the nearest pixel for
    // non-negative values: 10.4 gives 10.9, cast to 10; 10.6 gives 11.1, cast to 11.
    return getChartComponent().convertDateTimeToScreen(dateTime);

  }

  public long convertScreenToDateTime(double valueX) {
    return getChartComponent().convertScreenToDateTime(valueX);
  }

  public double convertScreenToValue(double valueY) {
    return getChartComponent().convertScreenToValue(valueY);
  }

  /**
   * The chart component returns an int here, so unlike the date-time path no 0.5 is added before
   * rounding.
   */
  public int convertValueToScreen(double dateTime) {
    return getChartComponent().convertValueToScreen(dateTime);
  }

  public int getActivityType() {
    return 0;
  }

  public ChartComponent getChartComponent() {
    return chartComponent;
  }

  /**
   * The tool is the chart component's panel, which also makes it null whenever no component is
   * set.
   */
  public ChartTool getChartTool() {
    return chartComponent == null ? null : chartComponent.getChartPanel();
  }

  public java.awt.Color getColor() {
    return null;
  }

  public Icon getDynamicIcon() {
    return null;
  }

  public String getInfo(ChartComponent component, long startPoint, long finishPoint) {
    return null;
  }

  /**
   * Recurses up through the parents: with parent P whose owner is trend T, this returns T, and a
   * container with no parent is its own owner.
   */
  public ChartPaintObject getOwner() {
    return parent != null ? parent.getOwner() : this;
  }

  /**
   * Maximum z-order, so containers are placed above any object with a lower value.
   */
  public int getPrefferedZOrder() {
    return Integer.MAX_VALUE;
  }

  public String getPaintStatus() {
    return null;
  }

  public ChartMultiPaintObject getParent() {
    return parent;
  }

  public JMenu getPopupMenu() {
    return null;
  }

  public ChartScaleConvertor getScaleConverter() {
    ChartMultiPaintObject parent = getParent();
    // Without a parent, the chart component must be set, or this throws.
    return parent == null ? getChartComponent().getScaleConverter() : parent.getScaleConverter();
  }

  public boolean isActive() {
    return true;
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

  public boolean isPaintable() {
    return true;
  }

  public boolean isParentProtected() {
    return true;
  }

  public boolean isReady() {
    return true;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public boolean isVisible() {
    return true;
  }

  public void processRemoveSource(ChartPaintObject object) {
  }

  public boolean remove() {
    setSelected(false);
    // isParentProtected always returns true here, so this always takes the hide branch and returns
    // false.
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

  /**
   * setActive and setAlarmsActive store nothing, so isActive stays true and isAlarmsActive stays
   * false whatever is passed.
   */
  public void setActive(boolean isActive) {
  }

  public void setAlarmsActive(boolean isAlarmsActive) {
  }

  public void setChartComponent(ChartComponent chartComponent) {
    // Only stores the component; the selection is not moved to the new chart and no change is
    // fired.
    if (this.chartComponent != chartComponent) {
      this.chartComponent = chartComponent;
    }
  }

  protected boolean isObjectSupported(ChartMultiPaintObject parent) {
    return true;
  }

  protected void removeFromParent(ChartMultiPaintObject oldParent) {
    if (oldParent != null) {
      oldParent.removePaintObject(this);
    }
  }

  /**
   * Returns the parent it was given so setParent can store it in one step; a null parent gives
   * null, which detaches this object.
   */
  protected ChartMultiPaintObject addToParent(ChartMultiPaintObject newParent) {
    if (newParent != null) {
      newParent.addPaintObject(this);
    }
    return newParent;
  }

  public ChartMultiPaintObject setParent(ChartMultiPaintObject parent) throws
      UnsupportedPaintObjectException {
    // The new parent is checked before the old link is removed, so a rejected parent leaves the
    // current link in place.
    if (parent != null && !isObjectSupported(parent)) {
      throw new UnsupportedPaintObjectException(NLS.getNLS("Unsuported", new Object[] {getName(false), parent.getName(false)}));
    }

    if (this.parent != null) {
      removeFromParent(this.parent);

    }
    // Passing null only removes the old link and leaves parent null.
    this.parent = addToParent(parent);

    return this.parent;
  }

  public void setParentProtected(boolean isParentProtected) {
  }

  /**
   * An unchanged value returns at once, so repeated calls do not add this object to the chart's
   * selection twice.
   */
  public synchronized void setSelected(boolean isSelected) {
    if (this.isSelected != isSelected) {
      this.isSelected = isSelected;
      ChartComponent chart = getChartComponent();
      if (chart != null) {
        if (isSelected) {
          // The owner becomes the chart's preferred line only if it is a trend object and this is
          // the first selection; it is set before this object joins the selection.
          if (chart.isSelectionEmpty() && getOwner() instanceof ChartTrendObject) {
            chart.setPreferredLine( (ChartTrendObject) getOwner());

          }
          chart.addSelection(this);

        }
        else {
          chart.removeSelection(this);

        }
      }
      else if (getChartTool() != null) {
        getChartTool().repaint();
      }
    }
  }

  /**
   * Stores nothing, so isVisible keeps returning true.
   */
  public void setVisible(boolean isVisible) {
  }

  /**
   * Returns false whichever template mode is asked about.
   */
  public boolean isTemplateSupported(boolean isTemplate) {
    return false;
  }

}
