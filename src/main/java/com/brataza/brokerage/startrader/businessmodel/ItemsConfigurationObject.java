package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.Configurable;
import com.brataza.brokerage.startrader.gui.core.SimpleConfigItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * <b>Dieses Interface bietet die zusätzlichen Informationen, die zum Konfigurieren notwendig sind</b>
 */

public class ItemsConfigurationObject<T extends ConfigItem> implements Configuration {
	// New Attributes
	protected Configurable configurable;
	/**
	 * This is null until getCopy() or setConfigItems() fills it. readFromCopy and write use it as
	 * it is.
	 */
	protected Collection<T> configItems;
	protected String configKey; 
	protected int configType;

	/**
	 * When false, readFromCopy pairs items by position. A subclass returning true pairs them by
	 * name instead.
	 */
	protected boolean canOrderChange() {
		return false;
	}
	
	/**
	 * Setzt die Eigenschaften.
	 * Zu einem Zeitpunkt kann nur die Konfiguration eines Typs abgeerufen werden, der durch configType bezeichnet wird.
	 * Beispiel: entryMask für die Eingabemaske
	 * @param configurable Referenz auf das Element, dessen Konfiguration abgeändert wird.
	 * @param configType Parameter, der den Konfigurationstyp bezeichnet
	 * @param label Schlüssel der Konfiguration
	 */
	public ItemsConfigurationObject(Configurable configurable, int configType, String label) {
		this.configurable = configurable;
		this.configType = configType;
		this.configKey = label;
	}

	/* (non-Javadoc)
	 * @see com.brataza.brokerage.startrader.businessmodel.Configuration#getConfigurationKey()
	 */
	@Override
	public String getConfigurationKey() {
		return configKey;
	}

	/***
	 * getCopy returns a working copy of the current configuration object.
	 * @return a working copy
	 */
	@Override
	public Configuration getCopy() {
		// getCopy also refreshes this object's own configItems from the configurable, so a later
		// readFromCopy works against the current items.
		ItemsConfigurationObject obj = new ItemsConfigurationObject(configurable, configType, configKey);
		configItems = fetchConfigItems();
		List list = new ArrayList(configItems.size());
		for (Iterator<T> it = configItems.iterator(); it.hasNext();) {
			// createCopy advances the iterator itself, so the loop must not call next().
			list.add(createCopy(it));
		}
		// The copy holds new SimpleConfigItem instances, so editing it leaves the original items
		// untouched until readFromCopy.
		obj.configItems = list;
		return obj;
	}

	/**
	 *  Item in der ConfigItemCollection, auf die der Iterator gerade zeigt, muss kopiert werden,
	 *  damit der Ursprungszustand nicht direkt veraendert werden kann.
	 *  Außerdem wird der Pointer des Iterators hier verschoben.
	 */

	protected ConfigItem createCopy(Iterator<? extends ConfigItem> it) {
		ConfigItem item = it.next();
		return new SimpleConfigItem(item.getConfigItemName(), item.isItemConfigured(), item.canBeConfigured());
	}
	
	/**
	 * Viele Methoden greifen auf 'configItems' zu und es wird damit gerechnet, dass 'configItems' initialisiert ist.
	 * Ist dies nicht der Fall, <b>MUSS</b> das Objekt nachfragen, welche Items zur Verfügung stehen.
	 * Dies macht 'fetchConfigItems'.
	 * configItems wird der Rückgabewert dieser Methode allerdings <b>NICHT</b> zugeordnet.
	 * @return Zu konfigurierende Items (auf jeden Fall die aktuellen)
	 */
	private Collection<T> fetchConfigItems() {
		return (Collection<T>)configurable.getConfigItems(configType);
	}
	
	/***
	 * readFromCopy will just replaces the configuration with the working copy
	 * @param workingCopyConfig a working copy
	 */

	@Override
	public void readFromCopy(Configuration workingCopyConfig) {
		// The argument must be an ItemsConfigurationObject whose items are a List, as getCopy()
		// produces.
		ItemsConfigurationObject workingCopy = (ItemsConfigurationObject)workingCopyConfig;
		List workingCopyItems = (List)workingCopy.configItems;
		if (canOrderChange()) {
			for (Iterator<T> iterator = configItems.iterator(); iterator.hasNext();) {
				ConfigItem item = iterator.next();
				ConfigItem itemFromWorkingCopy = null;
				// When no name matches, the loop ends on the last working-copy item, and that item
				// is read.
				for (Iterator iterator2 = workingCopyItems.iterator(); iterator2.hasNext();) {
					itemFromWorkingCopy = (ConfigItem) iterator2.next();	
					if (itemFromWorkingCopy.getConfigItemName().equals(item.getConfigItemName())) {
						break;
					}
				}			
				readFromCopy(item, itemFromWorkingCopy);
			}			
		} else {
			// Pairing is by position, so the working copy needs at least as many items as
			// configItems, in the same order.
			int i = 0;
			for (Iterator<T> iterator = configItems.iterator(); iterator.hasNext();) {
				readFromCopy(iterator.next(), (ConfigItem)workingCopyItems.get(i++));
			}	
		}
	}
	
	/**
	 * Only the configured flag is taken over. Name and configurability stay unchanged.
	 */
	protected void readFromCopy(ConfigItem itemToWrite, ConfigItem itemToRead) {
		itemToWrite.setIsConfigured(itemToRead.isItemConfigured());
	}

	public Collection<T> getConfigItems() {
		return configItems;
	}

	public void setConfigItems(Collection<T> items) {
		this.configItems = items;
	}

	@Override
	public void write() {
		// Hands the current items back to the configurable for this config type.
		getConfigurable().configurationChanged(configItems, configType);
	}

	public Configurable getConfigurable() {
		return configurable;
	}
}
