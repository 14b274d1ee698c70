/*
 * Contract for a panel that lives in a Tile and is exposed as a Swing component, and that also
 * receives configuration change events through the listener type it extends. A panel can be saved,
 * reloaded either by a string identifier or from an XML element, duplicated through copy, and
 * closed. A separate boolean checkBeforeClose is declared alongside close.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.core.events.ConfigurationChangedListener;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;

import org.w3c.dom.Element;

public interface IBasePanel extends ConfigurationChangedListener {

	public String getIdentifier();
	
	/**
	 * Panel isVisible
	 * 
	 */
	public boolean isPanelVisible();

	/**
	 * Panel visibility
	 * 
	 * @param visibility
	 */
	public void setPanelVisibility(boolean visibility);
	
	/**
	 * the size of a tile
	 */
	public Dimension getSize();
	
	/**
	 * the size of a tile
	 * 
	 * @param dimension
	 */
	public void setPreferredSize(Dimension dimension);
	
	public JComponent getComponent();

	public void showActivation(boolean active);

	public Component getFirstFocus(boolean initial);

	public void fireInternalStateChanged();
	
	public Tile getTile();
	
	public int getDurationType();
	
	public String getTitle();
	
	public int getRefreshSource();
	
	public void save();
	
	/**
	 * This is one of two load overloads; the other reads its state from a DOM Element rather than
	 * an identifier string.
	 */
	public void load(final String identifier);
	
	public boolean checkBeforeClose();
	
	public void close();
	
	public IBasePanel copy();
	
	public void setSize(final Dimension dim);
	
	public void setIdentifier(final String identifier);
	
	public Dimension getInitialSize();
	
	public void load(final Element tile);
	
	public void setTitle(final String title);
	
	public void setPanelTitle(final String title);
	
	public String getInvisibleTitle();
	
}
