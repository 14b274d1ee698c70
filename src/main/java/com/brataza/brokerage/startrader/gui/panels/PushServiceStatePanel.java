/*
 * Shows the connection state of a push service as an icon, with a warning button placed before it.
 * The panel registers itself as a change listener on the IFEPushState model it is given and
 * re-reads the model's state on each event. Each state change stores the state number, picks the
 * matching icon from defaultStateIcons and sets the model's description as the tooltip.
 * setShowLoading swaps in a loading icon, but only while the stored state is PUSH_ONLINE. Call
 * close to unregister the listener from the model.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.buttons.WarningButton;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.service.com.fepush.IFEPushState;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PushServiceStatePanel extends TransparentPanel implements
		ChangeListener {
	/**
	 * A JLabel when no listener is given, otherwise a clickable HeaderButton; setIcon and setState
	 * work on whichever of the two was created.
	 */
	JComponent stateComponent;

	WarningButton warningButton = new WarningButton();

	// Icons for the different states, indexed by push state.
	public static ImageIcon[] defaultStateIcons = new ImageIcon[] {
			GlobalConf.getImageIcon("Online"),
			GlobalConf.getImageIcon("Connecting"),
			GlobalConf.getImageIcon("Offline"),
			GlobalConf.getImageIcon("Unavailable")
	};

	// Alternative icon shown while loading.
	static ImageIcon loadingIcon = GlobalConf.getImageIcon("Loading");

	// State source, passed in by the constructor.
	private IFEPushState model = null;

	// Last known state of the model.
	int state;

	/**
	 * The offline icon is set first so the panel shows something before the model is read.
	 * setState(model) then replaces it with the model's real state. The model must be non-null
	 * here because the listener is registered on it straight away.
	 */
	public PushServiceStatePanel(IFEPushState model, ActionListener listener) {
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		if (listener == null) {
			stateComponent = new JLabel();
		} else {
			// With a listener the state is shown as a clickable button.
			stateComponent = new HeaderButton();
			((JButton) stateComponent).addActionListener(listener);
		}

		setIcon(getIcon(IFEPushState.PUSH_OFFLINE));
		state = IFEPushState.PUSH_OFFLINE;

		// The warning button is added before the state component, so it sits to the left in the
		// centered FlowLayout.
		add(warningButton);
		add(stateComponent);

		this.model = model;
		model.addStateListener(this);
		setState(model);
	}

	public PushServiceStatePanel(IFEPushState model) {
		this(model, null);
	}

	/**
	 * The state number is used directly as an array index, so only 0 to 3 are valid; any other
	 * value throws ArrayIndexOutOfBoundsException.
	 */
	protected Icon getIcon(int state) {
		return defaultStateIcons[state];
	}

	protected Icon getLoadIcon() {
		return loadingIcon;
	}

	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof IFEPushState) {
			IFEPushState model = (IFEPushState) e.getSource();
			setState(model);
			// setDetails is always called first, so the warning details are refreshed even when
			// online. The button is shown only when setDetails returns true and the state is not
			// PUSH_ONLINE.
			if (warningButton.setDetails(model.getStateDescription(), model
					.getStateException())
					&& model.getState() != IFEPushState.PUSH_ONLINE) {
				warningButton.setVisible(true);
			} else {
				warningButton.setVisible(false);
			}
		}
	}

	/**
	 * Updates the display from the model and returns the state it read, so callers can act on the
	 * same value that was shown.
	 */
	protected int setState(IFEPushState model) {
		int newState = model.getState();
		setState(newState, model.getStateDescription());
		return newState;
	}

	public void updateState() {
		if (model != null) {
			setState(model);
		}
	}

	/**
	 * Synchronized together with setShowLoading, so the check of the state field in setShowLoading
	 * and the icon swap cannot interleave with a state update.
	 */
	public synchronized void setState(int newState, String description) {
		state = newState;
		setIcon(getIcon(newState));
		stateComponent.setToolTipText(description);
		stateComponent.repaint();
	}

	public IFEPushState getModel() {
		return model;
	}

	/**
	 * Any JButton added through this index-taking overload gets an empty 2,2,1,1 border before
	 * being passed to the superclass.
	 */
	public Component add(Component c, int loc) {
		if (c instanceof JButton) {
			((JButton) c).setBorder(BorderFactory.createEmptyBorder(2, 2, 1, 1));
		}
		return super.add(c, loc);
	}

	/**
	 * Removes state listener from the model.
	 */
	public void close() {
		if (model != null) {
			model.removeStateListener(this);
		}
	}

	/**
	 * Switches the loading indicator on or off; only has an effect in state 0.
	 * 
	 * @param b
	 *            if true the loading icon is shown, otherwise the icon of
	 *            state 0
	 */
	synchronized public void setShowLoading(boolean b) {
		// In any state other than PUSH_ONLINE the call does nothing, so the state icon is never
		// overwritten by the loading icon.
		if (state != IFEPushState.PUSH_ONLINE)
			return;
		if (b) {
			setIcon(getLoadIcon());
		} else {
			setIcon(getIcon(IFEPushState.PUSH_ONLINE));
		}
	}

	/**
	 * If the state component is of any other type, the icon is ignored.
	 */
	public void setIcon(Icon ic) {
		if (stateComponent instanceof JLabel)
			((JLabel) stateComponent).setIcon(ic);
		else if (stateComponent instanceof HeaderButton)
			((HeaderButton) stateComponent).setIcon(ic);
	}
}
