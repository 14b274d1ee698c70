package com.brataza.brokerage.startrader.gui.tables.renderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Renders the entries of a combo box list as text with an icon. Subclasses choose the icon of the
 * entry in hand before they delegate to this renderer.
 */
public class IconsComboBoxRenderer extends DefaultListCellRenderer {

  /**
   * Icon of the entry being rendered; null shows the text alone.
   */
  protected Icon icon = null;

  /**
   * Renders the entry like the default renderer, with the current icon.
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    setIcon(icon);
    return component;
  }
}
