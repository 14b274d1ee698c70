/*
 * Defines a checkbox entry: its checked state plus the label, description and tooltip text to
 * show.
 */
package com.brataza.brokerage.startrader.gui.panels.model;

public interface CheckboxProperty {

    public boolean isChecked();
    public void setChecked(boolean checked);

    public String getLabelText();
    public String getDescriptionText();
    public String getTooltip();


}
