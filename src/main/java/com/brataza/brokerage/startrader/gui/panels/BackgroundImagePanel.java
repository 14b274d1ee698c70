package com.brataza.brokerage.startrader.gui.panels;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

/** 
 * A JPanel subclass that allows a background image to be painted.
 */
public class BackgroundImagePanel 
extends JPanel 
{
 	/******************************* ATTRIBUTES ****************************************/
 	Image image;
   	/**
   	 * One of NONE, SCALE, CENTER or CENTER_IF_FIT; any other value draws no image.
   	 */
   	int imageLayout;
 	
 	/** Image will be painted without any scaling. */
 	public static final int NONE = 0;
 	/** Image will be scaled to completely fill the panel */
 	public static final int SCALE = 1;
 	/** Image will be painted without scaling, centering it in the panel */
 	public static final int CENTER = 2;
 	/** Image will be centered in each direction it fits, otherwise placed at the inset */ 
 	public static final int CENTER_IF_FIT = 3;
 	
 	/******************************* METHODS *******************************************/
 	
 	/** 
 	 * Constructor for use with layout manager.
 	 * <P>
 	 * @param image Image to be shown.
 	 * @param imageLayout One of [ NONE, SCALE, CENTER, CENTER_IF_FIT ], image layout
 	 */
 	public BackgroundImagePanel( Image image, int imageLayout )
 	{
 		this.image = image;
 		this.imageLayout = imageLayout;
 	} 
 
 	public BackgroundImagePanel( Image image )
 	{
  		this( image, NONE );
 	} 
 
 	
 	/** 
 	 * Overridden from JPanel. 
 	 */
 	@Override
 	public void paintComponent( Graphics g )
 	{
 		// Paints the background first so the image is drawn on top of it.
 		super.paintComponent( g );
 	    
 	    Insets insets = getInsets();
 	    Dimension dim = getSize(); 
 	    
 	    switch( imageLayout )
 	    {
 			case NONE:
 			{
 			    // The panel itself is the image observer, so it repaints once the image has
 			    // finished loading.
 			    g.drawImage( image, insets.left, insets.top, this );
 			}
 			break;
 			
 			case SCALE:
 			{
 			    g.drawImage( image, 
 			    			 insets.left, 
							 insets.top,
 			             	 dim.width - insets.left - insets.right,
							 dim.height - insets.top - insets.bottom, 
							 this );
 			}
 			break;
 			
 			case CENTER:
 			{
				// Example: width 200, left and right insets 10, image 100 gives x = 10 + (180 -
				// 100) / 2 = 50; a larger image gives a negative offset and is cropped on both
				// sides.
				int x = insets.left + 
					    ( dim.width - insets.left - insets.right - image.getWidth( this ) ) / 2;
				int y = insets.top + 
						( dim.height - insets.top - insets.bottom - image.getHeight( this ) ) / 2;
				
				// Transparent pixels are filled with the panel background.
				g.drawImage( image, x, y, getBackground(), this ); 	
 			}
 			break;
 			
			case CENTER_IF_FIT:
			{
				int w = image.getWidth( this );
				int h = image.getHeight( this );
				
				int dim_w = dim.width - insets.left - insets.right;
				int dim_h = dim.height - insets.top - insets.bottom;
				
				int x, y;
				
				// Unlike CENTER, an image that is too large is never shifted left or up; it is
				// clipped on the right or bottom instead.
				if ( w <= dim_w )
				    x = insets.left + ( dim.width - insets.left - insets.right - w ) / 2;
				else
					// use the panels insets.left as the 'x' if the image doesn't fit
					x = insets.left;
				
				if ( h <= dim_h )
					y = insets.top + ( dim.height - insets.top - insets.bottom - h ) / 2;
				else
					// use the panels insets.top as the 'y' if the image doesn't fit
					y = insets.top;
				
				g.drawImage( image, x, y, this ); 	
			}
			break;
			
			default:
				return;
 	    }
 	}
 }
