package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

/**
 * Stands a combo-box for enumerations
 * which fires a change to its display set if the user
 * changes the combo's value.
 */
public class PolicyAwareEnumComboBox extends EnumerationComboBox implements ItemListener {

	/**
	 * The display set that receives the changes.
	 */
	protected DisplaySet displaySet;
	
	/**
	 * To prevent many repeatable event of the same value
	 */
	String lastFiredValue = null;
	
	/**
	 * Dat index given to the event as an identifier of the source
	 */ 	
	int index; 	

	/**
	 * Creates an instance of the combo-box
	 * @param set process event chain
	 * @param values refers to dat values
	 * @param index input field index 
	 */
	public PolicyAwareEnumComboBox(DisplaySet set, IEnumerationValues  values, int index) {
		super(values);
		this.displaySet = set;
		this.index = index;
		// Policy 1 fires only on item changes. Otherwise a change fires on item changes without
		// focus, on focus loss, on mouse-caused actions and on each typed key.
		if ( displaySet.getFireChangePolicy()==1 ) {
		// Add only the item listener of this combo box
			addItemListener(this);	
	 	} else {
		  // Add listeners to ensure that the component act 
		  // as other value components
		    addItemListener( 
					new ItemListener(){
							public void itemStateChanged(ItemEvent e) {
								// While focused, item changes are left to the focus, mouse and key
								// handlers.
								if ( !hasFocus() )
									fireChange(0);
							}
					} );
		    addFocusListener(
				 new FocusListener(){
					public void focusGained(FocusEvent e){
					}

					public void focusLost(FocusEvent e){
						fireChange(0);
					}
				 }
		  );
		    addActionListener(
					new ActionListener(){
						public void actionPerformed(ActionEvent evt) {
							// Only actions caused by a mouse event fire a change
							if ( (EventQueue.getCurrentEvent() instanceof MouseEvent) && 
							      (evt.getActionCommand().equals(PolicyAwareEnumComboBox.this.getActionCommand())) ) {
							  fireChange(0);
							}
						}
				  }
		    );
		    // Fires a change on each typed key
		    addKeyListener(
					new KeyListener() {
						
				  public void keyTyped(KeyEvent e) {
					  fireChange(0);
				  }
				  
				  public void keyPressed(KeyEvent e) {
				  }

				  public void keyReleased(KeyEvent e) {
				  }
		    	
		    }		    	
		    );						        		   	   
		}
	}
	
	/**
	 * Gets the display set that receives the changes.
	 * @return DisplaySet the display set
	 */
	protected DisplaySet getDisplaySet() {
		return displaySet;
	}

	/**
	 * Gets a dat index given to the event as an identifier of the source
	 * that actually phase the event.
	 * @return int dat index
	 */
	protected int getIndex() {
		return index;
	}


	/**
	 * Fires the change of the selected value to the display set.
	 *
	 * @param evt state change invoked
	 * @see ItemListener#itemStateChanged(ItemEvent)
	 * @see #fireChange(int)
	 */
	public void itemStateChanged(ItemEvent evt) {
		fireChange(0);
	}

	/**
	 * Gets the selected value as a string and fires it to the display set
	 * if it differs from the value fired last.
	 *
	 * @param eventStatus event status (value changed or active changed)
	 */
	protected void fireChange(int eventStatus) {
	    Object selectedItem = getSelectedItem();
		// The selected item must not be null. Its toString is the value that gets fired.
		String objStr  = selectedItem.toString();
		// A value equal to the last fired one is dropped whatever the eventStatus. lastFiredValue
		// is updated only after the display set accepts the call, so a failed call is retried on
		// the next change.
		if ( (lastFiredValue==null)||(!lastFiredValue.equals(objStr)) ) {
			getDisplaySet().fireChange(getIndex(), objStr, eventStatus);
			lastFiredValue=objStr;
		}
	}


}
