/*
 * Table model that shows an array of Indicator series, one indicator per row by default or one per
 * column when horizontal. Only visible indicators are shown: indexMapping maps each shown position
 * to its index in indicators, and size counts the shown ones. setIndicators and load rebuild the
 * mapping and the column identifiers through updateStructure. save and load keep visibility in
 * XML.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.lib.data.logservice.Logger;

import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IndicatorsTableModel
    extends DefaultTableModel {
  static Logger logger = Logger.getLogger(IndicatorsTableModel.class.getName());
  public static final String INDICATOR = "Indicator";
  public static final String NAME = "Name";
  public static final String VISIBLE = "Visible";

  /**
   * When true, each indicator is a column and its values run down the rows; when false, the two
   * axes are swapped.
   */
  protected boolean isHorisontal = false;
  protected Indicator[] indicators = null;
  /**
   * Only the first size slots are valid. For example, visibility flags true, false, true give the
   * mapping 0, 2 and a size of 2.
   */
  protected int[] indexMapping = null;
  protected int size = 0;
  protected String name;

  public IndicatorsTableModel(String name, boolean isHorisontal) {
    this.name = name;
    this.isHorisontal = isHorisontal;
  }

  public IndicatorsTableModel(String name) {
    this(name, false);

  }

  public void setIndicators(Indicator[] indicators) {
    this.indicators = indicators;
    updateStructure();
    fireTableStructureChanged();
  }

  /**
   * Reallocates the mapping when the indicator count changes. It flags a change if any visible
   * slot moves or the visible count differs, and rebuilds columnIdentifiers only then. If an
   * exception is thrown, for example because indicators is null, it is logged and a change is
   * reported.
   */
  protected synchronized boolean recalcIndexMap() {
    boolean changed = false;

    try {
      if (indexMapping == null || indexMapping.length != indicators.length) {
        indexMapping = new int[indicators.length];
        changed = true;
      }

      int size = 0;

      for (int i = 0; i < indicators.length; i++) {
        if (indicators[i].isVisible()) {
          // For example, an old mapping of 0, 2 becomes 0, 1 when indicator 1 is shown and 2 is
          // hidden; slot 1 differs, so a change is flagged.
          changed |= indexMapping[size] != i;
          indexMapping[size++] = i;
        }
      }

      // This catches hiding trailing indicators, where the remaining slots match but fewer of them
      // are filled.
      changed |= this.size != size;

      if (changed) {
        columnIdentifiers.clear();
        for (int i = 0; i < size; i++)
          columnIdentifiers.add(indicators[indexMapping[i]].getColumeName());
      }

      this.size = size;
    }
    catch (Exception e) {
      logger.log(1,e);
          size = 0;
      changed = true;
    }

    return changed;
  }

  public boolean isHorisontal() {
    return isHorisontal;
  }

  public void setHorisontal(boolean isHorisontal) {
    if (this.isHorisontal != isHorisontal) {
      this.isHorisontal = isHorisontal;
      fireTableStructureChanged();
    }
  }
  
  public String getName()
  {
    return name; 
  }

  /**
   * Only hidden indicators with a name are written, each as one element with Visible set to false.
   * A visible indicator leaves no trace, which load reads as visible.
   */
  public void save(Element el) {
    for (int i = 0; i < indicators.length; i++) {
      if (!indicators[i].isVisible()) {
        if (indicators[i].getName() != null) {
          Element indicator = el.getOwnerDocument().createElement(INDICATOR);
          indicator.setAttribute(NAME, indicators[i].getName().toString());
          indicator.setAttribute(VISIBLE, "false");
          el.appendChild(indicator);
        }
      }
    }
  }

  /**
   * First makes every indicator visible, then hides a named one when the first element with the
   * same name has a Visible value other than true, ignoring case. The structure is refreshed
   * afterwards. getElementsByTagName searches all descendants, not only direct children.
   */
  public void load(Element el) {
    for (int i = 0; i < indicators.length; i++) {
      indicators[i].setVisible(true);

      if (indicators[i].getName() != null) {
        NodeList elements = el.getElementsByTagName(INDICATOR);
        for (int ii = 0; ii < elements.getLength(); ii++) {
          Element indicatorEl = (Element) elements.item(ii);
          String name = indicatorEl.getAttribute( NAME);

          if (name.equals(indicators[i].getName().toString())) {
            String visible = indicatorEl.getAttribute(VISIBLE).toLowerCase();

            if (!visible.equals("true"))
              indicators[i].setVisible(false);

            break;
          }
        }
      }
    }

    updateStructure();

  }

  public synchronized boolean isVisible(int i) {
    return indicators[i].isVisible();
  }

  /**
   * The mapping is not refreshed here; call updateStructure afterwards for the table to change.
   */
  public synchronized void setVisible(int i, boolean visible) {
    indicators[i].setVisible(visible);
  }

  public Indicator[] getIndicators() {
    return indicators;
  }

  public int getIndicatorsCount() {
    return indicators == null ? 0 : indicators.length;
  }

  /**
   * Does nothing when the mapping is unchanged. Otherwise it fires a structure change, then a
   * second structure change when horizontal or a data change when vertical.
   */
  public void updateStructure() {
    if (recalcIndexMap()) {
      fireTableStructureChanged();
      if (isHorisontal)
        fireTableStructureChanged();
      else
        fireTableDataChanged();
    }
  }

  public void update() {
    fireTableDataChanged();
  }

  /**
   * Horizontal: the length of the first indicator. Vertical: the count of visible indicators. A
   * null or empty array makes this 0.
   */
  public int getRowCount() {
    int row = 0;
    try {
      row = isHorisontal ? indicators[0].getSize() : size;
    }
    catch (Exception e) {}
    return row;
  }

  /**
   * Mirrors getRowCount with the axes swapped; with no indicators it is 0.
   */
  public int getColumnCount() {
    int col = 0;
    try {
      col = isHorisontal ? size : indicators[0].getSize();
    }
    catch (Exception e) {}
    return col;
  }

  /**
   * The column (horizontal) or row (vertical) goes through indexMapping to pick the indicator, and
   * the other coordinate is the value position. Any exception gives null.
   */
  public Object getValueAt(int row, int col) {
    Object value = null;
    try {
      value = indicators[isHorisontal ? indexMapping[col] : indexMapping[row]].
          getValue(isHorisontal ? row : col);
    }
    catch (Exception e) {}
    return value;
  }

  /**
   * Same lookup as getValueAt but nothing is caught, so an invalid position throws.
   */
  public Indicator getIndicator(int row, int col) {
    return indicators[isHorisontal ? indexMapping[col] : indexMapping[row]];
  }

  /**
   * Edits are ignored.
   */
  public void setValueAt(Object aValue, int row, int column) {}

}
