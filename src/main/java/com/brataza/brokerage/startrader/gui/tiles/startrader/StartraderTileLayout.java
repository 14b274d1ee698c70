/*
 * Configures the tile layout with a horizontal gap of 5, a vertical gap of 2 and zero header
 * margins. Added components that are JComponents get a field border with 2-pixel insets before
 * being passed to the superclass.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.gui.laf.components.ATFieldBorder;
import com.brataza.library.gui.tiles.TileLayout;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;

public class StartraderTileLayout extends TileLayout{
	static Logger logger = Logger.getLogger(StartraderTileLayout.class.getName());
	
	StartraderTileLayout(){
		setHAlign(1);
		setFirstLineAlign(0);
		setHGap(5);
		setVGap(2);
		setVHeaderMargin(0);
		setHHeaderMargin(0);
	}

	public void addMainLayoutCOmponent(Component comp){
		// Logged at level 2 on every call.
		logger.log(2, "StrartraderTileLayout: THis should probably not be done here");
		//setting field borders from here though is wrong...
		if(comp instanceof JComponent)
			((JComponent) comp).setBorder(new ATFieldBorder(new Insets(2,2,2,2)));
		super.addMainLayoutComponent(comp);
	}

}
