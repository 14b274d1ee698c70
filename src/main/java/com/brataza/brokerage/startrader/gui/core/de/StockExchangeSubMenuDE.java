/*
 * Named popup submenu holding a list of stock exchange entries and a sort index, which starts as a
 * CS value of type 64. Menu items are ordered by index, and clone copies the name, the index and
 * each entry.
 */
package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.brokerage.startrader.businessmodel.StockExchangeEntry;
import com.brataza.brokerage.startrader.gui.menus.MenuItem;
import com.brataza.brokerage.startrader.gui.menus.PopupSubMenu;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import java.util.ArrayList;

/**
 * Dataclass for StockExchangeSubMenu
 *
 */
public class StockExchangeSubMenuDE implements PopupSubMenu, MenuItem {
	
	private String subMenuName;
	/**
	 * setSubMenu stores the caller's list itself rather than a copy.
	 */
	private ArrayList<StockExchangeEntry> subMenuComponents; 
	private ICSValue index;
	
	public StockExchangeSubMenuDE(String pName) {
		this.subMenuName = pName;
		this.subMenuComponents = new ArrayList<StockExchangeEntry>();
		ICSValue value = OSGiServices.get(ICSValueFactory.class).getCSValueObject(64);
		this.index = value;
	}

	public void setSubMenu(ArrayList<StockExchangeEntry> subMenuComponents) {
		this.subMenuComponents = subMenuComponents;
	}
	
	public String getSubMenuName() {
		return subMenuName;
	}
	
	public ArrayList getSubMenuComponents() {
		return this.subMenuComponents;
	}
	
	public String toString() {
		return this.subMenuComponents.toString();
	}

	public ICSValue getIndex()
	{
		return index;   
	}
	
	public void setIndex(ICSValue index)
	{
		this.index = index;
	}   

	/**
	 * The index and each entry are cloned into a new list instead of being shared with this menu.
	 */
	public Object clone(){
		StockExchangeSubMenuDE exchangeSubMenu = new StockExchangeSubMenuDE( this.subMenuName );
		exchangeSubMenu.setIndex(index.cloneObject());
		ArrayList menuComponents = new ArrayList();
		for (StockExchangeEntry stockExchangeEntry : subMenuComponents) {
			menuComponents.add(stockExchangeEntry.clone());
		}
		exchangeSubMenu.setSubMenu( menuComponents );
		return exchangeSubMenu;         
	}

	/**
	 * Orders by index; o must be a MenuItem, or the cast throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return getIndex().compareTo(((MenuItem) o).getIndex());
	}
}
