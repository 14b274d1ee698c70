package com.brataza.brokerage.startrader.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout, welches die erste Komponente des Containers centriert
 *
 */
public class CenterLayout implements LayoutManager {
	
	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

    /** 
     * Berechnung der preferred-Size des Containers
     * Es handelt sich hierbei um die bevorzugte Groesse der Komponente
     */
	public Dimension preferredLayoutSize(Container parent) {
		
		int width = 0;
		int height = 0;
		
		// Innere Einrueckung ermitteln
        Insets insets = parent.getInsets();
        // Insets are only added when getInsets returns non-null; every method here uses the same
        // guard.
        if (insets != null) {
            width = insets.left + insets.right;
            height = insets.top + insets.bottom;
        }

        // Add in child
        if (parent.getComponentCount() > 0) {
            // Only the first component contributes to the size; all others are ignored.
            Dimension preferredSize = parent.getComponent(0).getPreferredSize();
            width += preferredSize.width;
            height += preferredSize.height;
        }

        return new Dimension(width, height);
	}

    /** 
     * Berechnung der minimalen Groesse des Containers.
     * Dies ist die kleinste mögliche Groesse der Komponente.
     */
	public Dimension minimumLayoutSize(Container parent) {

		int width = 0;
		int height = 0;
		
        // Innere Einrueckung ermitteln
        Insets insets = parent.getInsets();
        if (insets != null) {
            width = insets.left + insets.right;
            height = insets.top + insets.bottom;
        }

        // Add in child
        if (parent.getComponentCount() > 0) {
            Dimension minimumSize = parent.getComponent(0).getMinimumSize();
            width += minimumSize.width;
            height += minimumSize.height;
        }

        return new Dimension(width, height);
	}

	/** 
     * Anpassung der Komponenten des Containers entsprechend des festgelegten Layouts
     * 
     * Diese Methode wird fuer dieses Layout nur fuer die 
     * erste Komponente durchgefuehrt. Alle anderen werden 
     * an (-1, -1) mit Groesse 0 verborgen.
     */
	public void layoutContainer(Container parent) {
		
		 int count = parent.getComponentCount();
	        // An empty container is left untouched.
	        if (count <= 0) return;
	        
	        Component child = parent.getComponent(0);
	        if (child != null) {

	            Dimension preferredSize = child.getPreferredSize();

	            // Ermitteln der verfuegbaren Groesse des Containers
	            int containerWidth = 0;
	            int containerHeight = 0;
	            int inset_x = 0;
	            int inset_y = 0;

	            Insets insets = parent.getInsets();
	            containerWidth = parent.getWidth();
	            containerHeight = parent.getHeight();
	            if (insets != null) {
	                inset_x = insets.left;
	                inset_y = insets.top;

	                containerWidth = containerWidth - (insets.left + insets.right);
	                containerHeight = containerHeight - (insets.top + insets.bottom);
	            }

	            // Berechnung der Position der Komponente
	            int x = inset_x + (containerWidth - preferredSize.width) / 2;
	            int y = inset_y + (containerHeight - preferredSize.height) / 2;

	            // Abspeichern der Groesse der Komponente
	            child.setBounds(x, y, preferredSize.width, preferredSize.height);
	        }

	        // Alle anderen verbergen
	        for (int i = 1; i < count; i++) {
	            child = parent.getComponent(i);
	            if (child != null) {
	                // Moved to (-1, -1) with zero size, so only the first component ever shows.
	                child.setBounds(-1, -1, 0, 0);
	            }
	        }        
	}
}
