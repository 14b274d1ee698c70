/*
 * Builds one eager singleton that maps tracking codes to readable names. The private constructor
 * fills four maps from the flat code/name arrays of the implemented constants interface, and each
 * getter lowercases its key before the lookup. The maps are written only during construction.
 */
package com.brataza.brokerage.whitelabel;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton, das die Feature-Success-Tracking-Kennungen auf ihre Namen abbildet.
 * Schluessel werden ohne Beachtung der Gross-/Kleinschreibung gesucht.
 */
public final class FeatureSuccessTracking implements FeatureSuccessTrackingConstants {

	private final Map<String, String> orderApplicationMap = new HashMap<String, String>();
	private final Map<String, String> orderSourceMap = new HashMap<String, String>();
	private final Map<String, String> orderActionMap = new HashMap<String, String>();
	private final Map<String, String> orderFormMap = new HashMap<String, String>();
	private static final FeatureSuccessTracking instance = new FeatureSuccessTracking();
	
	private FeatureSuccessTracking() {
		// initialisieren Map
		initOrderApplicationMap();
		initOrderSourceMap();
		initOrderActionMap();
		initOrderFormMap();
	}

	public static final FeatureSuccessTracking getInstance() {
		return instance;
	}
		
	// arr enthaelt abwechselnd Schluessel und Wert
	private void init(Map<String, String> map, String[] arr) {

		// Pairs are read two at a time. In an odd-length array the last key has no value, so
		// reading its value throws; the exception is only printed and that key is skipped.
		for (int i = 0; i < arr.length; i += 2) {
			try {
				String key = arr[i];
				String value = arr[i + 1];
				// Keys are lowercased here and in each getter, so "ad" finds "AD". A repeated key
				// keeps the later value.
				map.put(key.toLowerCase(), value);

			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

	}
		
	private void initOrderApplicationMap() {
		init(orderApplicationMap, FST_ORDER_APPLICATIONS_WITH_NAMES);
	}
	
	private void initOrderSourceMap() {
		init(orderSourceMap, FST_ORDER_SOURCES_WITH_NAMES);
	}
	
	private void initOrderActionMap() {
		init(orderActionMap, FST_ORDER_ACTIONS_WITH_NAMES);
	}
	
	private void initOrderFormMap() {
		init(orderFormMap, FST_ORDER_FORMS_WITH_NAMES);
	}
	
	public String getAppValue(String key){
		// Unknown codes give null, and a null key throws NullPointerException.
		return orderApplicationMap.get(key.toLowerCase());
	}
	
	public String getSourceValue(String key){
		return orderSourceMap.get(key.toLowerCase());
	}
	
	public String getActionValue(String key){
		return orderActionMap.get(key.toLowerCase());
	}
	
	public String getFormValue(String key){
		return orderFormMap.get(key.toLowerCase());
	}
	
	
}
