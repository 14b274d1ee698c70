package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.service.core.clientcore.csvalues.IEnumerationElement;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Combo box offering the visible values of an enumeration, in the order of their indexes. The
 * entries are the localized texts of the values; {@link #getKeyValue()} gives the system value
 * of the selected entry.
 * <p>
 * Values can be hidden and shown again; this changes the visibility in the enumeration of the
 * box. A value whose text depends on a reference (for example the order model "SM", which reads
 * differently for buy and sell orders) shows the text of the reference set with
 * {@link #setReferenceByValue(String, String)}.
 * </p>
 */
public class EnumerationComboBox extends JComboBox implements TableCellEditor {

	/**
	 * The enumeration shown; its visibility flags decide which values are offered.
	 */
	protected IEnumerationValues enumeration;

	/**
	 * The elements behind the entries, at the same positions.
	 */
	private List shownElements = new ArrayList();

	/**
	 * Reference id per system value, for values with several localized texts.
	 */
	private Map references = new HashMap();

	/**
	 * Index sets of visible values per trigger, as read from the control configuration.
	 */
	private Map models = new HashMap();

	public EnumerationComboBox(IEnumerationValues values) {
		super();
		this.enumeration = values;
		setEditable(false);
		rebuild();
	}

	public IEnumerationValues getEnumeration() {
		return enumeration;
	}

	/**
	 * The system value of the selected entry, or null if none is selected.
	 */
	public String getKeyValue() {
		int position = getSelectedIndex();
		if (position < 0 || position >= shownElements.size()) {
			return null;
		}
		return ((IEnumerationElement) shownElements.get(position)).getValue();
	}

	/**
	 * Selects the entry of the given system value; a value that is not offered leaves the
	 * selection unchanged.
	 */
	public void setSelectItemByValue(String value) {
		int position = positionOf(value);
		if (position >= 0) {
			setSelectedIndex(position);
		}
	}

	/**
	 * Shows the given value with its text for the given reference id, e.g. ("SM", "B") for the
	 * text of a buy order.
	 */
	public void setReferenceByValue(String value, String reference) {
		if (reference == null) {
			references.remove(value);
		} else {
			references.put(value, reference);
		}
		rebuild();
	}

	/**
	 * Offers or hides a value.
	 */
	public void setVisibleByValue(String value, boolean visible) {
		if (enumeration == null) {
			return;
		}
		enumeration.setVisibleByValue(value, visible);
		rebuild();
	}

	/**
	 * Offers or hides several values at once.
	 */
	public void setVisibleByValues(String[] values, boolean visible) {
		if (enumeration == null || values == null) {
			return;
		}
		for (int i = 0; i < values.length; i++) {
			enumeration.setVisibleByValue(values[i], visible);
		}
		rebuild();
	}

	/**
	 * Offers or hides several values at once; if this changes the selected value, the change is
	 * passed on with the given change type.
	 *
	 * @param changeType the change type of the event that caused the change
	 */
	public void setVisibleByValues(String[] values, boolean visible, int changeType) {
		String selectedValue = getKeyValue();
		setVisibleByValues(values, visible);
		fireChangeIfChanged(selectedValue, changeType);
	}

	/**
	 * Offers the values of another enumeration; the selected value stays selected while the new
	 * enumeration offers it. If the selected value changes, the change is passed on with the given
	 * change type.
	 *
	 * @param changeType the change type of the event that caused the change
	 */
	public void setEnumeration(IEnumerationValues values, int changeType) {
		String selectedValue = getKeyValue();
		this.enumeration = values;
		rebuild();
		fireChangeIfChanged(selectedValue, changeType);
	}

	/**
	 * Passes a change of the selected value on; the plain box has nobody to tell, subclasses that
	 * report their value override this.
	 *
	 * @param changeType the change type of the event that caused the change
	 */
	protected void fireChange(int changeType) {
	}

	private void fireChangeIfChanged(String oldValue, int changeType) {
		String newValue = getKeyValue();
		if (getSelectedItem() != null && (newValue == null ? oldValue != null : !newValue.equals(oldValue))) {
			fireChange(changeType);
		}
	}

	/**
	 * Keeps the indexes of the values that are visible for the given trigger.
	 */
	public void addModel(String trigger, List visibleIndexes) {
		models.put(trigger, visibleIndexes);
	}

	/**
	 * Position of the entry with the given system value, or -1.
	 */
	private int positionOf(String value) {
		for (int i = 0; i < shownElements.size(); i++) {
			if (((IEnumerationElement) shownElements.get(i)).getValue().equals(value)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The text of an element under its reference, or its plain localized text.
	 */
	private String textOf(IEnumerationElement element) {
		String reference = (String) references.get(element.getValue());
		String text = (reference == null) ? null : element.getLocalized(reference);
		return (text == null) ? element.getLocalized() : text;
	}

	/**
	 * Fills the entries from the visible elements; the selected value stays selected while it is
	 * offered, otherwise the first entry is selected. No item events are fired.
	 */
	private void rebuild() {
		String selectedValue = getKeyValue();
		shownElements.clear();
		Vector texts = new Vector();
		if (enumeration != null) {
			Vector visible = enumeration.getLocalizedValuesArray();
			for (int i = 0; i < visible.size(); i++) {
				IEnumerationElement element = (IEnumerationElement) visible.get(i);
				shownElements.add(element);
				texts.add(textOf(element));
			}
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel(texts);
		int position = positionOf(selectedValue);
		if (position >= 0) {
			model.setSelectedItem(texts.get(position));
		}
		setModel(model);
	}

	//	Begin implementing TableCellEditor: the box edits its own cell (e.g. in the trading line)
	/**
	 * Returns this box as the editor component; it keeps its current selection.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		return this;
	}

	/**
	 * The localized text of the selected entry.
	 */
	public Object getCellEditorValue() {
		return getSelectedItem();
	}

	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		ChangeEvent event = new ChangeEvent(this);
		for (CellEditorListener listener : listenerList.getListeners(CellEditorListener.class)) {
			listener.editingStopped(event);
		}
		return true;
	}

	public void cancelCellEditing() {
		ChangeEvent event = new ChangeEvent(this);
		for (CellEditorListener listener : listenerList.getListeners(CellEditorListener.class)) {
			listener.editingCanceled(event);
		}
	}

	public void addCellEditorListener(CellEditorListener l) {
		listenerList.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}
	//	End implementing TableCellEditor
}
