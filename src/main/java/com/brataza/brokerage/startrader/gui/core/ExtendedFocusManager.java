/*
 * Extends Swing's focus manager in two ways: key strokes are routed to registered application
 * actions, and a mouse press or focus gain activates the panel under it. processKeyEvent turns
 * each key event into an IStroke and first handles copying a highlight-table cell. It then looks
 * the stroke up through the OSGi-provided IActionManager and fires the bound action on the
 * configured key event type. dispatchEvent records the current event and its ID in fields that
 * setGlobalFocusOwner reads during the same dispatch, so the two must stay in step. A static
 * backward chain lets callers override backward focus traversal.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.actions.ApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.KeyTriggered;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.HighlightTable;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderInternalTileFrame;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTile;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.DefaultFocusManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ExtendedFocusManager extends DefaultFocusManager implements IExtendedFocusManager {

	Logger logger = Logger.getLogger(ExtendedFocusManager.class.getName());

	/**
	 * Remembers the last KEY_PRESSED bound to an action, so that the following KEY_TYPED with the
	 * same character can borrow its key code.
	 */
	KeyEvent lastGlobalPressed = null;

	// Flag indicating whether global action processing should be done.
	private boolean globalProcessing = true;

	/**
	 * Maps components to custom targets for backward focus traversal.
	 */
	private static Hashtable<Component, Component> backwardChain = new Hashtable<Component, Component>();

	public void setGlobalProcessing(boolean globalProcessing) {
		this.globalProcessing = globalProcessing;
	}

	/**
	 * ID of the previous event passed to dispatchEvent; read by the focus-gain test and by
	 * setGlobalFocusOwner.
	 */
	int lastID = -1;
	/**
	 * The event being dispatched, set at the start of dispatchEvent and read by
	 * setGlobalFocusOwner, which casts it.
	 */
	AWTEvent currentEvent = null;

	public void processKeyEvent(Component focusedComponent, KeyEvent event) {
		// KEY_TYPED events carry no key code in AWT, so without copying it from the matching press
		// the stroke lookup below would miss the shortcut; the saved press is used once and then
		// cleared.
		if (event.getID() == KeyEvent.KEY_TYPED && lastGlobalPressed != null
				&& event.getKeyChar() == lastGlobalPressed.getKeyChar()) {
			event.setKeyCode(lastGlobalPressed.getKeyCode());
			lastGlobalPressed = null;
		}
		IStroke stroke = new IStroke(event.getModifiers(), event.getKeyCode());

		// Show the push control center on CTRL+SHIFT+ALT+ADD pressed.
		if (event.getID() == KeyEvent.KEY_PRESSED && stroke.getKey() == KeyEvent.VK_ADD
				&& stroke.getModifier() == 11) {
			IPushSessionManager pushSessionManager = OSGiServices.get(IPushSessionManager.class);
			pushSessionManager.displayControlCenter();
		}

		// First of all, handle copy-to-clipboard in highlight tables
		try {
			if (getGlobalFocusOwner() instanceof HighlightTable) {
				JTable table = (JTable) getGlobalFocusOwner();
				int leadColumn = table.getSelectedColumn();
				int leadRow = table.getSelectedRow();

				if (leadColumn > -1 && leadRow > -1) {
					for (int zaehler = 0; zaehler < ActionManager.PROTECTED_ACTIONS.length; zaehler++) {
						// Only the first protected action with this keystroke is considered: the
						// break ends the scan whether or not it was the copy action.
						if (stroke.toKeyStroke().equals(ActionManager.PROTECTED_ACTIONS[zaehler].ks) == true) {
							if (ActionManager.PROTECTED_ACTIONS[zaehler].actionName.equals("copy-to-clipboard")) {
								Object val = table.getValueAt(leadRow, leadColumn);
								if (val != null) {
									JTextField ctField = new JTextField();
									ctField.setText(val.toString());
									ctField.setSelectionStart(0);
									// select clamps the end to the text length, so the whole cell
									// text is selected for any value length.
									ctField.setSelectionEnd(100000);
									ctField.copy();
									event.consume(); // Prevent further
									// processing
									return;
								}
							}
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			// A failure here is logged and key handling continues as if no copy had happened.
			logger.log(1, ex);

		}

		// find out if this SK is registered
		IActionManager actionManager = OSGiServices.get(IActionManager.class);
		String actionKey = actionManager.getActionName(stroke);

		if (actionKey != null) {

			String panel = OSGiServices.get(IActionManager.class).getPanelScope(stroke);
			if (event.getID() == KeyEvent.KEY_PRESSED) {
				// Saved for the KEY_TYPED fix-up at the top of this method.
				lastGlobalPressed = event;
			}

			IApplicationAction action = OSGiServices.get(IActionManager.class)
					.getActionByName(actionKey);

			// Without global processing, application actions are skipped.
			if (action instanceof ApplicationAction && !globalProcessing)
				return;

			// if this is a scoped panel action and the scoped panel
			// cannot be found, then make the action not work
			if (action != null && action instanceof ParallelAction && panel != null) {
				// A scoped parallel action is pointed at its panel before running. A missing panel
				// or any lookup failure drops the action, which then ends in the unregistered-key
				// log below.
				try {
					IBasePanel p = OSGiServices.get(IPanelManager.class).getPanel(panel);
					if (p != null) {
						ParallelAction pka = (ParallelAction) action;
						pka.setParent(p);
					} else {
						action = null;
					}
				} catch (Exception e) {
					action = null;
				}
			}
			if (action != null) {
				// Actions fire on KEY_RELEASED unless they are KeyTriggered and name another event
				// ID, so one press-type-release sequence runs the action once.
				int keyType = KeyEvent.KEY_RELEASED;
				if (action instanceof KeyTriggered) {
					keyType = ((KeyTriggered) action).getKeyID();

				}
				if (event.getID() == keyType) {

					action
							.actionPerformed(new ActionEvent(event, ActionEvent.ACTION_PERFORMED, stroke
									.toString()));
				}
				// By default every event of the stroke is consumed, not only the one that fired,
				// so the pressed and typed events do not reach components either; KeyTriggered
				// actions may opt out.
				boolean consume = true;
				if (action instanceof KeyTriggered) {
					consume = ((KeyTriggered) action).consume();
				}
				if (consume) {
					event.consume();
				}
			} else {
				String msg = NLS.getNLS("error.unregistered.key", new String[] { stroke.toString(), actionKey });
				logger.log(5, msg);
			}

		}
		// Reached for both unbound and bound strokes; only the early returns for the clipboard
		// copy and for application actions with global processing off skip it.
		super.processKeyEvent(focusedComponent, event);
	}

	/**
	 * Clear backward chain mapping.
	 */
	public static void clearBackwardChain() {
		backwardChain.clear();
	}

	/**
	 * Chain a source component to custom backward.
	 */
	public static void chainBackward(Component source, Component custom) {
		// The null checks are needed because Hashtable rejects null keys and values.
		if (source != null && custom != null)
			backwardChain.put(source, custom);
	}

	/**
	 * Chain back forward component to custom backward.
	 */
	public static void chainBackward(JComponent source) {
		// Maps the source's next focusable component back to the source, so traversing backward
		// from that component lands on the source.
		Component backwardComponent = source.getNextFocusableComponent();
		if (backwardComponent != null)
			backwardChain.put(backwardComponent, source);
	}

	/**
	 * Overrides default implementation to consider the custom backward chain first.
	 */
	public Component getComponentBefore(Container arg0, Component arg1) {
		// A chained target takes precedence over the default traversal order.
		Component comp = backwardChain.get(arg1);
		if (comp == null) {
			comp = super.getComponentBefore(arg0, arg1);
		}
		return comp;
	}

	/**
	 * Activates the panel of the event source on mouse clicks and focus gains.
	 */
	public boolean dispatchEvent(AWTEvent e) {
		currentEvent = e;
		int eventID = e.getID();
		// Mouse presses and releases activate the panel. A focus gain does so only when the
		// previous event's ID lay in 201 to 209: for example 205 qualifies, while 200 or 1004 does
		// not.
		if (eventID == MouseEvent.MOUSE_PRESSED || eventID == MouseEvent.MOUSE_RELEASED
				|| (eventID == FocusEvent.FOCUS_GAINED && lastID >= 200 && lastID <= 209 && lastID != 200)) {
			BasePanel basePanel = findPanel((Component) e.getSource());
			if (basePanel != null) {
				if (basePanel.isFocusable() && !basePanel.isCurrentFocus()) {
					PanelManager panelManager = (PanelManager) OSGiServices.get(IPanelManager.class);
					// The third argument is true for mouse events and false for focus gains.
					panelManager.activatePanel(basePanel, null, eventID != FocusEvent.FOCUS_GAINED, false);
					JInternalFrame jInternalFrame = (JInternalFrame) SwingUtilities.getAncestorOfClass(
							JInternalFrame.class, basePanel);
					if (jInternalFrame != null) {
						jInternalFrame.toFront();
					}
				}
			}
		}
		// When Util reports Linux and isJava16, a second consecutive FOCUS_LOST is answered by
		// requesting focus back into its source and is not dispatched. lastID is left unchanged,
		// so further focus losses are handled the same way.
		if (Util.isLinuxOs() && Util.isJava16() && lastID == FocusEvent.FOCUS_LOST
				&& eventID == FocusEvent.FOCUS_LOST && e.getSource() instanceof Component) {
			((Component) e.getSource()).requestFocusInWindow();
			return true;
		}

		// Updated before super.dispatchEvent, so that setGlobalFocusOwner, called during dispatch,
		// sees the current event's ID.
		lastID = eventID;

		// Ignore a window losing focus when there is no opposite window.
		if (eventID == WindowEvent.WINDOW_LOST_FOCUS) {
			WindowEvent we = (WindowEvent) e;
			if (we.getOppositeWindow() == null) {
				return true;
			}
		}

		boolean consumed = super.dispatchEvent(e);

		// Mouse events that no component consumed go to the enclosing root panel's
		// processLayeredEvent, unless that panel is a BaseTable.
		if (!consumed && e instanceof MouseEvent) {
			Component comp = (Component) e.getSource();
			BasePanel panel = findPanel(comp);
			if (panel != null) {
				if (!(panel instanceof BaseTable)) {
					consumed = panel.processLayeredEvent(e);
				}
			}
		}
		currentEvent = null;
		return consumed;
	}

	protected void setGlobalFocusOwner(Component component) {
		// Leave focus owner unchanged when focus is lost to nowhere, unless the focus owner is
		// cleared (a hidden dialog's owner): refused, that clear would be posted again and again.
		if (component == null && lastID == FocusEvent.FOCUS_LOST) {
			// The cast holds because dispatchEvent set lastID to the current event's ID before
			// dispatching, and FOCUS_LOST is a FocusEvent ID.
			FocusEvent fe = (FocusEvent) currentEvent;
			if (fe.getOppositeComponent() == null && fe.getCause() != FocusEvent.Cause.CLEAR_GLOBAL_FOCUS_OWNER) {
				return;
			}
		}
		super.setGlobalFocusOwner(component);
	}

	////////////////////////////////////////////
	//
	// private methods
	//
	////////////////////////////////////////////

	private BasePanel findPanel(Component currentFocus) {
		// Walks up the parent chain from the source: the first tile, base panel, or internal tile
		// frame with content decides the result, and null means none was found.
		Component comp = currentFocus;
		while (comp != null) {
			// Special tile handling
			if (comp instanceof StartraderTile) {
				StartraderTile tile = (StartraderTile) comp;
				return findRootPanel(tile.getBasePanel());
			}
			// normal panel
			if (comp instanceof BasePanel) {
				return findRootPanel((BasePanel) comp);
			}

			// Special internal tile frame implementation
			if (comp instanceof StartraderInternalTileFrame) {
				StartraderInternalTileFrame sitf = (StartraderInternalTileFrame) comp;
				StartraderTile tile = (StartraderTile) sitf.getContentTile();
				if (tile != null) {
					return tile.getBasePanel(); //Tiles are at root level
				}
			}
			comp = comp.getParent();
		}
		return null;
	}

	/**
	 * Returns the outermost BasePanel ancestor: for example, a panel nested in panel B inside a
	 * frame yields B, and a panel with no BasePanel ancestor returns itself.
	 */
	private BasePanel findRootPanel(BasePanel pnl) {
		if (pnl == null)
			return null;
		BasePanel root = pnl;
		Component comp = pnl;
		while (comp != null) {
			if (comp instanceof BasePanel) {
				root = (BasePanel) comp;
			}
			comp = comp.getParent();
		}
		return root;
	}
}
