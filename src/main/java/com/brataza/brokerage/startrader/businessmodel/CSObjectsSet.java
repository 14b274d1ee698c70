package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

public interface CSObjectsSet extends ObjectsSet {

	/**
	 * Setzt eine beliebige Implementation von ICSValue.
	 */
	public void set(int index, ICSValue value);

	/**
	 * @return Der CSValue zu einem Key oder null wenn der CSValue nicht ermittelt werden kann.
	 */
	public CSValue get(int index);

	/**
	 * System value, or null when the field is missing or has no value.
	 */
	public String getValue(int index);

	public String getLocalizedValue(int index);

	public boolean setValue(int index, double val);

	public boolean setValue(int index, String val);

	public void setLocalizedValue(int index, String val) throws CSValueException;

	/**
	 * Kopiert ein ICSValue Objekt in das Set.
	 */
	public void copyFrom(int index, ICSValue value);

	/**
	 * Copies a clone of from's value for this index, replacing any existing entry.
	 */
	public void copyFrom(int index, CSObjectsSet from);

	/**
	 * Kopiert nur den Value, nicht das CSValue Objekt an sich, in ein neues
	 * CSValue Objekt dieses ObjectsSets.
	 */
	public void copyValueFrom(int index, ICSValue value);

	/**
	 * Only indexes already present in this set are copied.
	 */
	public void copyFrom(int[] indexes, CSObjectsSet from);

	public void copyFrom(CSObjectsSet from);

	public boolean contains(int id);

	/**
	 * @return Prueft ob der Inhalt des Value gleich null oder Laenge null ist.
	 */
	public boolean checkForEmpty(int index);

	/**
	 * @return Prueft ob der ICSValue gleich null ist oder keinen Wert hat.
	 */
	public boolean checkForNull(int index);

	/**
	 * True when the field is missing or its value is null. Unlike checkForEmpty, a zero-length
	 * value counts as set.
	 */
	public boolean isNull(int index);

	/**
	 * Prueft ob ein Objekt gesetzt ist und einen Wert hat.
	 */
	public boolean isInit(int id);

	/**
	 * Holt ein CSValue 'conceptId' Objekt und erzeugt es, falls nicht vorhanden; es wird dann eingefuegt und zurueckgegeben.
	 */
	public CSValue getOrCreate(int conceptId);
	
}
