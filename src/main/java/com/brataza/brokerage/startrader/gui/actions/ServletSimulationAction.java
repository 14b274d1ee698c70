/*
 * Lets the user toggle request and response editing on the communication service's interceptor
 * through a dialog. The dialog is built once per opening, seeded from the currently installed
 * interceptor, and only then wired to this action as item and action listener. Ticking either
 * checkbox installs a new RequestInterceptorImpl when none exists, and clearing both removes the
 * interceptor; the flag is pushed to the interceptor after that step. The mode combo only updates
 * an existing interceptor. The close button disposes the dialog and clears the field, so the next
 * invocation rebuilds it from fresh state.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.requests.RequestServiceManager;
import com.brataza.brokerage.startrader.gui.dialogs.RequestInterceptorImpl;
import com.brataza.brokerage.startrader.gui.dialogs.ServletSimulationDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.RequestInterceptor;
import com.brataza.util.ClassResolver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This action handels the setting of the RequestInterceptor. It opens a dialog for toggling the setting.
 * 
 * @see ServletSimulationDialog
 * 
 */
public class ServletSimulationAction extends SingleScopedAction implements ActionListener, ItemListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Null whenever no dialog is open; the action handler uses it to decide between opening the
	 * dialog and reacting to its close button.
	 */
	private ServletSimulationDialog dialog = null;

	/**
	 * Constructor.
	 */
	public ServletSimulationAction() {
		super();
	}

	/** 
	 * @see com.brataza.brokerage.startrader.gui.actions.ScopedAction#applicationActionPerformed(ActionEvent, IBasePanel)
	 */
	protected int applicationActionPerformed(ActionEvent ae, IBasePanel activePanel) throws Exception {
		// While the dialog is open, events from any source other than its close button are
		// ignored; the result is 0 in every case.
		if (dialog != null) {
			if (ae.getSource() == dialog.getBtnClose()) {
				closeDialog();
			}
		}
		else {
			showDialog();
		}
		return 0;
	}

	/** 
	 * @see  java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {

		if (dialog != null) {
			// Activation runs before the flag is set so a freshly created interceptor receives it;
			// when both boxes are cleared the interceptor is removed and the following setter
			// finds nothing to update.
			if (e.getSource() == dialog.getCbxEditResponse()) {
				activateInterceptor();
				setEditResponse();
			}
			else if (e.getSource() == dialog.getCbResponseMode()) {
				switchMode();
			}
			else if (e.getSource() == dialog.getCbxEditRequest()) {
				activateInterceptor();
				setEditRequest();
			}
		}
	}

	/**
	 * Show the ServletSimulationDialog.
	 */
	protected void showDialog() {

		if (dialog == null) {
			dialog = ClassResolver.getObject(ServletSimulationDialog.class);

			// initilize dialog
			RequestInterceptor interceptor = OSGiServices.get(RequestServiceManager.class).getCoreRequestService().getCommunicationService().getInterceptor();
			// A null or foreign interceptor falls to the else branch: both boxes start unchecked
			// and the mode combo keeps its default selection.
			if (interceptor instanceof RequestInterceptorImpl) {
				RequestInterceptorImpl ri = (RequestInterceptorImpl) interceptor;
				dialog.getCbxEditRequest().setSelected(((RequestInterceptorImpl) interceptor).isRequestEditable());
				dialog.getCbxEditResponse().setSelected(ri.isResponseEditable());
				dialog.getCbResponseMode().setSelectedItem(((RequestInterceptorImpl) interceptor).getMode());
			}
			else {
				dialog.getCbxEditResponse().setSelected(false);
				dialog.getCbxEditRequest().setSelected(false);
			}

			// Listeners are added only after the initial values are set, so seeding the controls
			// does not trigger itemStateChanged and install an interceptor.
			dialog.getCbResponseMode().addItemListener(this);
			dialog.getCbxEditRequest().addItemListener(this);
			dialog.getCbxEditResponse().addItemListener(this);
			dialog.getBtnClose().addActionListener(this);
		}
		dialog.show();
	}

	/**
	 * Close the dialog.
	 */
	protected void closeDialog() {

		if (dialog != null) {
			dialog.dispose();
			// Closing leaves the installed interceptor in place; only the dialog is dropped.
			dialog = null;
		}
	}

	/**
	 * Enable the interceptor if it's not already enabled.
	 */
	protected void activateInterceptor() {
		RequestInterceptor interceptor = OSGiServices.get(RequestServiceManager.class).getCoreRequestService().getCommunicationService().getInterceptor();
		// activate the interceptor if it's not already activated
		if (dialog.getCbxEditResponse().isSelected() || dialog.getCbxEditRequest().isSelected()) {
			// An existing interceptor, even one of another type, is kept; a new one starts in the
			// mode currently selected in the combo.
			if (interceptor == null) {
				interceptor = new RequestInterceptorImpl((String) dialog.getCbResponseMode().getSelectedItem());
				OSGiServices.get(RequestServiceManager.class).getCoreRequestService().getCommunicationService().setInterceptor(interceptor);
			}
		}
		else {
			interceptor = null;
			OSGiServices.get(RequestServiceManager.class).getCoreRequestService().getCommunicationService().setInterceptor(interceptor);
		}
	}

	/**
	 * Switch between different modes of the interceptor.
	 */
	protected void switchMode() {
		RequestInterceptor interceptor = OSGiServices.get(RequestServiceManager.class).getCoreRequestService().getCommunicationService().getInterceptor();
		// Without an installed RequestInterceptorImpl the new mode is not stored here, but it is
		// read from the combo when activateInterceptor later creates one.
		if (interceptor instanceof RequestInterceptorImpl) {
			((RequestInterceptorImpl) interceptor).setMode((String) dialog.getCbResponseMode().getSelectedItem());
		}
	}

	/**
	 * Make the saved message editable.
	 */
	protected void setEditRequest() {
		RequestInterceptor interceptor = OSGiServices.get(RequestServiceManager.class).getCoreRequestService().getCommunicationService().getInterceptor();
		if (interceptor instanceof RequestInterceptorImpl) {
			((RequestInterceptorImpl) interceptor).setRequestEditable(dialog.getCbxEditRequest().isSelected());
		}
	}

	/**
	 * Make the response message editable
	 */
	protected void setEditResponse() {
		RequestInterceptor interceptor = OSGiServices.get(RequestServiceManager.class).getCoreRequestService().getCommunicationService().getInterceptor();
		if (interceptor instanceof RequestInterceptorImpl) {
			((RequestInterceptorImpl) interceptor).setResponseEditable(dialog.getCbxEditResponse().isSelected());
		}
	}
}
