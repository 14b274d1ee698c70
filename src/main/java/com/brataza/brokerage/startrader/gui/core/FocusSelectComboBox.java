/*
 * Editable combo box whose text editor is a FocusSelectTextField, with the ITextField text
 * accessors reading and writing that editor. Every constructor ends in initialize, which installs
 * the editor and the shared font and sets a 60-pixel preferred width. Mouse listeners are attached
 * to the editor component rather than to the combo itself.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.module.glue.corefunctions.fields.ITextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class FocusSelectComboBox extends JComboBox implements ITextField {

	/**
	 * Shared by every instance.
	 */
	static Font textFont = new Font("SansSerif", Font.PLAIN, 12);

	/**
	 * default constructor.
	 */
	public FocusSelectComboBox() {
		initialize();
	}

	/**
	 * Listeners go to the editor component, so clicks on the text part reach them.
	 */
	public void addMouseListener(MouseListener listener) {

		getEditor().getEditorComponent().addMouseListener(listener);
	}

	public void removeMouseListener(MouseListener listener) {
		getEditor().getEditorComponent().removeMouseListener(listener);
	}

	/**
	 * @return the component which may be updated when events arrive. For combo boxes this is the text component.
	 */
	public Component getEditComponent() {
		return getEditor().getEditorComponent();
	}

	public FocusSelectComboBox(ComboBoxModel aModel) {
		super(aModel);
		initialize();
	}

	public FocusSelectComboBox(Object[] items) {
		super(items);
		initialize();
	}

	public FocusSelectComboBox(Vector items) {
		super(items);
		initialize();
	}

	private void initialize() {
		setFont(FocusSelectComboBox.textFont);
		setEditable(true);
		setEditor(new FocusSelectComboBoxEditor());
		// Keeps the computed preferred height and replaces only the width.
		Dimension dim = getPreferredSize();
		dim.width = 60;
		setPreferredSize(dim);
	}

	/**
	 * Calcola la larghezza preferita in funzione della stringa specificata.
	 */
	public void setOptimalWidthFor(String stringToBeShown) {
		// The cast relies on the editor installed by initialize, whose component is a JTextField.
		JTextField textField = (JTextField) getEditor().getEditorComponent();
		FontMetrics font = textField.getFontMetrics(textField.getFont());
		char[] array = stringToBeShown.toCharArray();
		// The preferred width is the text's pixel width plus 30; for example, 70 pixels of text
		// gives a width of 100.
		int width = font.charsWidth(array, 0, array.length);
		width += 30;
		Dimension dim = getPreferredSize();
		dim.width = width;
		setPreferredSize(dim);
	}

	public void setTextValue(String s) {
		((JTextField) getEditor().getEditorComponent()).setText(s);
	}

	public String getTextValue() {
		return ((JTextField) getEditor().getEditorComponent()).getText();
	}

}
