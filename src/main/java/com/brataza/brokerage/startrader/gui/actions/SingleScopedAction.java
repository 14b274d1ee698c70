package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

/**
 * <p>
 * This class is the base class for scoped actions, which perform on a single BasePanel.
 * 
 */
public abstract class SingleScopedAction extends ApplicationAction {

	/**
	 * if the action is only valid within this panel, the basePanel is referenced. otherwise this reference points to
	 * null, so the actvie panel is retrieved.
	 */
	protected BasePanel basePanel = null;

	/**
	 * Constructor for SingleScopedAction.
	 */
	public SingleScopedAction() {
		this(null, null);
	}

	/**
	 * Constructor for SingleScopedAction.
	 * 
	 * @param name name of the action.
	 */
	public SingleScopedAction(String name) {
		this(name, null);
	}

	/**
	 * Constructor for SingleScopedAction.
	 * 
	 * @param basePanel base panel of the scoped action.
	 */
	public SingleScopedAction(BasePanel basePanel) {
		this(null, basePanel);
	}

	/**
	 * Constructor for SingleScopedAction.
	 * 
	 * @param name name of the action.
	 * @param basePanel base panel of the scoped action.
	 */
	public SingleScopedAction(String name, BasePanel basePanel) {
		super(name);
		// A null panel makes the action follow the active panel, as resolved in getProcessedPanel.
		setProcessedPanel(basePanel);
	}

	/**
	 * Returns the panel, on which the action currently is performed. There are two situations:
	 * <ul>
	 * <li>
	 * The action is only valid within a single panel, which is the case for a popup menu. then the panel, for which
	 * the popup menu was created, is returned.</li>
	 * <li>
	 * The action performs on the active panel. Then the currently active panel is retrieved and returned. this reference
	 * will vary as soon as the user selects an other tab.</li>
	 * </ul>
	 * 
	 * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#getProcessedPanel()
	 */
	public IBasePanel getProcessedPanel() {
		// Looked up on every call, so without a fixed panel the result changes as the user
		// switches tabs.
		return (basePanel != null ? basePanel : OSGiServices.get(IPanelManager.class).getActivePanel());
	}

	/**
	 * Sets the panel, on a single panel action is performed.
	 */
	public void setProcessedPanel(BasePanel basePanel) {
		this.basePanel = basePanel;
		// The action parent always gets the same panel as basePanel, null included.
		setActionParent(basePanel);
	}

	/**
	 * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#canPerform()
	 */
	protected boolean canPerform() {
		// Single-panel actions are always enabled unless a subclass overrides this.
		return true;
	}
}
