/*
 * Holds one enumeration entry: an arbitrary value object, a single localized label with an
 * optional short label, a sort index and a visibility flag. Ordering follows the index, and the
 * label is what toString shows.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.service.core.clientcore.csvalues.IEnumerationElement;

import java.util.Collection;
import java.util.Vector;

public class EnumerationElement implements IEnumerationElement {
	boolean visible;
	Object value;
	String localized;
	String shortLocalized;
	int index;

	public EnumerationElement(Object value, String localized, String shortLocalized, int index, boolean visible) {
		this.value = value;
		this.localized = localized;
		this.shortLocalized = shortLocalized;
		this.index = index;
		this.visible = visible;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final String getValue() {
		// Requires a non-null value object.
		return this.value.toString();
	}

	public final Object getObject() {
		return this.value;
	}

	public final String getShortLocalized() {
		// Falls back to the full label when no short label was given, as the parser arranges for
		// an empty Short attribute.
		return (this.shortLocalized == null ? this.localized : this.shortLocalized);
	}

	public final String getLocalized() {
		return this.localized;
	}

	public String getLocalized(String language) {
		// Only one localization exists, so the language argument is ignored.
		return this.localized;
	}

	public Collection getAllLocalized() {
		final Vector vector = new Vector(1);
		vector.add(this.localized);
		return vector;
	}

	public int getLocalizedCount() {
		return 1;
	}

	public int getIndex() {
		return this.index;
	}

	public void changeIndex(int diff) {
		// The argument becomes the new index as is.
		this.index = diff;
	}

	@Override
	public String toString() {
		return this.localized;
	}

	public int compareTo(Object o) {
		// Orders by ascending index; o must be an EnumerationElement.
		final int index2 = ((EnumerationElement) o).index;
		if (this.index < index2) {
			return -1;
		} else if (this.index > index2) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public EnumerationElement clone() {
		// The value object is shared with the copy, not duplicated.
		return new EnumerationElement(this.value, this.localized, this.shortLocalized, this.index, this.visible);
	}
}
