package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.IPinFrameOnTopAction;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.winterface.PinOnTopNotSupportedException;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;

import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Registry of application actions and their keyboard shortcuts. A shortcut is keyed by an IStroke
 * and addresses an action id plus an optional panel scope.
 */
public interface IActionManager {

	public abstract Action getGlobalActionFor(int key);

	public abstract IStroke getKeyStrokeForAction(String actionid,
			String panelScope);
    public abstract void unregisterKeyboardAction(IStroke st);

    /**
     * Remove all shortcuts which address this panel by a scope.
     */
    public abstract void unregisterKeyboardActionsForPanel(IBasePanel panel);

    /**
     * Every system independend key code is held in a internal hashtable which
     * addresses an action and a panel. This is used to filter
     * key strokes which have been started at a special panel t.ex. TradingLine
     * or OrderEntry panel. All other 'global' or non registered key codes
     * can be filtered at this level.
     */

    public abstract void registerKeyboardAction(IStroke st, String menuID,
            String panelScope);

    public abstract String getKeyStringForAction(String actionid,
            String panelScope);

    /**
     * This hlper checks, if a key code can been requested by a single right
     * handed operator.
     */
    public abstract boolean isKeyInRange(IStroke st);

    /**
     * Same as the three-argument form, but without a panel scope argument.
     */
    public abstract void registerKeyboardAction(IStroke st, String menuID);

    /**
     * Write the configuration.
     */
    public abstract void writeConfiguration();

    /**
     * Returns description for a keycode.
     */
    public abstract String getActionDescription(IStroke st);

    /**
     * Returns the action name for a keycode.
     */
    public abstract String getActionName(IStroke st);

    /**
     * Returns the panel scope for a keycode.
     */
    public abstract String getPanelScope(IStroke st);

    /**
     * Overloads take either a command name or an action instance.
     */
    public abstract IApplicationAction registerActionOnDemand(String cmd);

    public abstract IApplicationAction registerActionOnDemand(IApplicationAction a);

    public abstract IPinFrameOnTopAction createPinFrameAction(Pinnable frame)
            throws PinOnTopNotSupportedException;

    public abstract boolean isRegisteredKeycode(IStroke st);

    public abstract boolean isSystemKey(IStroke st);

    public abstract IApplicationAction registerAction(IApplicationAction a,
            IActionContext ctx);

    public abstract void readConfiguration();

    public abstract KeyStroke getAccelerator(String actionid);

    /**
     * Raw Hashtable with no declared element types, so callers must cast what they read.
     */
    public abstract Hashtable getKeyAction();

    public abstract IApplicationAction getActionByName(String commandKey);

    /**
     * Variant that also passes an action context, like registerAction(IApplicationAction,
     * IActionContext).
     */
    public abstract IApplicationAction getActionByName(String commandKey,
            IActionContext ctx);

    public abstract IApplicationAction registerAction(String cmd,
            IApplicationAction a);

    /**
     * This is a text key. It is unrelated to the int key codes held by IStroke.
     */
    public final static String KEYSTROKE_SYSTEM_RESERVED_KEY = "GlobalPrefsDlg.KeyStroke.Reserved";
}
