package com.brataza.service.data;

/**
 * Liste von Datenzeilen
 * 
 */
public interface IDataRowset<T> {
	/** Anzahl an Zeilen
	 * @return Anzahl an Zeilen
	 */
	int size();

	/**
	 * Liefert Zeile anhand von Index.
	 * @param index Index 
	 * @return Daten - Objekt
	 */
	T get(int index);
}
