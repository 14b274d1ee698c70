package com.brataza.util.config;

import java.util.Observable;
import java.util.TreeMap;

import com.brataza.brokerage.startrader.businessmodel.Configuration;

/**
 * A model of named values. Observers are told of each change with the key as argument.
 */
public class BasicModel extends Observable {

	/** The values by key. */
	protected TreeMap values = new TreeMap();

	/**
	 * @return the value of the key, or null
	 */
	public Object getValue(String key) {
		return values.get(key);
	}

	/**
	 * Sets the value of the key (null removes it) and notifies the observers.
	 */
	@SuppressWarnings("unchecked")
	public void setValue(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
		setChanged();
		notifyObservers(key);
	}

	/**
	 * Takes over the values of the copy (a model of this kind) and notifies the observers.
	 */
	public void readFromCopy(Configuration copyBuffer) {
		if (copyBuffer instanceof BasicModel) {
			values = (TreeMap) ((BasicModel) copyBuffer).values.clone();
			setChanged();
			notifyObservers();
		}
	}
}
