package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.tables.editors.EditorActivatable;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Transparentes Panel, das bei Aufruf das in ihm enthaltene Textfeld (wird
 * ggfs. von abgeleiteten Klassen gesetzt) mit der Fokuskontrolle versieht, die
 * vom BlowDart-Editor zur Verfuegung gestellt wird.
 */
public class TransparentPanelWithEditor extends TransparentPanel
	implements EditorActivatable, TableCellEditor
{

	/**
	 * A single event is created on first use and reused for both stopped and canceled
	 * notifications.
	 */
	protected transient javax.swing.event.ChangeEvent changeEvent = null;

	/**
	 * Set by subclasses. While it is null, focus falls back to the panel, and
	 * getTextValue/setTextValue throw.
	 */
	protected JTextComponent tfEdit;

	/**
	 * ruft den super-Konstruktor auf und setzt dazu das Border "Transparent.border".
	 */
	public TransparentPanelWithEditor()
	{
		super();
		this.setBorder(UIManager.getBorder("Transparent.border"));
	}

	/**
	 * Liefert das enthaltene Eingabefeld.
	 */
	public JTextComponent getEdit()
	{
		return tfEdit;
	}

	/**
	 * Methode wird durch das Interface
	 * {@link com.brataza.brokerage.startrader.gui.tables.editors.EditorActivatable EditorActivatable}
	 * gefordert. Sie setzt den Blowdart auf das enthaltene Eingabefeld.
	 */
	public void requestFocus()
	{
		JTextComponent textComp = getEdit();
		if (textComp != null)
		{
			textComp.requestFocus();
		}
		else
		{
			super.requestFocus();
		}
	}

	public boolean hasFocus()
	{
		JTextComponent textComp = getEdit();
		if (textComp != null)
		{
			return textComp.hasFocus();
		}
		else
		{
			return super.hasFocus();
		}
	}

	/**
	 * leitet getippte Zeichen an das enthaltene Eingabefeld weiter.
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
		int condition, boolean pressed)
	{
		JTextComponent textField = getEdit();
		// Only KEY_TYPED is redirected; pressed and released keys take the normal bindings.
		if (e.getID() == KeyEvent.KEY_TYPED && textField != null)
		{
			requestFocus();
			// All text is selected before the character is dispatched, so the typed character
			// replaces the old content.
			textField.selectAll();
			if (textField instanceof com.brataza.brokerage.startrader.gui.core.FocusSelectTextField)
			{
				com.brataza.brokerage.startrader.gui.core.FocusSelectTextField fstf =
					(com.brataza.brokerage.startrader.gui.core.FocusSelectTextField) textField;
				boolean selectOnFocus = fstf.getSelectOnFocus();
				// selectOnFocus is switched off only around the dispatch, and its previous value
				// is restored afterward.
				fstf.selectOnFocus(false);
				textField.dispatchEvent(e);
				fstf.selectOnFocus(selectOnFocus);
			}
			else
			{
				textField.dispatchEvent(e);
			}
			// true marks the key as handled, so no other binding sees it.
			return true;
		}
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/**
	 * verschiebt die Koordinaten des MouseEvent auf das Eingabefeld.
	 */
	public void activatedAsEditorByMouse(MouseEvent event)
	{
		JTextComponent textField = getEdit();
		if (textField != null)
		{
			synchronized (getTreeLock())
			{
				// Only x is moved, to the field's rightmost pixel. A field at x=10 with width 50
				// and a click at x=3 gives dx=56, so the new x is 59.
				event.translatePoint(textField.getWidth() - 1 + textField.getX() - event.getX(), 0);
			}
			textField.requestFocus();
			textField.selectAll();
		}
	}

	/**
	 * setzt den anzuzeigenden Text.
	 */
	public void setTextValue(String s)
	{
		if (s != null)
		{
			// null leaves the old text. Leading and trailing blanks are dropped.
			tfEdit.setText(s.trim());
			tfEdit.selectAll();
		}
	}

	/**
	 * liefert den enthaltenen Text.
	 */
	public String getTextValue()
	{
		return tfEdit.getText();
	}

	/**
	 * liefert true, ist der Inhalt editierbar.
	 */
	public boolean isCellEditable(EventObject anEvent)
	{
		return true;
	}

	/**
	 * liefert true, um die Zeile zu aktivieren.
	 */
	public boolean shouldSelectCell(EventObject anEvent)
	{
		return true;
	}

	/**
	 * ruft fireEditingStopped auf und liefert true zurück.
	 */
	public boolean stopCellEditing()
	{
		// Always succeeds; the text is not checked before listeners are told.
		fireEditingStopped();
		return true;
	}

	public void cancelCellEditing()
	{
		fireEditingCanceled();
	}

	public void addCellEditorListener(CellEditorListener l)
	{
		// Stored in JComponent's listenerList as (class, listener) pairs.
		listenerList.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l)
	{
		listenerList.remove(CellEditorListener.class, l);
	}

	public CellEditorListener[] getCellEditorListeners()
	{
		return listenerList.getListeners(CellEditorListener.class);
	}

	protected void fireEditingStopped()
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CellEditorListener.class)
			{
				// Lazily create the event:
				if (changeEvent == null) changeEvent = new javax.swing.event.ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	/**
	 * setzt den anzuzeigenden Text und liefert sich selbst zurück, um ihn
	 * darzustellen.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column)
	{
		try
		{
			// A null value clears the field.
			this.setTextValue(value == null ? "" : value.toString());
		}
		catch (Exception ex)
		{
		}
		return this;
	}

	public Object getCellEditorValue()
	{
		return getTextValue();
	}

	protected void fireEditingCanceled()
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CellEditorListener.class)
			{
				// Lazily create the event:
				if (changeEvent == null) changeEvent = new javax.swing.event.ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
			}
		}
	}

}
