package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.controls.ColorChooser;
import com.brataza.lib.data.logservice.Logger;

import java.awt.Color;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Button that forwards selected colors to its color listeners.
 *
 */
public class ColorSelectionButton extends JButton implements ColorChooser.Listener
{
	static Logger logger = Logger.getLogger( ColorSelectionButton.class.getName() );

	LinkedList<Listener>  colorListeners = new LinkedList<Listener>();
	/**
	 * Identifies which color this button sets; it is passed to listeners unchanged.
	 */
	protected int place = 0;
	protected int viewIndex = 0;

	public interface Listener
	{
		public void colorChanged( Color color, int place, JComponent component  );
	}
	
	/**
	 * get the place that lets the button be identified
	 */
	public int getPlace()
	{
		return place;
	}
	
	/**
	 * set the place that lets the button be identified
	 */
	public void setPlace( int configurationObject )
	{
		this.place = configurationObject;
	}

	public void setViewIndex( int viewIndex )
	{
		this.viewIndex = viewIndex;
	}
	
	public int getViewIndex()
	{
		return viewIndex;
	}
	
	/**
	 * Class constructor
	 */
	public ColorSelectionButton()
	{
	}

	/**
	 * Class constructor
	 */
	public ColorSelectionButton( String label )
	{
		super( label );
	}


	/**
	 * (Aspect) a color has been selected
	 */
	@Override
	public void colorChanged( Color color )
	{
		// A listener that throws does not stop the rest from being notified; the exception is
		// logged.
		for (Listener listener: colorListeners )
		{
			try
			{
		  		listener.colorChanged( color, place, this );
			}
			catch( Exception ex )
			{
				logger.log( 1, ex );
			}
		}
	}
	
	/**
	 * add a color listener
	 */
	public void addColorListener( Listener listener )
	{
		// The same listener added twice is notified twice.
		colorListeners.add( listener );
	}

	/**
	 * remove a color listener
	 */
	public void removeColorListener( Listener listener )
	{
		// Removes only the first occurrence.
		colorListeners.remove( listener );
	}

}
