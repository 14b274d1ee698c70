package com.brataza.brokerage.startrader.gui.dialogs.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.actions.de.PredefinedOrderChangeActionDE;
import com.brataza.brokerage.startrader.gui.dialogs.OrderDialog;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.brokerage.startrader.gui.panels.PredefinedOrderChangePanel;
import com.brataza.util.ClassResolver;

import java.awt.Frame;
import java.lang.reflect.Constructor;

import javax.swing.Action;

/** German-specific version of the Predefined Order Change Dialog */
public class PredefinedOrderChangeDialogDE extends OrderDialog {
	/** cached constructor */
	public static Constructor changePanelConstructor = null;

	/**
	 * Constructs a new dialog with the given BaseOrder object
	 * 
	 * @param parent
	 *            the parent frame
	 * @param orderClone
	 *            the order to be changed / copied
	 */
	public PredefinedOrderChangeDialogDE(Frame parent, BaseOrder orderClone) {
		// The panel works on a clone, so editing never changes the caller's order.
		super(createPredefinedOrderChangePanel(orderClone.cloneOrder()), parent, "order.dialog.change.predefined");
	}

	public PredefinedOrderChangeDialogDE(BaseOrder orderClone) {
		// The order is cloned here and cloned again by the delegated constructor.
		this(null, orderClone.cloneOrder());

		setFocusedOnShowComponent(getOrderPanel().getDisplaySet().getComponent(56));
	}

	/**
	 * Retrieves the action normally associated with the OK button.
	 * 
	 * @return PredefinedOrderChangeActionDE
	 */
	protected Action createOKAction() {
		return new PredefinedOrderChangeActionDE(getOrderPanel().getDisplaySet());
	}

	/**
	 * Creates the order panel through the cached PredefinedOrderChangePanel constructor. It is static so that the created
	 * OrderPanel can be passed to the super() constructor.
	 * 
	 * @param order
	 *            the order shown in the panel
	 * @return OrderPanel
	 */
	public static OrderPanel createPredefinedOrderChangePanel(BaseOrder order) {
		// The constructor is resolved on first use and kept in a static field, so it is shared by
		// all instances.
		if (changePanelConstructor == null) {
			changePanelConstructor = ClassResolver.getConstructor(PredefinedOrderChangePanel.class, BaseOrder.class);
		}

		// Only the inner OrderPanel is returned; the PredefinedOrderChangePanel wrapper is not
		// kept.
		return ((PredefinedOrderChangePanel) ClassResolver.getObject(changePanelConstructor, new Object[] { order })).getOrderPanel();
	}
}
