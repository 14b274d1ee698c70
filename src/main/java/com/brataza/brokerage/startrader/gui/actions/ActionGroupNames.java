/*
 * Declares the names of action groups as string constants, which implementing classes can use
 * unqualified.
 */
package com.brataza.brokerage.startrader.gui.actions;

/**
 * The ActionGroupNames defines the names of the ActionGroups.
 */
public interface ActionGroupNames {
	
	/**
	 * Each value is a fixed identifier rather than translatable text, as the NON-NLS markers
	 * state, so changing one changes which group code using the constant refers to.
	 */
	public final static String DEPOT_ACTION_GROUP = "DepotActionGroup";  //$NON-NLS-1$
	public final static String ORDER_ACTION_GROUP = "OrderActionGroup";  //$NON-NLS-1$
	public final static String ORDER_REFRESH_ACTION_GROUP = "OrderRefreshActionGroup";  //$NON-NLS-1$
	public final static String LIQUIDATION_ACTION_GROUP = "LiquidationActionGroup";  //$NON-NLS-1$
	public final static String ROLLOVER_ACTION_GROUP = "RolloverActionGroup";  //$NON-NLS-1$
	public final static String PROFIT_LOSS_ACTION_GROUP = "ProtLossActionGroup";  //$NON-NLS-1$
	public final static String SYNTESIS_ACTION_GROUP = "SyntesisActionGroup";  //$NON-NLS-1$
	public final static String ACCOUNTS_ACTION_GROUP = "AccountsActionGroup";  //$NON-NLS-1$


}
