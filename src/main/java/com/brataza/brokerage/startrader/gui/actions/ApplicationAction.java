/*
 * A base Swing action that fills in its name, tooltip, icons and accelerator from NLS texts and
 * the configuration when it is constructed. It runs the subclass's applicationActionPerformed only
 * when canPerform holds, the action is not blocked and its action group is idle. The work runs on
 * the calling thread, on a shared thread pool, or through a FIFO queue. Actions whose mode has the
 * BLOCKED_ACTION bit are kept in a static list of weak references, so that a cancelable blocking
 * action can block and later unblock all of them. While a cancelable action runs, its cancel
 * trigger is attached to the StopAction. A static counter keeps the progress bar and wait cursor
 * balanced.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.IStroke;
import com.brataza.brokerage.startrader.gui.core.OperationResult;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.statusbar.ProgressToolBar;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CancelTriggerEvent;
import com.brataza.service.com.backend.requests.CancelTriggerImpl;
import com.brataza.service.com.backend.requests.CancelTriggerListener;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.ClassifiedException;
import com.brataza.util.nls.NLS;
import com.brataza.util.processing.ThreadPool;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class ApplicationAction extends AbstractAction implements IApplicationAction, OperationResult, ConfigurationChangedListener, CancelTriggerListener, ActionGroupNames {

	private static Logger logger = Logger.getLogger(ApplicationAction.class.getName());

	/**
	 * Shared pool for multi-threaded runs of actions that cannot block; showInfo reports its name
	 * and thread count.
	 */
	static ThreadPool actionPool = new ThreadPool();

	/**
	 * Actions that can block are queued here instead of being sent to actionPool.
	 */
	static ActionFifoProcessor actionFifo = new ActionFifoProcessor();

	/**
	 * Appended to an icon name to find the selected-state icon of a toggle action, e.g. "Buy"
	 * becomes "BuySelected".
	 */
	public static final String SELECTED_ICON_EXTENSION = "Selected";
	/**
	 * Appended to the class name relative to this package to form the NLS key of error titles,
	 * e.g. orders.BuyAction gives "orders.BuyAction.failed.title".
	 */
	public static final String ERROR_TITLE = ".failed.title";

	/**
	 * Cursor set on all panels while progress is shown; it stays null when the icon yields no
	 * image.
	 */
	public static Cursor UPDATE_CURSOR;
	static {
		Image i = GlobalConf.getImageIcon("Updatecursor").getImage();
		if (i != null) {
			UPDATE_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(i, new Point(0, 0), "updateCursor");
		} else {
			UPDATE_CURSOR = null;
		}
	}

	/**
	 * Konstanten zum Loeschen von bestimmten Attributen
	 */
	public static final int NAME = 0x01;
	/**
	 * Bit flags for removeAttributes that can be combined, e.g. NAME | ICONS = 0x09 clears the
	 * name and the icons.
	 */
	public static final int TOOLTIP = 0x02;
	public static final int ACCELERATOR = 0x04;
	public static final int ICONS = 0x08;

	/**
	 * Results of applicationActionPerformed, as OperationResult codes: success; some parts
	 * failed; nothing was done (everything failed or there was nothing to do).
	 */
	public static final int EXECUTE_SUCCESS = OP_OK;
	public static final int EXECUTE_ERROR = OP_PARTIALLY_FAILED;
	public static final int EXECUTE_NOTHING = OP_FAILED;

	/**
	 * Weak references to every action whose mode has the BLOCKED_ACTION bit, so registered actions
	 * can still be collected. The list is also the lock for the global blocked flag and for the
	 * start of actionPerformed.
	 */
	protected static final Vector longProgressActions;

	static {
		longProgressActions = new Vector(50);
		longProgressActionsBlocked = false;

		progressCount = 0;
	}

	public final static int UNDEFINED_ACTION_TYPE = 0;
	public final static int LOCAL_ACTION = UNDEFINED_ACTION_TYPE | 0x0001;
	/**
	 * Mode bits returned by getExecutionMode and tested with checkMode; UNDEFINED_ACTION_TYPE is
	 * 0, so each OR just yields the bare bit.
	 */
	public final static int LONG_PROGRESS_ACTION = UNDEFINED_ACTION_TYPE | 0x0002;

	public final static int CANCELABLE_ACTION = UNDEFINED_ACTION_TYPE | 0x0004;

	public final static int DISCONNECTABLE_ACTION = UNDEFINED_ACTION_TYPE | 0x0008;

	public final static int SERVER_REQUEST_ACTION = UNDEFINED_ACTION_TYPE | 0x0010;

	public final static int BLOCKED_ACTION = UNDEFINED_ACTION_TYPE | 0x0020;

	public final static int LONG_BLOCKED_ACTION = LONG_PROGRESS_ACTION | BLOCKED_ACTION;

	/**
	 * 0x02 | 0x20 | 0x10 | 0x04 = 0x36.
	 */
	public final static int LONG_CANCELABLE_ACTION = LONG_BLOCKED_ACTION | SERVER_REQUEST_ACTION | CANCELABLE_ACTION;

	/**
	 * Adds DISCONNECTABLE_ACTION to LONG_CANCELABLE_ACTION, giving 0x3E; internalActionPerformed
	 * compares against this exact value.
	 */
	public final static int LONG_DISCONNECTABLE_ACTION = LONG_BLOCKED_ACTION | SERVER_REQUEST_ACTION | DISCONNECTABLE_ACTION | CANCELABLE_ACTION;

	/**
	 * 0x16 has no BLOCKED_ACTION bit, so such an action never joins longProgressActions and runs
	 * on the pool rather than the queue.
	 */
	public final static int LONG_NONBLOCKING_CANCELABLE_ACTION = LONG_PROGRESS_ACTION | SERVER_REQUEST_ACTION | CANCELABLE_ACTION;

	/**
	 * When null, getActionParent falls back to the application frame, and loadAccelerator uses the
	 * global accelerator lookup.
	 */
	private Component actionParent = null;
	private CancelTrigger cancelTrigger = null;
	private boolean blocked = false;

	/**
	 * Merges repeated setEnabled calls made off the event thread into one pending invokeLater
	 * update.
	 */
	private boolean enablePending = false;

	private static boolean longProgressActionsBlocked;
	/**
	 * Remembered so that configChanged reloads the accelerator under the same key.
	 */
	private String acceleratorLookupKey = null;

	/**
	 * Number of showProgress calls not yet matched by stopProgress; the default cursor comes back
	 * only when it reaches zero.
	 */
	private static int progressCount;

	/**
	 * Once set by cleanUp, actionPerformed throws instead of running.
	 */
	private boolean cleanedUp = false;

	private Object actionGroupId = null;

	protected ActionGroup actionGroup;

	/**
	 * Added to the cancel trigger on every cancelable run, in addition to this action itself.
	 */
	private CancelTriggerListener defaultCancelTriggerListener = null;

	/**
	 * Default Constructor
	 */
	public ApplicationAction() {
		initialize(null, null);
	}

	public ApplicationAction(String iconName) {
		initialize(iconName, null);
	}

	/**
	 * Constructor. Lädt den Namen aus dem NLS, setzt den Icon des Buttons und
	 * den ActionCommand
	 */
	public ApplicationAction(String imageName, String commandKey) {
		initialize(imageName, commandKey);
	}

	public Object getActionGroupId() {
		return actionGroupId;
	}

	/**
	 * Leaves the current group before joining the new one; a null id detaches the action from any
	 * group.
	 */
	public void setActionGroupId(Object actionGroup) {
		if (this.actionGroup != null)
			this.actionGroup.removeAction(this);
		this.actionGroupId = actionGroup;
		if (actionGroup != null)
			this.actionGroup = ActionGroup.getGroup(getActionGroupId(), this);
		else
			this.actionGroup = null;
	}

	/**
	 * Runs from the constructor, so overrides of getDefaultNameKey, canToggle, getExecutionMode
	 * and getActionGroupId run before any subclass field is assigned and must not depend on such
	 * fields.
	 */
	private void initialize(String imageName, String commandKey) {
		// set CommandKey
		putValue(Action.ACTION_COMMAND_KEY, commandKey);

		// The command key is stored first because loadAccelerator falls back to getCommandKey.
		loadName();

		// set Icon as SmallIcon
		loadIcons(imageName);

		// set ShortDescription
		loadTooltip();

		// set Accelerator if availiable
		loadAccelerator();

		// If action can be blocked, add to list
		if (checkMode(BLOCKED_ACTION)) {
			// The action registers itself and then, under the list lock, takes on the current
			// global blocked flag. An action created while a long action runs therefore starts out
			// blocked.
			longProgressActions.add(new WeakReference(this));
			synchronized (longProgressActions) {
				setBlockedState(longProgressActionsBlocked);
			}
		}

		// Joins the group named by getActionGroupId, which is null here unless a subclass
		// overrides it.
		actionGroup = ActionGroup.getGroup(getActionGroupId(), this);

	}

	public void initFromActionContext(IActionContext iac) {
	}

	/**
	 * Each bit is tested on its own; for toggle actions the tooltip and icon bits also clear the
	 * selected and unselected variants.
	 */
	public void removeAttributes(int attributes) {

		// Attribut enspricht NAME ?
		if ((attributes & NAME) > 0) {
			// NAME loeschen
			putValue(Action.NAME, null);
		}

		// Attribut enspricht TOOLTIP ?
		if ((attributes & TOOLTIP) > 0) {
			// TOOTIP loeschen
			putValue(Action.SHORT_DESCRIPTION, null);

			// Toggle Action ?
			if (canToggle()) {
				// Selected & Unselected Tooltips loeschen
				putValue("SelectedShortDescription", null);
				putValue("UnSelectedShortDescription", null);
			}
		}

		// Attribut enspricht ICONS ?
		if ((attributes & ICONS) > 0) {
			// SMALLICON loeschen
			putValue(Action.SMALL_ICON, null);

			// Toggle Action ?
			if (canToggle()) {
				// Selected & Unselected Icons loeschen
				putValue("SmallSelectedIcon", null);
				putValue("SmallUnselectedIcon", null);
			}
		}

		// Attribut entspricht ACCELERATOR ?
		if ((attributes & ACCELERATOR) > 0) {
			// ACCELERATOR loeschen
			putValue(Action.ACCELERATOR_KEY, null);
		}

	}

	/**
	 * Accelerator is changed in configuration.
	 */
	public void configChanged(ConfigurationChangedEvent event) {
		loadAccelerator();
	}

	/**
	 * Without an explicit command key, the class name relative to this package is used, e.g.
	 * ClearAlertTickerTableAction.
	 */
	public String getCommandKey() {
		String commandKey = (String) getValue(Action.ACTION_COMMAND_KEY);
		if (commandKey == null) {
			commandKey = stripPackagePrefix(this);
		}
		return commandKey;
	}

	/**
	 * Loads Name
	 */
	public void loadName() {
		loadNameWithoutNls(loadNLS(getDefaultNameKey()));
	}

	/**
	 * Darf ueberschrieben werden..
	 * 
	 * @return default NLS Key
	 */
	public String getDefaultNameKey() {
		return this.getClass().getName();
	}

	/**
	 * If no text exists, the lookup is retried without the country code. With country "de",
	 * "a.b.de.Action" becomes "a.b.Action", and any uppercase "DE" is removed too, e.g.
	 * "OrderDEAction" becomes "OrderAction".
	 */
	protected String loadNLS(String key) {
		String result = NLS.getNLS(key);

		if (result == null || result.length() == 0) {
			result = NLS.getNLS(key.replaceAll("\\." + ClassResolver.getCountry().toLowerCase(), "").replaceAll(ClassResolver.getCountry().toUpperCase(), ""));
		}

		return result;
	}

	/**
	 * Loads Icons
	 */
	public void loadIcons(String imageName) {
		// A null name clears the icon. For toggle actions the unselected icon is the base icon and
		// the selected one is looked up with the "Selected" suffix.
		if (imageName == null) {
			putValue(SMALL_ICON, null);
		} else {
			ImageIcon icon = GlobalConf.getImageIcon(imageName);
			putValue(SMALL_ICON, icon);

			if (canToggle()) {
				putValue("SmallSelectedIcon", GlobalConf.getImageIcon(imageName + ApplicationAction.SELECTED_ICON_EXTENSION));
				putValue("SmallUnselectedIcon", icon);
			}
		}
	}

	/**
	 * Loads Tooltip
	 */
	public void loadTooltip() {
		// careful! if the action might change its content, the content key
		// should
		// be overwritten in loadTooltip and loadName must be left empty. This
		// will
		// allow the action to refresh its content without changing the name of
		// the
		// action.
		String tt = loadNLS(getDefaultNameKey() + ".tooltip");
		putValue(SHORT_DESCRIPTION, tt);

		if (canToggle()) {
			// The toggle tooltips are kept apart so that setToggleProperties can swap them when
			// the selection changes.
			putValue("SelectedShortDescription", loadNLS(getDefaultNameKey() + ".selected.tooltip"));
			putValue("UnSelectedShortDescription", tt);
		}
	}

	/**
	 * Loads Accelerator
	 */
	public void loadAccelerator() {
		// Uses the key remembered from an earlier explicit call, otherwise the command key.
		loadAccelerator(acceleratorLookupKey == null ? getCommandKey() : acceleratorLookupKey);
	}

	/**
	 * A null stroke leaves any existing accelerator and listener registration untouched.
	 */
	private void setAccelerator(KeyStroke ks) {
		// set Accelerator
		if (ks != null) {
			OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
			putValue(Action.ACCELERATOR_KEY, ks);
		}
	}

	/**
	 * The key is always remembered. When a parent is set, the stroke comes from the per-parent
	 * lookup by short class name instead of from this key.
	 */
	public void loadAccelerator(String acceleratorLookupKey) {
		this.acceleratorLookupKey = acceleratorLookupKey;
		if (actionParent == null) {
			setAccelerator(OSGiServices.get(IActionManager.class).getAccelerator(acceleratorLookupKey));
		} else {
			setActionParent(actionParent);
		}
	}

	public void loadName(String key) {
		putValue(Action.NAME, NLS.getNLS(key));
	}

	public void loadName(String key, Object[] params) {
		putValue(Action.NAME, NLS.getNLS(key, params));
	}

	protected void loadNameWithoutNls(String name) {
		putValue(Action.NAME, name);
	}

	public void loadTooltip(String key) {
		putValue(Action.SHORT_DESCRIPTION, NLS.getNLS(key));
	}

	protected void loadTooltipWithoutNLS(String text) {
		putValue(Action.SHORT_DESCRIPTION, text);
	}

	/**
	 * Regitrieren einer Action fuer "On demand"
	 */
	public void register() {
		OSGiServices.get(IActionManager.class).registerActionOnDemand(this);
	}

	protected CancelTrigger getCancelTrigger() {
		return cancelTrigger;
	}

	protected void setCancelTrigger(CancelTrigger trigger) {
		cancelTrigger = trigger;
	}

	public void setDefaultCancelTriggerListener(CancelTriggerListener listener) {
		this.defaultCancelTriggerListener = listener;
	}

	abstract protected boolean canPerform();

	protected boolean canBlock() {
		return checkMode(BLOCKED_ACTION);
	}

	public void setBlocked(boolean b) {
		setBlockedState(b);
		setEnabled();
	}

	protected void setBlockedState(boolean b) {
		blocked = b;
	}

	/**
	 * The flag only counts for actions whose mode has the BLOCKED_ACTION bit.
	 */
	public boolean isBlocked() {
		return blocked && checkMode(BLOCKED_ACTION);
	}

	public final boolean isExecutable() {
		return canPerform() && !isBlocked();
	}

	/**
	 * Swing state is changed directly only on the event thread. Elsewhere one update is queued,
	 * and it recomputes group activity and executability when it runs rather than using the values
	 * seen here.
	 */
	public void setEnabled() {
		// disabled while an action of the same group is running
		boolean groupIdle = true;
		if (this.actionGroup != null)
			groupIdle = !this.actionGroup.isActive();
		if (SwingUtilities.isEventDispatchThread()) {
			setEnabled(groupIdle && isExecutable());
		} else {
			if (!enablePending) {
				enablePending = true;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						enablePending = false;
						boolean groupIdle = true;
						if (actionGroup != null)
							groupIdle = !actionGroup.isActive();
						setEnabled(groupIdle && isExecutable());
					}
				});
			}
		}
	}

	public boolean actionConfirmed() {
		return true;
	}

	/**
	 * The cancel trigger is created once and reloaded on every run. Mode 1 is chosen only when the
	 * execution mode equals LONG_DISCONNECTABLE_ACTION exactly; any other mode gets mode 2.
	 */
	protected void internalActionPerformed(ActionEvent e) {
		try {
			if (isCancelable()) {
				if (cancelTrigger == null) {
					cancelTrigger = new CancelTriggerImpl();
				}

				cancelTrigger.reload();

				cancelTrigger.addTriggerListener(this);

				if (defaultCancelTriggerListener != null) {
					cancelTrigger.addTriggerListener(defaultCancelTriggerListener);
				}

				if (getExecutionMode() == LONG_DISCONNECTABLE_ACTION) {
					cancelTrigger.setMode(1);
				} else {
					cancelTrigger.setMode(2);
				}

				addToStopAction();

			}

			// Progress is started with the same mode test that actionDone uses to stop it, so
			// start and stop stay paired.
			startProgressAnimationIfNecessary();

			// The subclass result goes to actionEnd; if the subclass throws, this call is skipped,
			// and handleError passes 2 instead.
			actionEnd(applicationActionPerformed(e, getProcessedPanel()));

			if (getSuccessMessage() != null) {
				OSGiServices.get(UIService.class).getMessageHandler().showMessage(getSuccessMessage(), getActionParent());
			}

		} catch (CanceledException ce) {

		} catch (OrderException oe) {
			// Order errors are shown as user errors only when they carry a non-empty message; a
			// CanceledException above is swallowed silently.
			if (oe.getMessage() != null && oe.getMessage().length() > 0)
				OSGiServices.get(UIService.class).getMessageHandler().showUserError(
						oe.getMessage(),
						getActionParent());
		} catch (Exception ex) {
			logger.log(1, ex);
			handleError(ex);
		} finally {
			try {
				// Always runs, so the group, StopAction, global blocking and progress are released
				// even after an error; errors raised here are reported the same way.
				actionDone();
			} catch (Exception e2) {
				logger.log(1, e2);
				handleError(e2);
			}
		}
	}

	public void startProgressAnimationIfNecessary() {

		if (checkMode(LONG_PROGRESS_ACTION)) {
			showProgressInternal();
		}

	}

	protected void addToStopAction() {
		StopAction stopAction = (StopAction) OSGiServices.get(IActionManager.class).getActionByName("StopAction");
		if (stopAction != null) {
			stopAction.setTrigger(cancelTrigger);
		}
	}

	/**
	 * Ends the group activity, detaches the trigger from StopAction, and lifts global blocking for
	 * any cancelable action, even one that does not block.
	 */
	protected void actionDone() {
		if (actionGroup != null)
			actionGroup.stopAction(this);

		if (isCancelable()) {
			StopAction sa = (StopAction) OSGiServices.get(IActionManager.class).getActionByName("StopAction");
			if (sa != null) {
				sa.removeTrigger(cancelTrigger);
			}

			setLongProgressActionsBlocked(false);

		}

		if (checkMode(LONG_PROGRESS_ACTION)) {
			stopProgressInternal();
		}

	}

	public void prepareAnonymous() {
	}

	/**
	 * Ausführen einer Action Setzt Fortschrittsanzeiger je Ausführungsart
	 */
	public void actionPerformed(final ActionEvent e) {
		if (cleanedUp)
			throw new RuntimeException(getCommandKey() + ": this action was cleaned up!");
		// The executable test and the setting of the global block happen under one lock. Once a
		// blocking action has started, the other registered actions, and the action itself, test
		// as blocked until actionDone clears the flag.
		synchronized (longProgressActions) {
			if (isExecutable() && actionConfirmed()) {
				if (actionGroup != null)
					actionGroup.startAction(this);

				if (canBlock() && isCancelable()) {
					// Lange laufende Aktionen blocken
					setLongProgressActionsBlocked(true);
				}
				// Blocking actions are queued and the rest go to the pool. With runMultiThreaded
				// false, the whole action runs on the calling thread while this lock is held.
				if (runMultiThreaded()) {
					startInternalActionPerformed(e, canBlock());
				} else {
					internalActionPerformed(e);
				}

			}
		}
	}

	protected void startInternalActionPerformed(final ActionEvent e, boolean queued) {
		if (queued) {
			logger.log(4, "Add to queue");
			actionFifo.getQueue().arrive(new ActionRunner(this, e));
		} else {
			ActionRunner runner = new ActionRunner(this,e);
			actionPool.execute(runner);
		}
	}

	/**
	 * Wraps the error through modifyException, shows it relative to the action parent, and reports
	 * result 2.
	 */
	protected void handleError(Exception e) {
		OSGiServices.get(UIService.class).getMessageHandler().showError(modifyException(e), getActionParent());
		actionEnd(2);
	}

	/**
	 * The counter is changed under the class lock; the cursor is set after the lock is released.
	 */
	public static void showProgress() {
		synchronized (ApplicationAction.class) {
			ProgressToolBar.getInstance().showProgress();
			progressCount++;
		}
		
		OSGiServices.get(IPanelManager.class).setAllCursor(UPDATE_CURSOR);
	}

	protected void showProgressInternal() {
		showProgress();
	}

	/**
	 * Decrements the counter and resets it to zero if it would go below; only the last stop
	 * restores the default cursor. Exceptions are printed rather than passed to the caller.
	 */
	public static void stopProgress() {
        try{
		ProgressToolBar.getInstance().stopProgress();
		synchronized (ApplicationAction.class) {
			ProgressToolBar.getInstance().stopProgress();
			progressCount--;
			if (progressCount <= 0) {
				OSGiServices.get(IPanelManager.class).setAllCursor(Cursor.getDefaultCursor());
				progressCount = 0;
			}
		}
		showInfo(null);
        }catch(Exception e){
            e.printStackTrace();
        }
	}

	protected void stopProgressInternal() {
		stopProgress();
	}

	public String createErrorHeaderKey() {
		return stripPackagePrefix(this) + ERROR_TITLE;
	}

	
	/**
	 * An exception that is already classified is returned as is; any other exception is wrapped
	 * with the NLS text for createErrorHeaderKey as its title.
	 */
	public Exception modifyException(Exception e) {
		if (e instanceof ClassifiedException) {
			return e;
		}
		String key = createErrorHeaderKey();
		if (key != null) {
			return new ClassifiedException(NLS.getNLS(key), e);
		}

		return e;
	}

	public String getSuccessMessage() {
		return null;
	}

	abstract protected int applicationActionPerformed(ActionEvent e, IBasePanel currentPanel) throws Exception;

	protected void actionEnd(int result) {
	}

	public boolean canToggle() {
		return false;
	}

	/**
	 * Reads the "selected" value and swaps in the matching tooltip and icon; if that value or an
	 * entry is null, the current value is kept.
	 */
	protected void setToggleProperties() {
		Boolean boolIsSelected = (Boolean) getValue("selected");

		if (boolIsSelected != null) {
			ImageIcon icon = null;
			String tooltip = null;

			if (boolIsSelected.booleanValue()) {
				tooltip = (String) getValue("SelectedShortDescription");
				icon = (ImageIcon) getValue("SmallSelectedIcon");
			} else {
				tooltip = (String) getValue("UnSelectedShortDescription");
				icon = (ImageIcon) getValue("SmallUnselectedIcon");
			}

			// set ToolTipText
			if (tooltip != null && !tooltip.equals(getValue(SHORT_DESCRIPTION)))
				putValue(SHORT_DESCRIPTION, tooltip);

			// set Icon
			if (icon != null && !icon.equals(getValue(SMALL_ICON)))
				putValue(SMALL_ICON, icon);
		}
	}

	/**
	 * Sets the wait cursor directly; progress is shown only for long actions.
	 */
	protected void setWaitState() {
		OSGiServices.get(IPanelManager.class).setAllCursor(UPDATE_CURSOR);

		if (isLongProgressAction()) {
			showProgressInternal();
		}
	}

	protected void setWorkState() {
		OSGiServices.get(IPanelManager.class).setAllCursor(Cursor.getDefaultCursor());

		if (isLongProgressAction()) {
			stopProgressInternal();
		}
	}

	public int getExecutionMode() {
		return LOCAL_ACTION;
	}

	/**
	 * True when the mode shares any bit with the argument, e.g. a mode of only
	 * LONG_PROGRESS_ACTION (0x02) passes checkMode(LONG_BLOCKED_ACTION) (0x22).
	 */
	public final boolean checkMode(int mode) {
		return (getExecutionMode() & mode) != UNDEFINED_ACTION_TYPE;
	}

	public final boolean isLongProgressAction() {
		return checkMode(LONG_PROGRESS_ACTION);
	}

	public final boolean isCancelable() {
		return checkMode(CANCELABLE_ACTION);
	}

	/**
	 * On a change code 0 event, this undoes what the run set up (progress, global blocking,
	 * StopAction trigger) and reports result 3.
	 */
	public void cancelTriggerChanged(CancelTriggerEvent event) {
		if (event.getChange() == 0) {
			stopProgressInternal();
			setLongProgressActionsBlocked(false);

			StopAction sa = (StopAction) OSGiServices.get(IActionManager.class).getActionByName("StopAction");
			if (sa != null) {
				sa.removeTrigger(cancelTrigger);
			}

			actionEnd(3);
		}
	}

	public Component getActionParent() {
		return (actionParent == null ? (Component) Desk.getAppFrame() : actionParent);
	}

	/**
	 * Looks up a parent-specific stroke by the simple class name and the parent's class name; a
	 * missing stroke keeps the current accelerator.
	 */
	public void setActionParent(Component actionParent) {
		this.actionParent = actionParent;
		if (actionParent != null) {
			String packageName = this.getClass().getName();
			String shortName = packageName.substring(packageName.lastIndexOf('.') + 1);

			IStroke stroke = OSGiServices.get(IActionManager.class).getKeyStrokeForAction(shortName, actionParent.getClass().getName());
			if (stroke != null) {
				setAccelerator(stroke.toKeyStroke());
			}
		}
	}

	/**
	 * Modal result 1 maps to 1, 2 maps to 3, and anything else maps to 2.
	 */
	public static int convertDialogResult(CDialog dialog) {
		int modalResult = dialog.getModalResult();
		if (modalResult == 1) {
			return 1;
		} else if (modalResult == 2) {
			return 3;
		}
		return 2;
	}

	public static String stripPackagePrefix(ApplicationAction action) {
		return stripPackagePrefix(action.getClass());
	}

	public static String stripPackagePrefix(Class clazz) {
		String pckg = "com.brataza.brokerage.startrader.gui.actions.";
		// Cuts as many leading characters as the prefix has, which gives the class name relative
		// to this package for classes in it or in its subpackages.
		return clazz.getName().substring(pckg.length());
	}

	/**
	 * Follows event sources that are themselves events up to the innermost source, and returns it
	 * only if it is a Component.
	 */
	public static final Component getComponentFor(EventObject e) {
		// gehe zur Root hoch.
		while (e.getSource() instanceof EventObject) {
			e = (EventObject) e.getSource();
		}

		if (e.getSource() instanceof Component) {
			return (Component) e.getSource();
		}

		return null;
	}

	/**
	 * Removes this action's weak references from the blocking list and marks it so that later
	 * actionPerformed calls throw.
	 */
	public void cleanUp() {
		synchronized (ApplicationAction.longProgressActions) {
			// the list holds weak references to the actions
			Iterator iter = ApplicationAction.longProgressActions.iterator();
			while (iter.hasNext()) {
				if (((WeakReference) iter.next()).get() == this) {
					iter.remove();
				}
			}
			cleanedUp = true;
		}
	}

	public static boolean isLongProgressActionsBlocked() {
		synchronized (longProgressActions) {
			return longProgressActionsBlocked;
		}
	}

	/**
	 * Sets the global flag and pushes it to every live registered action. References already
	 * cleared are collected first and removed after the enumeration, so the list is not changed
	 * while it is being walked.
	 */
	public static final void setLongProgressActionsBlocked(boolean shouldBeBlocked) {

		synchronized (longProgressActions) {

			LinkedList toRemove = new LinkedList();
			longProgressActionsBlocked = shouldBeBlocked;

			Enumeration it = longProgressActions.elements();

			while (it.hasMoreElements()) {
				WeakReference ref = (WeakReference) it.nextElement();
				ApplicationAction action = (ApplicationAction) ref.get();
				if (action != null) {
					action.setBlocked(shouldBeBlocked);
				} else {
					toRemove.add(ref);
				}
			}

			Iterator iter = toRemove.iterator();
			while (iter.hasNext()) {
				longProgressActions.remove(iter.next());
			}
		}
	}

	/**
	 * Ignored for actions that cannot toggle.
	 */
	public void setSelected(boolean selected) {
		if (canToggle()) {
			putValue("selected", new Boolean(selected));
			setToggleProperties();
		}
	}

	public boolean isSelected() {
		Boolean isSelected = (Boolean) getValue("selected");
		if (isSelected != null) {
			return isSelected.booleanValue();
		} else {
			// Reading the selection before setSelected has stored it is treated as an error.
			throw new NullPointerException("Selected Attribute was never set in this ApplicationAction");
		}
	}

	abstract public IBasePanel getProcessedPanel();

	protected boolean runMultiThreaded() {
		return true;
	}

	/**
	 * Builds a diagnostic text with the pool name and thread count, the size of the blocking list
	 * and the command keys of its live actions.
	 */
	public static String showInfo(ApplicationAction act) {
		StringBuffer buf = new StringBuffer("INFO ");
		if (act != null) {
			buf.append(act.getCommandKey());
		}
		buf.append(" :\n");
		buf.append(actionPool.getName()).append(" ").append(actionPool.getThreadCount());
		buf.append(" ").append(longProgressActions.size());
		Enumeration it = longProgressActions.elements();
		while (it.hasMoreElements()) {
			WeakReference ref = (WeakReference) it.nextElement();
			ApplicationAction action = (ApplicationAction) ref.get();
			if (action != null) {
				buf.append(action.getCommandKey()).append("\n");
			}
		}

		return buf.toString();
	}

	/**
	 * Carries the action and its event to a worker so that internalActionPerformed runs off the
	 * calling thread.
	 */
	class ActionRunner implements Runnable {
		ActionEvent event;

		ApplicationAction action;

		ActionRunner(ApplicationAction action, ActionEvent event) {
			this.event = event;
			this.action = action;
		}

		public void run() {
			action.internalActionPerformed(event);
		}
	}
}
