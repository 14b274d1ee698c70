/*
 * Holds one checkbox entry. Its package-visible fields are filled in directly by
 * ListOfCheckboxesConfigImpl, and a non-null preference key makes the checked state persistent.
 */
package com.brataza.brokerage.startrader.gui.panels.model;

public class CheckboxPropertyImpl implements CheckboxProperty {

    /**
     * Starts true, but ListOfCheckboxesConfigImpl.addProperty always overwrites it with the
     * caller's checkedDefault.
     */
    boolean checked = true;
    String labelText = null;
    String descriptionText = null;
    String tooltip = null;
    /**
     * When null, read and write in ListOfCheckboxesConfigImpl skip this entry, so its state lives
     * only in memory.
     */
    String preferenceKey = null;
    /* fallback value used when the preference key has no stored value */
    boolean defaultChecked = false;

    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getTooltip() {
        return tooltip;
    }

}
