package com.brataza.brokerage.startrader.gui.actions;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * The ActionGroup class groups actions together that should be enabled/disabled together.
 * 
 * An application action dependent on a certain ActionGroup can query the status
 * of the group and react accordingly by disabling or enabling itself.
 * 
 * A group is identified by the unique owner that created the group. A group can thus be released
 * when the owner is released.
 * 
 *
 */
public class ActionGroup {

	/**
	 * The map of all known action groups, identified by the owner of the group, which is 
	 * the object that has created the action group.
	 */
	private static final WeakHashMap groupsByOwner = new WeakHashMap();
	
	/**
	 * The set of weak references to the actions.
	 */
	HashSet weakActions = new HashSet();
	
	/**
	 * The set of currently active actions.
	 */
	HashSet activeActions = new HashSet();
	
	
	/**
	 * Returns the group owned by the given owner and associates the action with it.
	 * 
	 * @param owner the owner of the group
	 * @param action the action to associate with the owner.
	 * 
	 * @return the unique ActionGroup created for this owner.
	 */
	public static final synchronized ActionGroup getGroup(Object owner, ApplicationAction action) {
		// A null owner or a null action yields no group, so callers get null instead of an
		// exception.
		if (owner == null || action == null) {
			return null;
		}
		
		// Owners are weak keys, so a group drops out of the map once its owner is no longer
		// strongly referenced. While the owner lives, it always gets the same group.
		ActionGroup group = (ActionGroup) groupsByOwner.get(owner);
		
		if (group == null) {
			group = new ActionGroup();
			groupsByOwner.put(owner, group);
		}
		group.addAction(action);
		return group;
	}
	
	/**
	 * Private constructor to prevent ordinary instances of this class being created. 
	 */
	private ActionGroup() {
	}
	
	/**
	 * Associates the given action with this group.  Any <code>ApplicationAction</code>
	 * belonging to this group will be kept as a weak reference.
	 * 
	 * @param action the action to associate this group with.
	 */
	protected synchronized void addAction(ApplicationAction action) {
		// Actions are held weakly, so group membership does not keep an action alive.
		// WeakReference uses identity equality, so adding the same action twice creates two
		// entries.
		weakActions.add(new WeakReference(action));
	}
	
	/**
	 * Removes the action from the internal list of actions.
	 * @param action the action to remove.
	 */
	protected synchronized void removeAction(ApplicationAction action) {
		for (Iterator iter = weakActions.iterator(); iter.hasNext();) {
			ApplicationAction existingAction = (ApplicationAction) ((WeakReference) iter.next()).get();
			// References that have already been cleared are pruned in the same pass.
			if ((existingAction == null) || (existingAction == action)) {
				iter.remove();
			}
		}
	}
	
	/**
	 * Marks the given action as a an action that is being executed and refreshes
	 * all enabled states.
	 * @param action The action being started
	 */
	public synchronized void startAction(ApplicationAction action) {
		if (action != null) {
			// activeActions holds strong references and is a set. Starting the same action twice
			// counts once, and a single stop removes it.
			activeActions.add(action);
			refreshEnabledState();
		}
	}

	/**
	 * Removes the given action from the set of active actions
	 * and refreshes all enabled states.
	 * This will also invoke a refresh of all associated <code>ApplicationAction</code>
	 * to enable/disable themselves respectively.
	 * 
	 * @param action The action to be stopped.
	 */
	public synchronized void stopAction(ApplicationAction action) {
		if (action != null) {
			activeActions.remove(action);
			refreshEnabledState();
		}
	}
	
	/**
	 * Actively runs through all known <code>ApplicationAction</code>
	 * and calls their <code>setEnabled()</code> method to apply 
	 * the currently configured enabled state.
	 * 
	 */
	private synchronized void refreshEnabledState() {
		for (Iterator iter = weakActions.iterator(); iter.hasNext();) {
			ApplicationAction action = (ApplicationAction) ((WeakReference) iter.next()).get();
			if (action == null) {
				//remove action from internal map.
				iter.remove();
			} else { 
				// Each live action re-evaluates its own enabled state. References cleared by
				// garbage collection are dropped in the branch above.
				action.setEnabled();
			}
		}
	}
	
	/**
	 * Tests if the group is currently active dependent on the information, 
	 * which actions are currently active.
	 * (Being part of the activeActions set)
	 * 
	 * @return true if at least one action is currently running, false else.
	 */
	public boolean isActive() {
		// The group is active as long as any started action has not been stopped.
		return !activeActions.isEmpty();
	}
}
