package com.brataza.service.data;

import com.brataza.service.data.fields.IBooleanField;
import com.brataza.service.data.fields.IDoubleField;
import com.brataza.service.data.fields.IIntegerField;
import com.brataza.service.data.fields.IStringField;

/**
 * interface für Datenverwaltungsobjekten
 * 
 */
public interface IDataSetter {
	/**
	 * Generischer Setter, der als Key den Typ des Objects
	 * braucht. Der Key-Wert wird für die Datensatzbeschreibung verwendet.
	 *  
	 * @param key Schlüssel für das zu setzende Feld
	 * @param node Inhaltsobjekt
	 */
	<T, E extends T> void set(Class<T> key, E node);
	
	/**
	 * generischer Setter, der als Key IntegerField braucht. Der Key-Wert wird 
	 * für die Datensatzbeschreibung verwendet.
	 *  
	 * @param field Schlüssel für das zu setzende Feld
	 * @param value Inhaltsobjekt
	 */
	<T extends IIntegerField> void set(Class<T> field, Integer value);

	/**
	 * Generischer Setter, der als Key IDoubleField braucht. Der Key-Wert wird 
	 * für die Datensatzbeschreibung verwendet.
	 *  
	 * @param field Schlüssel für das zu setzende Feld
	 * @param value Inhaltsobjekt
	 */
	<T extends IDoubleField> void set(Class<T> field, Double value);

	/**
	 * Generischer Setter, der als Key IBooleanField braucht. Der Key-Wert wird 
	 * für die Datensatzbeschreibung verwendet.
	 *  
	 * @param field Schlüssel für das zu setzende Feld
	 * @param value Inhaltsobjekt
	 */
	<T extends IBooleanField> void set(Class<T> field, Boolean value);
	
	/**
	 * Generischer Setter, der als Key IStringField braucht. Der Key-Wert wird 
	 * für die Datensatzbeschreibung verwendet.
	 *  
	 * @param field Schlüssel für das zu setzende Feld
	 * @param value Inhaltsobjekt
	 */
	<T extends IStringField> void set(Class<T> field, String value);
	
	/**
	 * List Setter
	 *  
	 * @param field Schlüssel für das zu setzende Feld
	 * @param value Inhaltsobjekt
	 */
	<T, E extends IDataRowset<T>> void setRowset(Class<T> field, E value);
}
