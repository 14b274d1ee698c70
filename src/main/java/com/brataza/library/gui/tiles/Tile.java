package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.util.Collection;

import javax.swing.JPanel;

/*! The basic implementation of a BaseTile. Consists of a single component
 * as well as an icon bar.
 * This is the leaf node type in a tile spanned hierarchy. */
public class Tile extends BaseTile {

	// -- Members ---------------------------------------------------------------------------------------------------------
	
	protected boolean selected = false;
	
	protected JPanel iconBar = null;
	boolean headerVisible = true;

	// -- Constructor ---------------------------------------------------------------------------------------------------------
	
	public Tile()
	{ 
		// The layout must be set before the icon bar is added with the "Left" constraint.
		setLayout(createLayout()); 
		iconBar = initIconBar(); 
		addIconBar(iconBar);
		setOpaque(true);
	}
	
	/**
	 * Called from the constructor, so an override runs before subclass fields are initialized.
	 */
	protected JPanel initIconBar()
	{
		JPanel panel = new JPanel(); 
		panel.setLayout(new IconBarLayout(5));	
		
		// add the tile handle
		panel.add( TileFactory.getInstance().getTileHandle(this).getComponent() );
		return panel;
	}
	
	protected void addIconBar(JPanel panel)
	{ add(panel, "Left"); }
	
	protected LayoutManager createLayout(){ return new TileLayout(); }
	
	// -- Tile Functions ---------------------------------------------------------------------------------------------------------
	
	@Override
	public BaseTile findDeepestTile(Point p)
	{ return this; }
	
	
	public void setHeaderVisible(boolean visible)
	{
		if(getLayout() instanceof TileLayout)
		{
			TileLayout tlay = (TileLayout)getLayout();
			if(tlay.isHeaderVisible() != visible)
			{
				// Invalidates only on an actual change.
				tlay.setHeaderVisible(visible); invalidate();
			}
		}

		// Stored even when the layout is not a TileLayout.
		headerVisible = visible;
	}
	
	public boolean isHeaderVisible()
	{ return headerVisible; }
	

	/* Applies the component to the center area. */
	public void setMainComponent(Component c)
	{ add(c, "Main"); }
	
	/* Applies a component constraint check if the main component in the tile 
	 * is a TileChecker and returns its recommendation or true if there is none. */
	public boolean isDockable(Container tile)
	{
		Component c = getMainComponent();
		return c instanceof TileChecker ? ((TileChecker)c).isDockable(this, tile) : true;
	}

	public Component getMainComponent()
	{ return ((TileLayout)getLayout()).getMainComponent(); }



	public JPanel getIconBar()
	{ return iconBar; }
	
	public Tile getFirstTileChild()
	{ return this; }
	
	//always end tile hierarchy
	public void collectTiles(Collection coll)
	{ coll.add(this); }
	
	/**
	 * Only the main component is tested; recursive has no effect at this leaf level.
	 */
	public void collect(Class clazz, Collection coll, boolean recursive)
	{ Component c = getMainComponent(); if(clazz.isInstance(c)) coll.add(c); }
	
	/*! Override this function to describe the entity differently.
	 */
	@Override
	public String toString(){
	  
		return "Tile[" + getBounds() + "]";
	}
	
	/**
	 * Docked means this tile's root is the main root.
	 */
	public boolean isDocked(){ return TileFactory.getInstance().getTileRootManager().getMainRoot() == getTileRoot(); }

	public boolean isEmpty(){ return ((TileLayout)getLayout()).getMainComponent() == null; }

	/**
	 * Returns whether the state changed.
	 */
	public boolean setSelected(boolean selected)
	{
		// test
		boolean b = this.selected != selected;
		this.selected = selected;

		// repaint on change unless paintSelection() reports that the selection is handled already
		if(b && !paintSelection(null)) repaint();
		return b;
	}

	public boolean isSelected()
	{ return selected; }

	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		// Painted after the children so the selection lies on top.
		paintSelection(g);
	}

	/*! Paints the selection according to the Tile state. */
	protected boolean paintSelection(Graphics g)
	{ return false;	}

	@Override
	protected void paintHeader(Graphics g) { ; } //tile has no header
}
