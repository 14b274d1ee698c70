package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.lib.gui.laf.components.ATPixelBorder;

import java.awt.Insets;

import javax.swing.JTextArea;

/**
 * TextAreaDisplay -- this class is derived from JTextArea.<br>
 * It displays just simple text in an area (multiple lines possible)
 * to show a comment. By default the component receives focus
 * on FocusCycle traversal. The component is not editable.
 * 
 *
 */
public class TextAreaDisplay extends JTextArea implements Colors {
	/**
	 * Read by isFocusTraversable; true unless the boolean constructor passes false.
	 */
	private boolean focusTraversable = true;
	
	/**
	 * Constructor.<br>
	 * 
	 * @param focus true, if component should receive focus on focus traversal
	 */
	public TextAreaDisplay(boolean focus) {
		// Delegates to the no-argument constructor first, so setup runs before the focus flag is
		// set.
		this();
		focusTraversable = focus;
	}

	/**
   * Constructor.<br>
   * Component is uneditable.
	 */
	public TextAreaDisplay() {
		setupDisplay();
	}
	
	/**
	 * Constructor.<br>
   * Component is uneditable.
   * Component displays text given with parameter t.
	 * @param t text to be displayed in textarea
	 */
	public TextAreaDisplay(String t) {
		// This constructor takes no focus flag, so such areas are always focus traversable.
		super(t);
		setupDisplay();
	}
	
	/**
	 * does initial setup for this component to behave
	 * like a label.
	 */
	private void setupDisplay() {
 	  setBackground(BRIGHT_GRAY);
	  setEditable(false);
    setBorder(new ATPixelBorder(new Insets(2, 4, 3, 4)));
  }
  
	/**
	 * Returns whether this component can receive on FocusCycle traversal or not.
	 * @return true, if can receive, false otherwise
	 */
	@Override
	public boolean isFocusTraversable() {
		return focusTraversable;
	}

	/**
   * Requests that this Component get the input focus in actual window.
   *
   * @return true if this focus was transferred as result of calling this method
   *
   */
	@Override
	public boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}
}
