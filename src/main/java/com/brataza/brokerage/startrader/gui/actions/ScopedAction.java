package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Eine {@link ScopedAction} ist eine primär sichtbare {@link ApplicationAction}
 * , die sich daran orientiert, ob die Action auf das aktive Panel ( oder das
 * übergebene Panel) angewendet werden kann. In diesem Fall wird diese Action
 * als aktiviert oder andernfalls deaktiviert dargestellt.
 * 
 * 
 */
public abstract class ScopedAction extends ApplicationAction implements IScopedAction {
    private static Logger logger = Logger.getLogger(ScopedAction.class.getName());

    /**
     * Holds WeakReferences, so registering a panel does not keep it alive. Cleared entries are
     * pruned in indexOfScope.
     */
    protected ArrayList scope = new ArrayList();

    /**
     * When set, this panel replaces the active panel in all scope checks.
     */
    protected BasePanel processedPanel = null;

    /**
     * Creates a new instance.
     */
    public ScopedAction() {
        super();
    }

    /**
     * Creates a new instance and sets the name of the action.
     * 
     * @param name
     *            Der Name der Action.
     */
    public ScopedAction(final String name) {
        super(name);
    }

    /**
     * Creates a new instance and sets the name and description of the this
     * action.
     * 
     * @param name
     *            The name of the action.
     * @param description
     *            The description of the action as tooltip.
     */
    public ScopedAction(final String name, final String description) {
        super(name, description);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brataza.brokerage.startrader.gui.actions.IScopedAction#getProcessedPanel
     * ()
     */
    public IBasePanel getProcessedPanel() {
        return processedPanel == null ? OSGiServices.get(IPanelManager.class).getActivePanel() : processedPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brataza.brokerage.startrader.gui.actions.IScopedAction#setProcessedPanel
     * (com.brataza.brokerage.startrader.gui.panels.BasePanel)
     */
    public void setProcessedPanel(final BasePanel processedPanel) {
        this.processedPanel = processedPanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brataza.brokerage.startrader.gui.actions.IScopedAction#initFromActionContext
     * (com.brataza.brokerage.startrader.gui.core.IActionContext)
     */
    public void initFromActionContext(final IActionContext context) {
        // A missing parameter, or a value that is not a BasePanel, leaves the current processed
        // panel unchanged.
        final Object panel = context.getActionParameter("ProcessedPanel");
        if (panel instanceof BasePanel) {
            setProcessedPanel((BasePanel) panel);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brataza.brokerage.startrader.gui.actions.ApplicationAction#canPerform
     * ()
     */
    @Override
    protected boolean canPerform() {
        return checkActionScope();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brataza.brokerage.startrader.gui.actions.IScopedAction#addActionScope
     * (com.brataza.brokerage.startrader.gui.panels.IBasePanel)
     */
    public synchronized void addActionScope(final IBasePanel basePanel) {
        // Skips duplicates. While a processed panel is set, indexOfScope never returns below 0, so
        // nothing is added then.
        if (indexOfScope(basePanel) < 0) {
            scope.add(new WeakReference(basePanel));

        }

    }

    /**
     * Returns the index of the given object in the scope and removes cleared
     * references on the way.
     * 
     * @param basePanel
     * @return int
     */
    private int indexOfScope(final Object basePanel) {
        // basePanel must not be null whenever a live entry exists, since equals is called on it.
        Object panel;
        int result = -1;

        // Example: with a processed panel and an empty scope, the result is 0, so checkActionScope
        // passes without any match.
        if (processedPanel != null) {
            // Wenn Scope auf aktuelles Panel gesetzt ist.
            result = 0;
        }

        int i = scope.size();

        // Scans from the end, so removing a cleared entry does not shift entries still to be
        // visited. A match keeps the lowest matching index.
        while (--i >= 0) {
            panel = ((WeakReference) scope.get(i)).get();
            if (panel == null) {
                logger.log(4, "Scope object removed");
                scope.remove(i);
                if (result > i) {
                    result--;
                }
            }
            else if (basePanel.equals(panel)) {
                result = i;

            }

        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brataza.brokerage.startrader.gui.actions.IScopedAction#checkActionScope
     * ()
     */
    public synchronized boolean checkActionScope() {

        // For a table container the contained table is looked up in the scope, not the container
        // itself.
        if (getProcessedPanel() instanceof BaseTableContainer) {
            return indexOfScope(((BaseTableContainer) getProcessedPanel()).getBaseTable()) >= 0;

        }

        return indexOfScope(getProcessedPanel()) >= 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.brataza.brokerage.startrader.gui.actions.IScopedAction#removeActionScope
     * (com.brataza.brokerage.startrader.gui.panels.IBasePanel)
     */
    public synchronized void removeActionScope(final IBasePanel basePanel) {
        int index = indexOfScope(basePanel);
        if (index > -1 && index < scope.size() && basePanel.equals(((WeakReference) scope.get(index)).get())) {
            scope.remove(index);
        }
    }
}
