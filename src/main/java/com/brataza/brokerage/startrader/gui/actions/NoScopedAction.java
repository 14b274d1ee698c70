/*
 * Base for actions that ignore the active panel: the panel-taking entry point drops the panel and
 * forwards to the event-only abstract method that subclasses implement. canPerform always allows
 * the action, and no processed panel is reported.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

import java.awt.event.ActionEvent;

public abstract class NoScopedAction extends ApplicationAction {

    public NoScopedAction(String key) {
        super(key);
    }

    public NoScopedAction() {
        super();
    }

    @Override
    protected int applicationActionPerformed(ActionEvent e, IBasePanel panel) throws Exception {
        return applicationActionPerformed(e);
    }

    /* (non-Javadoc)
     * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#canPerform()
     */
    @Override
    protected boolean canPerform() {
        return true;
    }

    abstract protected int applicationActionPerformed(ActionEvent e) throws Exception;

    /* (non-Javadoc)
     * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#getProcessedPanel()
     */
    @Override
    public IBasePanel getProcessedPanel() {
        return null;
    }
}
