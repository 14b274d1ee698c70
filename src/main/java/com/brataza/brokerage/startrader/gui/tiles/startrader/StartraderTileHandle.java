/*
 * Renders the drag handle of a tile as a header button whose icon reflects the tile's state:
 * pressed while dragged, otherwise docked or undocked. Mouse and motion events go to the shared
 * TileManager, which is expected to call setDraggedState during a drag. paint compares the cached
 * docked flag with the tile and swaps the icon lazily, without overriding a pressed icon.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileHandle;
import com.brataza.library.gui.tiles.TileManager;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class StartraderTileHandle extends HeaderButton implements TileHandle {
	/**
	 * Last docked state seen by paint, so the icon is swapped only when the tile's state has
	 * changed since the previous paint.
	 */
	protected boolean docked = false;	
	public static Cursor handleCursor = new Cursor( Cursor.HAND_CURSOR );
	private Tile tile;
	// icon variants: 0 = docked, 1 = undocked, 2 = pressed
	private static final Icon dockedIcon = TileFactory.getInstance().createTileHandleIcon(0);
	private static final Icon undockedIcon = TileFactory.getInstance().createTileHandleIcon(1);
	private static final Icon pressedIcon = TileFactory.getInstance().createTileHandleIcon(2);
	
	public StartraderTileHandle(Tile tile){
		// The TileManager singleton receives all mouse and motion events, so dragging is handled
		// there rather than in this button.
		addMouseMotionListener(TileManager.getInstance());
		addMouseListener(TileManager.getInstance());
		this.tile = tile;
		setHorizontalAlignment(SwingConstants.CENTER);
		setToolTipText(NLS.getNLS("Tiles.tilemove.tooltip"));
		setCursor(handleCursor);
		// Needs the tile assigned above, because the icon choice reads tile.isDocked().
		setDraggedState(false);
	}
	
	public void setDraggedState(boolean dragged) {
		setIcon( dragged ? pressedIcon : tile.isDocked() ? dockedIcon : undockedIcon);
		setActive( false );
		// Repaints synchronously so the icon change is visible at once during a drag.
		paintImmediately(0,0,getWidth(),getHeight());
	}

	public Tile getTile() {
		return tile;
	}
	
	@Override
	public void paint(Graphics g) {
		// A pressed icon is left alone until setDraggedState(false) clears it.
		if( docked != tile.isDocked() && getIcon() != pressedIcon) {
			docked = tile.isDocked();
			setIcon( tile.isDocked() ? dockedIcon : undockedIcon);
			super.paint(g);
		}
		else
			super.paint(g);
	}

	@Override
	public Component getComponent() {
		return this;
	}
}
