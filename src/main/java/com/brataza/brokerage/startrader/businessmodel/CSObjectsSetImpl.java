package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Klasse zur Speicherung einer Menge von FieldIDs und deren zugehoerigen
 * Werte.<br>
 */
public class CSObjectsSetImpl extends ObjectsSetImpl implements CSObjectsSet {
	// Logger
	private static Logger logger = Logger.getLogger(CSObjectsSetImpl.class
			.getName());
	
 	/**
 	 * Selects how setField applies its value; no other types are handled.
 	 */
 	public static final int VALUE_TYPE_STRING = 1;
 	public static final int VALUE_TYPE_DOUBLE = 2;
 	
	/**
	 * Initialisieren der Felder zu Dokumenten bzw. Konstrukten.
	 */
	protected void initFields(boolean defaultValues) {
		// getCSAttributesSet returns null here, so subclasses calling this must override it,
		// because attrs.length is read without a null check.
		initFields(getCSAttributesSet(), defaultValues);
	}

	/**
	 * Initialisieren der Felder zu Dokumenten bzw. Konstrukten.
	 */
	protected void initFields(int[] attrs, boolean defaultValues) {
		for (int i = attrs.length - 1; i > -1; i--) {
			int id = attrs[i];
			// Each field is created on its own, so a failing id is logged with its name and
			// skipped while the others are still set.
			try {
				CSValue attr = OSGiServices.get(ICSValueFactory.class).getCSValueObject(id);
				if (defaultValues) {
					attr.toDefault();
				}
				super.putObject(id, attr);
			} catch (Exception e) {
				logger.log(1, "Field:" + id + ", name:" + OSGiServices.get(ICSValueFactory.class).getFieldNameByIndex(id), e);
			}
		}
	}

	public boolean isInit(int id) {
		CSValue attr = get(id);
		return (attr != null && (!attr.isNull()));
	}

	public CSValue get(int id) {
		// Throws ClassCastException when the stored object is an ICSValue that is not a CSValue,
		// which set(int, ICSValue) allows.
		return CSValue.class.cast(getObject(id));
	}

	public CSValue getOrCreate(int conceptId){
		// A missing field is created by the factory, stored and returned, so later calls return
		// the same object.
		CSValue csv = get(conceptId);
		if (csv == null){
			csv = OSGiServices.get(ICSValueFactory.class).getCSValueObject(conceptId);
			super.putObject(conceptId, csv);
		}
		return csv;
	}

	/**
	 * Setzen schon existierender ICSValue Objekte.
	 */
	public void set(int conceptId, ICSValue value){
		// Goes through putObject, unlike set(int, CSValue), which calls the superclass directly.
		// The overload is picked by the argument's static type.
		putObject(conceptId, value);
	}

	/**
	 * Setzt schon existierende CSValue Objekte.
	 */
	public void set(int conceptId, CSValue attr) {
		super.putObject(conceptId, attr);
	}

	/**
	 * @return Kopie des uebergebenen Objekts oder null.
	 */
	protected ICSValue cloneCSValue(ICSValue v) {
		if (v != null){
			v = v.cloneObject();
		}
		return v;
	}

	/**
	 * @return Kopie des CSValue Objekts zum Key oder null.
	 */
	public ICSValue cloneCSValue(int conceptId) {
		return cloneCSValue(get(conceptId));
	}

	/**
	 * Kopiert ein CS-Objekt in das Set.<br>
	 */
	public void copyFrom(int conceptId, ICSValue value){
		set(conceptId, cloneCSValue(value));
	}

	/***
	 * Uebernimmt nur den Wert von value in ein neu erzeugtes CSValue-Objekt dieses ObjectsSets.
	 */
	public void copyValueFrom(int conceptId, ICSValue value) {
		// A value the new object rejects is dropped silently; the new object is still stored,
		// replacing any existing one.
		CSValue userAttribute = OSGiServices.get(ICSValueFactory.class).getCSValueObject(conceptId);
		try {
			if (value == null) {
				userAttribute.setValue((String) null);
			} else {
				userAttribute.setValue(value.getSystemValue());
			}
		} catch (CSValueException e1) {
			// Kann mal passieren
		}
		set(conceptId, userAttribute);
	}

	
	/**
	 * Kopiert einen einzelnen Wert dieses ObjectsSets.<br>
	 */
	public void copyFrom(int conceptId, CSObjectsSet from){
		set(conceptId, cloneCSValue(from.get(conceptId)));
	}


	/**
	 * Werte kopieren.
	 * @param keyArray
	 * @param from
	 */
	public void copyFrom(int[] keyArray, CSObjectsSet from) {
		if(keyArray != null) {
			for (int i=0;i<keyArray.length;i++){
				// Keys missing from this set are skipped, so this never adds fields.
				if (this.contains(keyArray[i])) {
					copyFrom(keyArray[i], from);
				}
			}
		}
	}
	/**
	 * Es werden nur Werte aus from uebernommen, deren Keys in this schon
	 * vorhanden sind. In this vorhandene Daten werden NICHT geloescht.
	 * 
	 * @param from
	 *            Datenquelle als ObjectsSet.
	 */
	public void copyFrom(CSObjectsSet from) {
		// Iterates over from's keys but copies only those this set already has.
		copyFrom(from.getKeys(), from);
	}

	/**
	 * Kopieren eines einzelnen Werts von dieser Klasse in ein anderes Set.
	 */
	public void copyTo(int conceptId, CSObjectsSet toSend) {
		// Unlike copyFrom, there is no filter: the target gets a clone for every key, replaced or
		// added, and null for a missing one.
		toSend.set(conceptId, cloneCSValue(conceptId));
	}

	/**
	 * Gefuellte Werte kopieren.
	 * @param keyArray
	 * @param to
	 */
	public void copyTo(int[] keyArray, CSObjectsSet to) {
		if(keyArray != null) {
			for (int i=0;i<keyArray.length;i++){
				copyTo(keyArray[i], to);
				}
			}
		}

	/**
	 * Werte kopieren.
	 * @param to
	 */
	public void copyTo(CSObjectsSet to) {
		copyTo(getKeys(), to);
	}

	public boolean setValue(int conceptId, String userData) {
		return setValue(conceptId, userData, false);
	}

	/**
	 * Kontrolliertes Setzen eines Attributkeys.
	 * 
	 * @param conceptId
	 *            Fieldkey
	 * @param userData
	 *            value Nutzdaten
	 * @param logErrors
	 *            soll ein Fehler auf dem logfile hinterlassen werden.
	 * @return true bedeutet ok, false bedeutet fehlgeschlagen
	 */
	public boolean setValue(int conceptId, String userData, boolean logErrors) {
		return setValue(conceptId, userData, logErrors, false); 
	}

	/**
	 * setzt einen csvalue.<br>
	 *
	 * @param logErrors
	 *            soll ein Fehler auf dem logfile hinterlassen werden.
	 * @param fillInEnumKeys
	 *            true setzt den Wert als lokalisierten Wert
	 */
	public boolean setValue(int conceptId, String userData, boolean logErrors, boolean fillInEnumKeys) {
		// -1 is an unused placeholder for the double value.
		return setField(conceptId, VALUE_TYPE_STRING, userData, -1, logErrors, fillInEnumKeys); 
	}
	
	/**
	 * setDouble.<br>
	 */
	public boolean setValue(int conceptId, double value) {
		return setField(conceptId, VALUE_TYPE_DOUBLE, null, value, false, false); 
	}

	/**
	 * A new object is stored even if the value was rejected. An existing object is stored and
	 * reported to checker only on success.
	 */
	private boolean setField(int conceptId, int typeOfValue, String userDataStr, double userDataDouble, boolean logErrors, boolean fillInEnumKeys) {
		CSValue userAttribute = get(conceptId);
		boolean success = false;

		// Double-Werte fuer die Logausgabe als String
		if (typeOfValue == VALUE_TYPE_DOUBLE){
			// Example: 1.5 becomes "1.5", which is used only in the log message.
			userDataStr = String.valueOf(userDataDouble);
		}
		
		if(userAttribute == null) {
			// Create a new Object
			userAttribute = OSGiServices.get(ICSValueFactory.class).getCSValueObject(conceptId);
			try {
				applyValue(userAttribute, typeOfValue, userDataStr, userDataDouble, fillInEnumKeys);
				success = true;
			} catch (Exception e1) {
				// Kann mal passieren
				if (logErrors) {
					logger.log(2, "\"" + userDataStr + "\" is not a valid value for field " + OSGiServices.get(ICSValueFactory.class).getFieldNameByIndex(conceptId));
				}
			}
			set(conceptId, userAttribute);
		} else {
			// Update an existing object
			try {
				applyValue(userAttribute, typeOfValue, userDataStr, userDataDouble, fillInEnumKeys);
				success = true;
				if (checker != null){
					checker.valueChanged(this, conceptId, userAttribute);
				}
				set(conceptId, userAttribute);
			} catch (Exception e) {
				if (logErrors) {
					logger.log(2, "\"" + userDataStr + "\" is not a valid value for field " + OSGiServices.get(ICSValueFactory.class).getFieldNameByIndex(conceptId));
				}
			}
		}
		return success;
}
	
	private static void applyValue(CSValue userAttribute, int typeOfValue, String userDataStr, double userDataDouble, boolean fillInEnumKeys) throws CSValueException {
		if (typeOfValue == VALUE_TYPE_STRING) {
			setValue(userAttribute, userDataStr, fillInEnumKeys);
		}else if (typeOfValue == VALUE_TYPE_DOUBLE) {
			userAttribute.setValue(userDataDouble);
		}else{
			// Reachable only with a type other than the two constants above.
			throw new RuntimeException("value type '"+typeOfValue+"' not yet implemented/supported");
		}
	}
	
	public static void setValue(CSValue val, String userData, boolean fillInEnumKeys) throws CSValueException {
		if (fillInEnumKeys) {
			// fillInEnumKeys treats the text as a localized value instead of a system value.
			val.setLocalizedValue(userData);
		} else {
			val.setValue(userData);
		}
	}
	

	/**
	 * Setzt einen lokalisierten Wert. Bei Datum/Zeit-Werten werden Datum und
	 * Uhrzeit durch ein Leerzeichen getrennt erwartet.
	 */
	public void setLocalizedValue(int conceptId, String value) throws CSValueException {
		// If setting throws, a newly created object is not stored.
		CSValue val = get(conceptId);
		if (val == null){
			val = OSGiServices.get(ICSValueFactory.class).getCSValueObject(conceptId);
		}
		// Example: "<date> <time>" sets the date from the first token and the time from the
		// second. Further tokens are ignored, and repeated spaces are skipped.
		if (val instanceof IDateTimeCSValue){
			if (value != null && value.length() > 0){
				StringTokenizer st = new StringTokenizer(value, " ");
				if (st.hasMoreTokens()){
					val.setLocalizedValue(st.nextToken());
				}
				if (st.hasMoreTokens()){
					((IDateTimeCSValue) val).setLocalizedTimeValue(st.nextToken());
				}
			}else{
				// Null or empty text goes straight to setLocalizedValue.
				val.setLocalizedValue(value);
			}
		}else{
			val.setLocalizedValue(value);
		}
		set(conceptId, val);
	}

	public String getValue(int conceptId) {
		CSValue csv = get(conceptId);
		String value = null;
		if (csv != null && !csv.isNull()){
			value = csv.getSystemValue();
		}
		return value;
	}

	public String getLocalizedValue(int conceptId) {
		// Throws NullPointerException when no object exists for the id; getValue, by contrast,
		// tolerates missing fields.
		return get(conceptId).getLocalizedValue();
	}

	public boolean isNull(int conceptId) {
		CSValue attr = get(conceptId);
		return (attr == null || attr.isNull());
	}

	public String toString(){
		StringBuffer descriptionBuffer = new StringBuffer();
		int[] attrIndex = getKeys();
		// Sorted so fields print in id order, one per line, separated by CRLF.
		Arrays.sort(attrIndex);
		int l = attrIndex.length;
		for (int i = 0; i < l; i++){
			if (i>0){
				descriptionBuffer.append("\r\n");
			}
			CSValue csv = get(attrIndex[i]);
			descriptionBuffer.append(OSGiServices.get(ICSValueFactory.class).getAdaptedFieldNameByIndex(attrIndex[i]));
			descriptionBuffer.append(": ");
			if (csv == null){
				descriptionBuffer.append(csv);
				descriptionBuffer.append(" null ");
			}else{
				descriptionBuffer.append(csv.getSystemValue());
				descriptionBuffer.append(", ("+csv+")");
				descriptionBuffer.append(", isNull=");
				descriptionBuffer.append(csv.isNull());
			}
			descriptionBuffer.append(", Id:[");
			descriptionBuffer.append(attrIndex[i]);
			descriptionBuffer.append("]");
		}
		return descriptionBuffer.toString();
	}

   protected int[] getCSAttributesSet() {
       return null;
   }
   
	public boolean checkForNull(int id) {
		CSValue val = get(id);
		return CSValueHelper.checkForNull(val);
	}

	public boolean checkForEmpty(int id) {
		CSValue val = get(id);
		return CSValueHelper.checkForEmpty(val);
	}

}
