package com.brataza.brokerage.startrader.gui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

import javax.swing.JPanel;

/**
 * MultiplyLayout, welches die Groesse des Containers bewertet und entsprechend des
 * daraus gefundenen Seitenverhaeltnisses ein anderes Layout waehlt
 */
public class MultiplyLayout implements LayoutManager2 {
    private LayoutManager currentLayout;
    private LayoutManager[] layouts = { null, null };
    /**
     * The width must exceed aspectRatio times the height for the first layout to be chosen.
     */
    private int aspectRatio = 3;

    /**
     * MultiplyLayout
     * @param root Panel, dessen Groesse die anfaengliche Auswahl bestimmt
     * @param coefficients Koeffizienten fuer das Tabellen-Layout
     */
    public MultiplyLayout(JPanel root, float[][] coefficients) {
        this(root, coefficients, 3);
    }
    
    /**
     * MultiplyLayout
     * @param root Panel, dessen Groesse die anfaengliche Auswahl bestimmt
     * @param coefficients Koeffizienten fuer das Tabellen-Layout
     * @param aspectRatio Verhaeltnis zwischen Breite und Hoehe
     */
    public MultiplyLayout(JPanel root, float[][] coefficients, int aspectRatio) {
        this(root,
             new PercentageLayout(coefficients, 0.005f, 0.005f),
             new TopdownLayout(5, 5), 
             aspectRatio);
    }

    /**
     * MultiplyLayout
     * @param root Panel, dessen Groesse die anfaengliche Auswahl bestimmt
     * @param firstLayout Layout, wenn die Breite das aspectRatio-fache der Hoehe uebersteigt
     * @param secondLayout Layout fuer alle anderen Faelle
     * @param aspectRatio Seitenverhaeltnis, ab dem das erste Layout gewaehlt wird
     */
     public MultiplyLayout(JPanel root, LayoutManager firstLayout, LayoutManager secondLayout, int aspectRatio) {
        this.aspectRatio = aspectRatio;
        this.layouts[0] = firstLayout;
        this.layouts[1] = secondLayout;
        
        // An unsized root is 0 x 0, and 0 > 0 is false, so the second layout is chosen.
        if (root.getWidth() > root.getHeight() * aspectRatio)
            currentLayout = layouts[0];
        else 
            currentLayout = layouts[1];
    }

     /** Fordert zum Layouten der Komponenten im Container aus.
      * Dies wird wann immer etwas Veraendert wird automatisch aufgerufen
      *
      * Layout fuer einen Container:
      * Arrangieren der Komponenten mit der Location und der Size innerhalb des uebergebenen Containers
      */    
    public void layoutContainer(Container parent) {
         // Seitenverhältnis AspectRatio (verhältnis zw. Breite und Hoehe) zur Auswahl der Layouts
        if (parent.getParent().getWidth() > parent.getParent().getHeight() *  aspectRatio)
            currentLayout = layouts[0];
        else 
            currentLayout = layouts[1];
        
        // The layout chosen just above depends on the size of parent's own parent, which must
        // therefore exist. With aspectRatio 3 and height 300, width 901 selects the first layout
        // and 900 the second.
        currentLayout.layoutContainer(parent);
    }

     public void addLayoutComponent(String name, Component comp) {
     }

     public void removeLayoutComponent(Component comp) {
     }

     /**
      * Components and constraints are not passed on to either inner layout.
      */
     public void addLayoutComponent(Component comp, Object constraints) {
     }

     public void invalidateLayout(Container target) {}
     public Dimension preferredLayoutSize(Container parent) {
         // Sizes come from whichever layout was selected last, so they can change once the next
         // layoutContainer switches layouts.
         return currentLayout.preferredLayoutSize(parent);
     }
     public Dimension minimumLayoutSize(Container parent) {
         return currentLayout.minimumLayoutSize(parent);
     }
     public Dimension maximumLayoutSize(Container target) {
         return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
     }
     public float getLayoutAlignmentX(Container target) {
         return 0.5f;
     }
     public float getLayoutAlignmentY(Container target) {
         return 0.5f;
     }
}
