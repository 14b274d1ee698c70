package com.brataza.brokerage.startrader.gui.controls;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Diese Klasse ist eine Erweiterung der JComboBox und erlaubt auf einer
 * editierbaren ComboBox Autocompletion durchzuführen.
 * 
 */
public class AutoCompleteComboBox extends JComboBox implements KeyListener {
	/**
	 * Standard Konstruktor. Setzt die ComboBox auf editierbar.
	 */
	public AutoCompleteComboBox() {
		super();
		setEditable(true);
		// The listener goes on the editor component, because key events in an editable combo box
		// reach the editor field, not the combo box itself.
		getEditor().getEditorComponent().addKeyListener(this);
	}

	@Override
	public void keyTyped(KeyEvent e) {
		/* wird nicht gebraucht */
	}

	@Override
	public void keyPressed(KeyEvent e) {
		/* wird nicht gebraucht */
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Key codes VK_A to VK_Z and VK_0 to VK_9 equal the characters 'A'-'Z' and '0'-'9', so
		// only letter and digit keys complete; backspace or arrows leave the text alone.
		if ((e.getKeyCode() >= KeyEvent.VK_A && e.getKeyCode() <= KeyEvent.VK_Z) || (e.getKeyCode() >= KeyEvent.VK_0 && e.getKeyCode() <= KeyEvent.VK_9)) {
			String currentText = getText();
			int follower = currentText.length();
			if (follower > 0) {
				String newText = findFirstMatch(currentText);
				if (newText != null && !newText.equals(currentText)) {
					JTextComponent editorComponent = ((JTextComponent) this.getEditor().getEditorComponent());
					setText(newText);
					// setText selected everything; narrowing the selection to the appended tail
					// lets the next keystroke overwrite it. Typing "Ab" with item "Abc" selects
					// from 2 to 3.
					editorComponent.setSelectionStart(follower);
					editorComponent.setSelectionEnd(newText.length());
				}
			}
		}
	}

	/**
	 * Setzt den uebergebenen Text in der Anzeige und selektiert temporaer alle
	 * Zeichen, um ein ueberschreiben zu ermoeglichen.
	 * 
	 * @param text
	 *            Der uebergebene Text, der gesetzt werden soll.
	 */
	public void setText(String text) {
		JTextComponent editorComponent = ((JTextComponent) this.getEditor().getEditorComponent());
		editorComponent.setText(text);
		editorComponent.setSelectionStart(0);
		editorComponent.setSelectionEnd(text.length());
	}

	/**
	 * Gibt den in der ComboBox angezeigten Text zurueck.
	 * 
	 * @return Den angezeigten Text.
	 */
	public String getText() {
		JTextComponent editorComponent = ((JTextComponent) this.getEditor().getEditorComponent());
		return editorComponent.getText();
	}

	/**
	 * Returns the alphabetically first item that starts with text (case-sensitive), or null when
	 * none does.
	 */
	private String findFirstMatch(String text) {
		// Erzeuge eine Liste mit den ComboBoxitems
		ArrayList<String> elements = new ArrayList<String>(getItemCount());
		for (int i = 0; i < getItemCount(); i++)
			elements.add(getItemAt(i).toString());
		// Sortiere die Liste aufsteigend
		Collections.sort(elements);
		// Durchsuche die Liste nach einem Eintrag, der mit dem uebergebenen Text anfaengt.
		for (String element : elements)
			if (element.startsWith(text))
				return element;
		return null;
	}

}
