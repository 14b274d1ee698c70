/*
 * Tracks the root whose identifier is "main" as it is added. A later root with that identifier
 * replaces the earlier one, and getMainRoot returns null until one is added.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.library.gui.tiles.TileRoot;
import com.brataza.library.gui.tiles.TileRootManager;

public class StartraderTileRootManager extends TileRootManager {
	TileRoot mainRoot = null;
	
	@Override
	public TileRoot getMainRoot(){
		return mainRoot;
	}
	
	@Override
	public void addRoot(TileRoot root){
		super.addRoot(root);
		if("main".equals(root.getIdentifier())) mainRoot = root;
	}		

}
