package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.library.gui.tiles.IconBarLayout;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileHandle;
import com.brataza.library.gui.tiles.TileLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Tile that builds a frame around a basic panel.<br>
 * It can show a pushpin in its icon bar.
 * @see StartraderTileFrame
 */
public class StartraderTile extends Tile
{
    static Logger logger = Logger.getLogger(StartraderTile.class.getName());

	//! Default background of the tile.
	static Color BACKGROUND = (Color)UIManager.getDefaults().get("TileHeader.background");

    //! The panel represented by the tile.
    BasePanel content = null;
	
	//! Icon bar of the tile
	private JPanel operations;
    
	//! The pushpin button
	private JToggleButton pin = null;
	
	/**
	 * Constructs a StartraderTile.
	 */
	public StartraderTile()
	{
		setBorder(UIManager.getBorder("Tile.border"));
		setBackground(BACKGROUND);
	}
	
    /* (non-Javadoc)
     * @see com.brataza.library.gui.tiles.Tile#createLayout()
     */
    protected LayoutManager createLayout()
    {
        return new StartraderTileLayout();
    }

    /**
	 * Docks the content of the StartraderTile according to <code>dockIn</code>.
	 * This will call {@link BasePanel#docked(boolean)} on the content and
     * adjust the UI (hide/show the pushpin)
	 */
	void docked(boolean dockIn)
	{
		// The content is told first. The pushpin is shown only when undocked and only if
		// always-on-top is supported.
		if(content != null) {
			content.docked(dockIn);
		}
        if(Desk.isAlwaysOnTopSupported() && pin!=null)
        {
        	if(dockIn) {
        		operations.remove(pin);
        	} else {
        		// Index 1 puts the pin right after the tile handle, which initIconBar adds first.
        		operations.add(pin, 1);
	        	invalidate();
	        	validate();
        	}
        }
	}
	
	/**
	 * Makes the button a pushpin button.
	 * @param button the button to become the push pin
	 */
	public void setPushPin(JToggleButton button)
	{
		// Needs initIconBar to have run, since operations is used. Null takes the pin out of the
		// icon bar but keeps the reference in pin, so a later undock adds it again.
		if(button == null) {
			if(pin == null) {
				return;
			}
			operations.remove(pin);
		} else {
			if(pin != null) {
				operations.remove(pin);
			}
			// A new button replaces the old one at index 1, after the tile handle.
			pin = button;
			operations.add(pin, 1);
		}
		invalidate();
		validate();
	}

	/*
	 * (non-Javadoc)
	 * @see com.brataza.library.gui.tiles.Tile#initIconBar()
	 */
	protected JPanel initIconBar()
	{
		TileHandle th = TileFactory.getInstance().getTileHandle(this);
		operations = new JPanel(new IconBarLayout(0));
		operations.add(th.getComponent());
		return operations;
	}
	
	/* (non-Javadoc)
	 * @see com.brataza.library.gui.tiles.Tile#getInitialSize()
	 */
	@Override
	public Dimension getInitialSize()
	{
        // Size and title come from the BasePanel once one is added; before that the superclass
        // size and a null title are used.
        return (content == null ? super.getInitialSize() : content.getInitialSize());
	}
	
	/* (non-Javadoc)
	 * @see com.brataza.library.gui.tiles.Tile#getTitle()
	 */
	@Override
	public String getTitle()
	{
		return (content == null ? null : content.getTitle());
	}
	
	/**
	 * Returns the {@link BasePanel} within the Tile or null, if this Tile doesn't
	 * contain a BasePanel yet.
	 */
	public BasePanel getBasePanel()
	{
		return content;
	}
    
	/* (non-Javadoc)
	 * @see com.brataza.library.gui.tiles.Tile#addImpl(java.awt.Component, java.lang.Object, int)
	 */
	@Override
	protected void addImpl(Component comp, Object constraints, int index)
	{
		// Every BasePanel added becomes the content; a later one replaces the reference while the
		// earlier one stays a child.
		if(comp instanceof BasePanel) {
			content = (BasePanel)comp;
		}
		super.addImpl(comp, constraints, index);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.brataza.library.gui.tiles.Tile#paintSelection(java.awt.Graphics)
	 */
	protected boolean paintSelection(Graphics g)
	{
		// Without a Graphics one is fetched only if this tile and all its ancestors are visible;
		// false means none was available. Selection is shown through the background color, not
		// drawn on g.
		if(g == null) {
			boolean visibility = isVisible();
			Container parent = getParent();
			while(parent != null && visibility) {
				visibility &= parent.isVisible();
				parent = parent.getParent();
			}
			if(visibility) {
				g = getGraphics();
				if(g != null) {
					g.dispose();
				}
			}
		}
		if(g != null) {
			if(isVisible()) {
				setBackground(
					selected ? 
						(Color)UIManager.getDefaults().get("TileHeader.selectionBackground") :
						(Color)UIManager.getDefaults().get("TileHeader.background")
				);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Paints the title bar of the tile.<br>
	 * If the main component within this Tile is not null, the bar will stop at the top
	 * of the main component.
	 */
	protected void paintHeader(Graphics g)
	{
		try {
			if(isHeaderVisible()) {
				Component main = ((TileLayout)getLayout()).getMainComponent();
				if(main != null) {
					Rectangle rect = main.getBounds();
					// Fills from inset 2 down to the main component's top, e.g. main at y 24 gives
					// a bar 22 pixels high. Any exception is logged so painting goes on.
					g.fillRect(2, 2, getWidth() - 3, rect.y - 2);
				}				
			}
		} catch(Exception e) {
			logger.log(1, e);
		}
	}
}
