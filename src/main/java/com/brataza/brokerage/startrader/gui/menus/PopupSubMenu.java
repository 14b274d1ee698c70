/*
 * Lets a popup submenu expose its name and its component list.
 */
package com.brataza.brokerage.startrader.gui.menus;

import java.util.ArrayList;

public interface PopupSubMenu
{
    ArrayList getSubMenuComponents();
    String getSubMenuName();
}
