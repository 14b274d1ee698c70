/*
 * Declares no members, so implementing it requires no methods.
 */
package com.brataza.brokerage.startrader.gui.actions;

public interface IUserTableRenameAction {
}
