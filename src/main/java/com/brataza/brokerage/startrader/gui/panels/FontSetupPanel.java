/*
 * Lets the user pick a font family from those installed on the machine and a size from a list or
 * typed in. getActFont builds a plain Font from the two current selections and returns the initial
 * font when it can't. With the component constructor, the initial font comes from that component,
 * which must not be null.
 */
package com.brataza.brokerage.startrader.gui.panels;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FontSetupPanel extends JPanel {
	Font initialFont = null;
	Component sourceComponent = null;

	public static final String []standardSizes = {"8", "9", "10", "12", "14", "20"};
	private JComboBox fontFamilyBox = new JComboBox();
	private JComboBox sizeBox = new JComboBox();
	
	public FontSetupPanel() {
		super();
		this.buildLayout();
	}
	
	/**
	 * This constructor builds the layout and takes the initial font from the source component.
	 */
	public FontSetupPanel(JComponent sourceComponent) {
		super();
		this.setInitialFont(sourceComponent.getFont());
		this.sourceComponent = sourceComponent;
		this.buildLayout();
		}
	
	private void buildLayout() {
		fontFamilyBox.setEditable(false);
		DefaultComboBoxModel mFonts =  new DefaultComboBoxModel(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	    fontFamilyBox.setModel(mFonts);
	    	    
	    DefaultComboBoxModel mSizes = new DefaultComboBoxModel(standardSizes);
	    sizeBox.setModel(mSizes);
	    // The size box is editable, so any size can be typed as well as the listed ones; its
	    // editor is narrowed to three columns.
	    sizeBox.setEditable(true);
	    
		Component comp = sizeBox.getEditor().getEditorComponent();
		if (comp instanceof JTextField) {
			JTextField text = ((JTextField)comp);
			text.setColumns(3);	    
		}
		add(fontFamilyBox);
		add(sizeBox);	
	}
	
	public void setInitialFont(Font font) {
		initialFont = font;
	}
	
	public Font getActFont() {
	    int fontSize;
	    Font actFont;
		try {
	      // The model starts on its first entry, so an untouched box gives size 8. Input such as
	      // "12.5" or an empty selection throws, and the catch returns initialFont instead, which
	      // is null after the no-argument constructor.
	      fontSize=Integer.parseInt(sizeBox.getSelectedItem().toString());
	      actFont = new Font(fontFamilyBox.getSelectedItem().toString(), Font.PLAIN, fontSize);
		} catch (Exception e) {
	      return initialFont;
	    }
	    return actFont;
	}
	
	public Font getInitialFont() {
		return initialFont;
	}
}
