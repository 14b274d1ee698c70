/*
 * An expiring enumeration element whose localized texts come from a references table mapping keys
 * to texts, with the short localized text always passed as null. getLocalizedCount,
 * getAllLocalized and getLocalized(key) all read that table, so EnumerationValues.setValues
 * indexes each of its texts when it holds more than one entry.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.service.core.clientcore.csvalues.IReferencedEnumerationElement;

import java.util.Collection;
import java.util.Hashtable;

public class ReferencedEnumerationElement extends ExpirationEnumerationElement implements IReferencedEnumerationElement {

	Hashtable references;


	public ReferencedEnumerationElement(String value, Hashtable references, String localized, int index, boolean visible) {
		this(value,references,localized,index,visible,false);

	}

	public ReferencedEnumerationElement(String value, Hashtable references, String localized, int index, boolean visible, boolean expires) {
		super(value, localized, null, index, visible, expires);
		this.references = references;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IReferencedEnumerationElement#getAllLocalized()
	 */
	@Override
	public Collection getAllLocalized() {
		// Values need not be Strings; setValues calls toString on each one.
		return references.values();
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IReferencedEnumerationElement#getReferences()
	 */
	public Collection getReferences() {
		return references.keySet();
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IReferencedEnumerationElement#getLocalizedCount()
	 */
	@Override
	public int getLocalizedCount() {
		return references.size();
	}
	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IReferencedEnumerationElement#getLocalized(java.lang.String)
	 */
	@Override
	public String getLocalized(String key)
	{
		Object val = references.get(key);
		// An absent key gives null rather than the text "null".
		return ((val == null) ? null : val.toString());
	}

	@Override
	public ReferencedEnumerationElement clone() {
		// Passes the same references table, so the clone and the original share it and a change
		// through getReferencesTable shows in both.
		return new ReferencedEnumerationElement((String)this.value, this.references, this.localized, this.index, this.visible, this.expires);
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IReferencedEnumerationElement#getReferencesTable()
	 */
	public Hashtable getReferencesTable() {
		return references;
	}
}
