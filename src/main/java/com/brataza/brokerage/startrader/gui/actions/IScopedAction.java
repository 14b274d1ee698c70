package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

/** Menuactions are shared among BasePanels and have to transfer their enabled state
 *  to the actions which are used for JMenuItems and PopupMenuItems. */

public interface IScopedAction extends IApplicationAction {
    /**
     * Adds a panel that shares this action. removeActionScope takes the panel out again.
     */
    public void addActionScope(IBasePanel panel);

    public void removeActionScope(IBasePanel panel);
}
