/*
 * Singleton editor panel that shows one checkbox per property of a ListOfCheckboxesConfig.
 * setConfiguration builds the checkboxes, keeps them in a map keyed by property key and sets their
 * state. getConfiguration copies each checkbox state back into the same configuration object and
 * returns it. Neither method uses the id argument.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.panels.model.CheckboxProperty;
import com.brataza.brokerage.startrader.gui.panels.model.ListOfCheckboxesConfig;
import com.brataza.util.nls.NLS;

import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ListOfCheckboxesConfigEditor extends JPanel implements ConfigurationEditor {

    private static ListOfCheckboxesConfigEditor instance = null;


	/**
	 * The editor behaves as a singleton.
	 */
	public static ListOfCheckboxesConfigEditor getInstance() {

		if ( instance == null ) {
			instance = new ListOfCheckboxesConfigEditor();
		}
		return instance;
	}


	protected Font font12 = new Font( "Dialog", Font.PLAIN, 12 );

    /**
     * Maps each property key to its JCheckBox; rebuilt only when setConfiguration gets a different
     * configuration object.
     */
    Map checkboxes = null;
	
	protected ListOfCheckboxesConfig config = null;

	public Configuration getConfiguration ( final String id ) {
	    
	    // Returns null until setConfiguration has stored a configuration. Every property key must
	    // have a checkbox, which holds when the properties are the ones the checkboxes were built
	    // from.
	    if ( config != null && checkboxes != null ) {
    	    Map properties = config.getProperties (); 
    	    Set keys = properties.keySet ();
    	    Iterator it = keys.iterator ();
    	    while ( it.hasNext () ) {
    	        String key = ( String )it.next();
    	        CheckboxProperty property = (CheckboxProperty)properties.get ( key ); 
    	        JCheckBox c = ( JCheckBox )checkboxes.get ( key );
    	        property.setChecked ( c.isSelected () );
    	    }
    	    return config;
	    }
	    return null;
		
	}
	

	public void setConfiguration ( final Configuration config, final String id ) {

		if ( config instanceof ListOfCheckboxesConfig  ) {
		    // Compared by reference: passing the same object again keeps the existing checkboxes
		    // and only updates their selection.
		    boolean componentsChanged = ( config != this.config );
		    this.config = ( ListOfCheckboxesConfig )config; 
    	    Map properties = this.config.getProperties (); 
		    if ( componentsChanged ) {
		        checkboxes = new HashMap ();
		        removeAll ();
		        repaint ();
		    }
		    Set keys = properties.keySet ();
		    Iterator it = keys.iterator ();
		    while ( it.hasNext () ) {
		        String key = ( String )it.next();
		        CheckboxProperty property = (CheckboxProperty)properties.get ( key );
		        JCheckBox c = null;
		        if ( componentsChanged ) {
    		        // Label, tooltip and description are NLS keys. A description adds a read-only
    		        // 12-point text area after its checkbox, and components appear in the map's
    		        // key order.
    		        c = new JCheckBox (NLS.getNLS(property.getLabelText()));
                    if (property.getTooltip()!=null) {
                        c.setToolTipText(NLS.getNLS(property.getTooltip()));
                    }
                    checkboxes.put ( key, c );
                    add (c);
    				if (property.getDescriptionText()!=null) {
                        JTextArea textArea = new JTextArea();
                        textArea.setText(NLS.getNLS(property.getDescriptionText()));
                        textArea.setFont(font12);
                        textArea.setEditable(false);
    				    textArea.setBackground(getBackground());
                        add(textArea);
    				}
		        } else {
		            c = (JCheckBox)checkboxes.get ( key );
		        }
		        c.setSelected ( property.isChecked () );
		    }
		    // The subclass hook runs only after a rebuild.
		    if ( componentsChanged )
		        addComponents ();
		        
		}

	}

	/**
	 * Hook for subclasses to add further components after the checkboxes were built.
	 */
	protected void addComponents (){
	}
	
	/**
	 * Use getInstance instead.
	 */
	protected ListOfCheckboxesConfigEditor() {
		init();
	}

    /**
     * This method initializes this class.
     */
    protected void init() {
		// Stacks the checkboxes and description areas vertically.
		setLayout ( new VerticalFlowLayout () );
    }

}
