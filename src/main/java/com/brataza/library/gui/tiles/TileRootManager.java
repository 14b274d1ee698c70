/*
 * Keeps a registry of TileRoot instances and applies operations across all of them: showing their
 * frames, pruning empty tiles, switching event catching on and off, and clearing them. Persistence
 * goes through the factory's externalizer. saveRoots hands it an array snapshot of the registered
 * roots. loadRoots first clears every root, then opens a TileFrame for each loaded frame root. The
 * main root is held apart from the vector and matters only to activateCatchers, and only when the
 * main-only flag is set.
 */
package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class TileRootManager{
	
	/**
	 * Registered roots in insertion order; getRoot(String) returns the earliest match, and
	 * getRoots and saveRoots copy the vector into a new array.
	 */
	protected Vector roots = new Vector();
	TileRoot mainRoot = null;
	protected boolean activateMainOnly = false;
	
	//Constructors

	public TileRootManager() {
	}
	
	public void setActivateMainRootOnly( boolean activateMain ){
		activateMainOnly = activateMain;
	}
	
	public boolean isActivateMainRootOnly(){
		return activateMainOnly;
	}
	
	public void addRoot( TileRoot root ){
		roots.add( root );
	}
	
	public void removeRoot( TileRoot root ){
		roots.remove( root );
	}
	
	public TileRoot getMainRoot() {
		return mainRoot;
	}

	public void setMainRoot(TileRoot theRoot) {
		this.mainRoot = theRoot;
	}
	
	public void clearRoots( boolean del ){
		// The loop ends only once every root has left the vector; clearRoot itself removes a root
		// only when it had no frame.
		while( !roots.isEmpty() )
			clearRoot( (TileRoot)roots.firstElement(), del );
	}
	
	public boolean containsRoot( TileRoot root ) {
		return ( root != null && roots.contains( root ) );
	}
	
	public void clearRoot( TileRoot root, boolean del ){
		// A root that had a frame is handled by disposing that frame; otherwise it is unregistered
		// and, when del is true, detached from its Swing parent.
		TileFrame frame = root.deleteFrameRoot();
		if( frame == null ){
			roots.remove( root );
			if( del && root.getParent() != null ) root.getParent().remove( root );
		}else
			frame.dispose();
	}
	
	public void loadRoots( Object theData ){
		// Existing roots are cleared and detached from their parents before loading, so saved and
		// current layouts are not mixed.
		clearRoots(true);
		TileRoot[] toLoad = TileFactory.getInstance().getExternalizer().load( theData );
		for( int i = 0; i < toLoad.length; i++ )
			if( toLoad[i].isFrameRoot() ){
				TileFrame tileFrame = TileFactory.getInstance().getTileFrame( toLoad[ i ] );
				// The window takes the bounds stored on the loaded root, which createRootNode
				// wrote from the enclosing frame.
				tileFrame.setBounds( toLoad[ i ].getBounds() );
				tileFrame.invalidate();
				tileFrame.validate();
			}
	}

	public Object saveRoots(){
		TileRoot[] allRoots = new TileRoot[ roots.size() ];
		roots.toArray( allRoots );
		return TileFactory.getInstance().getExternalizer().save( allRoots );
	}

	public void updateTiles(){
	}
	
	public void showFrames(){
		Enumeration enumeration = roots.elements();
		while( enumeration.hasMoreElements() )
			showFrame( (TileRoot)enumeration.nextElement() );
	}
	
	public void removeEmptyTiles(){
		Enumeration enumeration = roots.elements();
		while( enumeration.hasMoreElements() ){
			TileRoot nextRoot = (TileRoot)enumeration.nextElement();
			nextRoot.removeEmptyTiles( nextRoot.getContentTile() );
		}
	}
	
	public void showFrame( TileRoot theRoot ){
		
		if ( theRoot != null && theRoot.isFrameRoot() ){
			// A root already inside a root pane belongs to an existing window, whose parent must
			// be a TileFrame; otherwise the factory supplies a new frame sized to the root.
			JRootPane rootPane = SwingUtilities.getRootPane( theRoot );
			TileFrame frame = null;
			if( rootPane == null ){
				frame = TileFactory.getInstance().getTileFrame( theRoot );
				frame.setBounds( theRoot.getBounds() );
			} else {
				frame = (TileFrame)rootPane.getParent();
			}
			
			if( !frame.isVisible() ){
				frame.setVisible( true );
			}
		}

	}

	public void showFrame( String rootIdentifier ){
		showFrame( getRoot( rootIdentifier ) );
	}

	public TileRoot getRoot( BaseTile theTile ){
		// The search starts at the tile's parent and climbs, so it returns the nearest enclosing
		// TileRoot, or null when the tile has none.
		Component actContainer = theTile.getParent();
		while( actContainer != null ){
			if ( actContainer instanceof TileRoot ){
				return ( TileRoot ) actContainer;
			}
			actContainer = actContainer.getParent();
		}
		return null;
	}

	public TileRoot getRoot( String ident ){
		TileRoot tRoot = null;
		Enumeration enumeration = roots.elements();
		while( enumeration.hasMoreElements() && tRoot == null ){
			TileRoot nextRoot = (TileRoot)enumeration.nextElement();
			if ( ident.equals( nextRoot.getIdentifier() ) ){
				tRoot = nextRoot;
			}
		}
		return tRoot;
	}

	public TileRoot[] getRoots(){
		TileRoot[] allRoots = new TileRoot[ roots.size() ];
		roots.toArray( allRoots );
		return allRoots;
	}
	
	public void activateCatchers(){
		if ( activateMainOnly ){
			// deactivateCatchers switches off every root regardless of this flag.
			TileRoot mainRoot = getMainRoot();
			if ( mainRoot != null )
				mainRoot.catchEvents( true );
		}else{
			Enumeration enumeration = roots.elements();
			while( enumeration.hasMoreElements() )
				 ( (TileRoot)enumeration.nextElement() ).catchEvents( true );
		}		
	}
	
	public void deactivateCatchers(){
		Enumeration enumeration = roots.elements();
		while( enumeration.hasMoreElements() )
			( (TileRoot)enumeration.nextElement() ).catchEvents( false );
	}


	
}
