package com.brataza.brokerage.startrader.gui.core;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Container for an edit component with a square button on its right; either may be null.
 */
public class BaseTextEditWithButton extends JComponent {


    /**
     * Instanz du. Layoutmanager für zwei Componenten : Editfiled + Button
     * Layoutmanager positioniert immer :
     *       Editfield :  von links nach rechts, 
     *       Button : von rechts nach links
     */
    static protected final  InternalLayoutManager layout = new InternalLayoutManager();

    /**
     * Variable von derzeit zwei darstellbaren Componenten. Kann null. sein 
     * wird nicht gezeichnet. 
     */
    protected JComponent tfEdit;
    
    
    /**
     * Variable des ClickButton. Kann null sein. 
     * Wird nicht gezeichnet. 
     */
    protected JButton   button;

    /**
     * Erzeugt eine leere Instanz
     */
    public BaseTextEditWithButton() {
    }
    
    /**
     * Erzeugt eine Instanz
     */
    public BaseTextEditWithButton(JComponent tfEdit,JButton button) {
        
	 // The no-argument constructor sets neither components nor layout.
	 this.setComponents(tfEdit,button);
	 this.setLayout(layout);

    }
    
    /**
     * Initialisiert die darstellbaren Componenten. Alle einem Parameter mit
     * null zugeordnete Wert werden nicht gezeichnet.
     */

    protected void setComponents(JComponent tfEdit,JButton button) {
        
          this.tfEdit = tfEdit;
          this.button = button; 
          if(tfEdit!=null)        this.add(tfEdit);
          if(button!=null)        this.add(button);
    }
    
    /**
     * Uses the parent's background so the panel blends in, and falls back to its own when it has
     * no parent.
     */
    public Color getBackground() {        
        return getParent()==null?super.getBackground():getParent().getBackground();        
    }    
    
    public  JButton getButton() {
        return this.button;    
    }

    public  JComponent getTfEdit() {
        return this.tfEdit;    
    }

    /**
     *  Der Layoutmanager Ordnet 2 Componenten an. 
     *  Textfeld und ein Button
     */

    static protected  class  InternalLayoutManager  implements LayoutManager
    {
        
        /**
         * KEINE ADD METHODE IMPLEMENTIERT! (derzeit kein Einsatz) 
         */
        
        public void  addLayoutComponent(String name, Component comp) {}
        public void  removeLayoutComponent(Component comp) {}
     
        
        /**
         * Feld + Button, fixed Button, Feld groesser ok...
         */
 		public Dimension preferredLayoutSize(Container parent) {
 			// Only valid for BaseTextEditWithButton containers. The layout keeps no state, which
 			// lets one static instance serve all of them.
 			BaseTextEditWithButton textEdit = (BaseTextEditWithButton)parent;
 
 			Insets r = textEdit.getInsets();
            int w,h;
            w = r.left+r.right;
            h = r.top+r.bottom;

            // TextFeld    links (variable Grösse)
            if(textEdit.tfEdit!=null) {
                 Dimension tmp = textEdit.tfEdit.getPreferredSize();
                 w+=tmp.width; 
                 h+=tmp.height;
                 // The button is square, so it adds the field's height to the width. Example: a
                 // 100x20 field with a button gives width 120 plus insets.
                 if(textEdit.button!=null) w+=tmp.height;
            }
 			return new Dimension(w, h);
 
 		}

        
        /**
         * Feld + Button, fixed Button, Feld groesser immer ok...
         */
 		public Dimension minimumLayoutSize(Container parent) {
  			BaseTextEditWithButton textEdit = (BaseTextEditWithButton)parent;
 			
 			Insets r = textEdit.getInsets();

            int w = r.left+r.right;
            int h = r.top+r.bottom;
           
            // TextFeld    links (variable Grösse)
            if(textEdit.tfEdit!=null) {
                 Dimension tmp = textEdit.tfEdit.getMinimumSize();
                 w+=tmp.width; 
                 h+=tmp.height;
                 if(textEdit.button!=null) w+=tmp.height;
                
            }
 			return new Dimension(w, h);
 		}
         
		 
 		public void  layoutContainer(Container parent)
 		{
 			int pos;
 			BaseTextEditWithButton edit = (BaseTextEditWithButton)parent;
 			
 			int w = edit.getWidth();
 			int h = edit.getHeight();
 			Insets r = edit.getInsets(); 
 			int h_max =  h-(r.top+r.bottom);
 			Dimension d;
            
 			// Dimension of Button
 			if(edit.button!=null){
 				// Button side equals the inner height, so the button stays square at any height
 				// and is pinned to the right inset.
 				d = new Dimension((h_max),h_max);
 				pos = w-(r.right+d.width);
 				edit.button.setBounds(pos, r.top, d.width, d.height);            
 			}
 			else {d= new Dimension(0,0);}
 			
 			// Dimension of Edit
 			if(edit.tfEdit!=null){
 				pos = (r.left);
                
 				// The field takes all remaining width. Example: width 150, height 24, zero insets
 				// gives a 24x24 button at x=126 and a 126x24 field at x=0.
 				edit.tfEdit.setBounds(pos, r.top, 
 						w- ( (r.left+r.right) + d.width), h-(r.top+r.bottom));
             } 
 		}
    }
    
    
}
