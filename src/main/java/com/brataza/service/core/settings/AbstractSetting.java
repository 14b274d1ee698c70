package com.brataza.service.core.settings;

/**
 * Base of the application settings. Each setting is a subclass of its own, so that its class is
 * the key under which the settings service keeps it; the value is fixed when the setting is
 * created. A subclass has exactly one public constructor, taking the value, through which the
 * settings service creates it.
 *
 * @param <T>
 *            type of the value
 */
public abstract class AbstractSetting<T> {

	private final T value;

	protected AbstractSetting(T value) {
		this.value = value;
	}

	/**
	 * @return the value of the setting
	 */
	public T getValue() {
		return value;
	}
}
