package com.brataza.service.data;

import com.brataza.service.data.fields.IBooleanField;
import com.brataza.service.data.fields.IDoubleField;
import com.brataza.service.data.fields.IIntegerField;
import com.brataza.service.data.fields.IStringField;

import java.util.Collection;

/**
 * Interface für Datenverwaltungsobjekte
 * 
 */
public interface IDataKeeper {
	/**
	 * Liefert Object zu diesem Key.
	 * @param key Typ-Schlüssel
	 * @return Object
	 */
	<T> T get(Class<T> key);
	
	/**
	 * Types must be inherited from value type.
	 * @param key Typ-Schlüssel
	 * @param valueType erwarteter Wert-Typ
	 * @return Concrete instance or <code>null</code>
	 */
	<T, E extends T> E get(Class<T> key, Class<E> valueType);
	
	/**
	 * Gibt String wert zum Key alphanumerisch zurück
	 * @param key IStringField
	 */
	<T extends IStringField> String getString(Class<T> key);

	/**
	 * Gibt Boolean-Wert zum Key zurück
	 * @param key IBooleanField
	 */
	<T extends IBooleanField> Boolean getBoolean(Class<T> key);

	/**
	 * Gibt Integer-Wert zum Key zurück
	 * @param key IIntegerField
	 */
	<T extends IIntegerField> Integer getInteger(Class<T> key);

	/**
	 * Gibt Double-Wert zum Key zurück
	 * @param key IDoubleField
	 */
	<T extends IDoubleField> Double getDouble(Class<T> key);

	/**
	 * Prüft, ob das Feld vorhanden ist.
	 * @param key Typ-Schlüssel
	 * @return true - Feld ist vorhanden
	 */
	<T> boolean contains(Class<T> key);

	/**
	 * Gibt eine beliebige Liste zum Key zurück
	 * @param key Type-Schlüssel
	 */
	<T> IDataRowset<T> getRowset(Class<T> key);

	/**
	 * Liste von Feldnamen
	 * @return Set nicht null
	 */
	Collection<Class<?>> getFields();
	
	/**
	 * Liste von Listen
	 * @return Set nicht null
	 */
	Collection<Class<?>> getRowsets();
}
