package com.brataza.brokerage.startrader.gui.actions;

import javax.swing.Action;

/**
 * A Swing Action extended with toggle state, command key, blocking and anonymous preparation. The
 * string constants are extra property keys next to those defined by Action.
 */
public interface IApplicationAction extends Action {
    public final static String SMALL_SELECTED_ICON = "SmallSelectedIcon";
    public final static String SMALL_UNSELECTED_ICON = "SmallUnselectedIcon";

    public final static String SELECTED_SHORT_DESCRIPTION = "SelectedShortDescription";
    public final static String UNSELECTED_SHORT_DESCRIPTION = "UnSelectedShortDescription";

    /** Property key of the selected state */
    public final static String SELECTED = "selected";

    /** Set SELECTED Property for toggle actions */
    public void setSelected(boolean isEnabled);

    /** Return SELECTED Property for toggle actions */
    public boolean isSelected();

    /** Whether the action can be toggled. */
    public boolean canToggle();

    /** Set enabled property according to executable ctx. */
    public void setEnabled();

    public String getCommandKey();

    public boolean isExecutable();


    /** prepare action anonymized */
    public void prepareAnonymous();

    public void setBlocked(boolean isBlocked);
}
