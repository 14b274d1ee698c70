package com.brataza.brokerage.startrader.gui.panels;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * panel which uses a grid bag layout
 * allows adding components within a specific row and cell (col)
 */
public class ArrayPanel extends JPanel
{
    public static Insets INSETS_2 = new Insets( 2, 2, 2, 2 );
    public static Insets INSETS_0 = new Insets( 0, 0, 0, 0 );
    /**
     * Used by every add call that follows, so set it before adding components.
     */
    public Insets insets = INSETS_2;

    private static final Dimension EMPTY_SIZE = new Dimension(0, 0);

    /**
     * Zero-size filler that is kept below all other cells to absorb the spare space.
     */
    protected Component EMPTY = new Component() {
        @Override
        public Dimension getMaximumSize() {
            return EMPTY_SIZE;
        }
        @Override
        public Dimension getMinimumSize() {
            return EMPTY_SIZE;
        }
    };
    

    /**
     * create a standard array panel
     */
    public ArrayPanel()
    {
        super( new GridBagLayout() );
    }

    /**
     * create an array panel with the specified inset
     */
    public ArrayPanel( Insets insets )
    {
        this();
        this.insets = insets;
    }

    /**
     * create an array panel with the specified inset
     */
    public ArrayPanel( int top, int left, int bottom, int right )
    {
        this( new Insets( top, left, bottom, right ) );
    }

	
    /**
     * add a component to the array panel
     * @param comp   component to add
     * @param constraints
     */  
    @Override
    public void add( Component comp, Object constraints ) {
    	// The constraints argument is ignored; the component goes to column 0, on the row given by
    	// the current component count.
    	add( comp, 0, getComponentCount() );
	}
  
    @Override
    public Component add( Component comp) {
    	// Row is the component count, which includes the filler: the first add lands on row 0, the
    	// second on row 2, then rows 3, 4 and so on.
    	add( comp, 0, getComponentCount() );
    	return comp;
	}

    /**
     * add a component to the array panel
     * @param comp   component to add
     * @param cell_x column, left of the component cell, cols start at 0
     * @param cell_y row, upper of the component cell, rows start at 0
     */
    public void add( Component comp, int cell_x, int cell_y )
    {
        add( comp, cell_x, cell_y, 1, 1 );
    }
             
    /**
     * recursively search for a named component
     * 
     * @param container container to be searched
     * @param name name of the searched component
     * @return the searched component or null if not found
     */
    private Component findNamedComponent( Container container, String name ) {
    	// Searches from the last child back to the first, depth first; a child's own name is
    	// checked before its children, and the first match wins.
    	for ( int i = container.getComponentCount() - 1; i > -1; i-- ) {
    		Component comp = container.getComponent(i);
    		if ( comp.getName() != null ) {
    			if ( comp.getName().equals( name ) ) {
    				return comp;
    			}
    		}
    		if ( comp instanceof Container ) {
    			comp = findNamedComponent( (Container) comp, name );
    			if ( comp != null )
    				return comp;
    		}
        }
    	return null;
    }
    
    /**
     * search for a (named) component in the array panel
     * @param name the name of the searched component
     * @return the component, if the component with the specified name is not found
     *          null is returned
     */
    public Component findComponentByName( String name ) {
    	return findNamedComponent( this, name );
    }
       

	/**
     * add a component to the array panel
     * @param comp        component to add
     * @param cell_x      column, left of the component cell, cols start at 0
     * @param cell_y      row, upper of the component cell, rows start at 0
     * @param cell_width  width of the component cell in cols
     * @param cell_height height of the component cell in rows
     */
    public void add( Component comp, int cell_x, int cell_y, int cell_width, int cell_height )
    {
        add( comp, cell_x, cell_y, cell_width, cell_height, 1.0, 0.0 );
    }
	

    /**
     * add a component to the array panel
     * @param comp        component to add
     * @param cell_x      column, left of the component cell, cols start at 0
     * @param cell_y      row, upper of the component cell, rows start at 0
     * @param cell_width  width of the component cell in cols
     * @param cell_height height of the component cell in rows
     * @param weightx the weight in x-direction, also used for the y-direction
     * @param weighty not used
     */
    public void add( Component comp, int cell_x, int cell_y, int cell_width, int cell_height, double weightx, double weighty )
    {
        // weightx is used for both directions and weighty is not used; the component is inserted
        // at child index 0.
        add( comp, new GridBagConstraints( cell_x, cell_y, cell_width, cell_height, weightx, weightx, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, insets, 0, 0 ), 0 );
        // Re-adding the same filler moves it rather than duplicating it, so one filler always sits
        // at row 511, spanning the remaining columns.
        add( EMPTY, new GridBagConstraints( 0, 511, 0, 0, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, insets, 0, 0 ), 0 );
    }
}
