package com.brataza.brokerage.startrader.gui.menus;

/**
 * Component that holds a BaseMenu popup which can be set and read back.
 */
public interface PopupContainer
{
    public void setPopupMenu(BaseMenu menu);
    public BaseMenu getPopupMenu();
    
    /** checks if there is a popup, that will be displayed when right mouse button is pressed*/
    public boolean hasGlobalMenu();
}
