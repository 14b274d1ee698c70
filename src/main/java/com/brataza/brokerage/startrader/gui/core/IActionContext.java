package com.brataza.brokerage.startrader.gui.core;

/**
 * Supplies parameters to actions. IActionManager's registerAction and getActionByName accept one.
 */
public interface IActionContext {

    /**
     * Returns a user parameter object from the associated table context.
     * Normally the reference object (portfolio) is of interest.
     * @param id name of the user parameter
     * @return the user parameter object
     */
    public Object getActionParameter(String id);
}
