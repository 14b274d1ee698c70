/*
 * Paints a divider between tiles as a filled bar. When it sits inside a tabbed tile's tab pane, it
 * also draws border lines on those sides where it reaches the pane's content edges.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.lib.gui.laf.core.ATLookAndFeelOldConstants;
import com.brataza.library.gui.tiles.TabbedTile;
import com.brataza.library.gui.tiles.TileContainer;
import com.brataza.library.gui.tiles.TileDivider;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * StarTrader tile divider
 */
public class StartraderTileDivider extends TileDivider
{
    /**
     * Constructs a StartraderTileDivider.
     * @param container the tile container this divider belongs to
     */
    StartraderTileDivider(TileContainer container)
    {
        super(container);
    }
    

    @Override
    public void paint(Graphics g)
    {
        super.paint(g);

        // Null when the divider is not inside a tab pane; then only the filled bar is painted.
        JTabbedPane curatorTabPane = TabbedTile.getParentTab(this);
        
        // Fills with the graphics' current colour; the border colour is set only afterwards.
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // draws border lines where the divider touches the edges of the enclosing tab pane
        try{
			if(curatorTabPane != null){
	            // Both corners are converted to tab pane coordinates so they can be compared with
	            // the pane's edges.
	            Point start = SwingUtilities.convertPoint(this, 0, 0, curatorTabPane);
	            Point end = SwingUtilities.convertPoint(this, getWidth(), getHeight(), curatorTabPane);
	            
	            g.setColor(ATLookAndFeelOldConstants.BORDER_COLOR);
	            
	            if(container.getOrientation()==TileContainer.HORIZONTAL) {
	                // For a horizontal container the top edge is compared with the selected
	                // component's top, which lies below the tab headers, not with y 0.
	                Component c = curatorTabPane.getSelectedComponent();
	                Point loc = c.getLocation();
	                if(start.y==loc.y){
	                    g.drawLine(0, 0, getWidth()-1, 0);
	                }
	                // Example: pane height 400, divider at y 390 with height 10 gives end.y 400,
	                // so the bottom line is drawn.
	                if(end.y==curatorTabPane.getHeight()){
	                    g.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1);
	                }
	            }
	            else{
	                // For a vertical container the left and right sides are checked against x 0
	                // and the pane width.
	                if(start.x==0){
	                    g.drawLine(0, 0, 0, getHeight()-1);
	                }
	                if(end.x==curatorTabPane.getWidth()){
	                    g.drawLine(getWidth()-1, 0, getWidth()-1, getHeight()-1);
	                }
	            }
            }
        }
        catch (Exception e) {}
    }

}
