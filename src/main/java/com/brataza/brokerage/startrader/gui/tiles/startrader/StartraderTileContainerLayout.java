/*
 * Writes diagnostics when the base tile container layout meets a component of an unexpected type.
 * It logs the offending component and its direct neighbours before and after it: title and panel
 * class for StartraderTile entries, the full structure for nested containers, and the string form
 * for anything else.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.library.gui.tiles.TileContainer;
import com.brataza.library.gui.tiles.TileContainerLayout;

import java.awt.Component;

/**
 * Layouts a StarTrader specific content of a tile container.
 */
public class StartraderTileContainerLayout extends TileContainerLayout
{
    static Logger logger = Logger.getLogger(StartraderTileContainerLayout.class.getName());

    /*
     * (non-Javadoc)
     * @see com.brataza.library.gui.tiles.TileContainerLayout#classCastError(com.brataza.library.gui.tiles.TileContainer, int, java.lang.String, java.lang.String)
     */
    protected void classCastError(TileContainer container, int pos, String direction, String supposedType)
    {
        // The component at the failing position is the one whose type did not match the expected
        // direction's type.
        Component act = container.getComponent(pos);
        // Logs the component count, layout direction, expected type and actual class in one entry.
        logger.log(1, "Fatal error while layouting tile container with " + container.getComponentCount() + "components in direction: " + direction + 
                    " - component nr. " + pos + " supposed to be " + supposedType + ": " + act.getClass().getName());
        if(act instanceof StartraderTile) {
            StartraderTile startraderTile = (StartraderTile)act;
            logger.log(1, "Title: " + startraderTile.getTitle());
            // getBasePanel() returns null before a BasePanel is added, so that case is logged as
            // "null".
            logger.log(1, "Content: " + (startraderTile.getBasePanel() == null ? "null" : startraderTile.getBasePanel().getClass().getName()));
        } else if(act instanceof TileContainer) {
            logger.log(1, act.toString());
            // A nested container gets its whole structure dumped, since the mismatch may come from
            // deeper down.
            TileContainer.showStruct((TileContainer)act);
        } else {
            logger.log(1, act.toString());
        }
        // Guards the lower neighbour: for pos 0 there is nothing before, so no "Before" entry is
        // written.
        if(pos > 0) {
            // Reuses act for the neighbour, so the same type checks as above apply to it.
            act = container.getComponent(pos - 1);
            logger.log(1, "Before (" + (pos - 1) + "): " + act.getClass().getName());
            if(act instanceof StartraderTile) {
                StartraderTile startraderTile = (StartraderTile)act;
                logger.log(1, "Title: " + startraderTile.getTitle());
                logger.log(1, "Content: " + (startraderTile.getBasePanel() == null ? "null" : startraderTile.getBasePanel().getClass().getName()));
            } else if(act instanceof TileContainer) {
                logger.log(1, act.toString());
                TileContainer.showStruct((TileContainer)act);
            } else {
                logger.log(1, act.toString());
            }
        }
        // Guards the upper neighbour: with 3 components and pos 2, 3 < 3 fails and no "After"
        // entry is written.
        if(pos + 1 < container.getComponentCount()) {
            act = container.getComponent(pos + 1);
            logger.log(1, "After (" + (pos + 1) + "): " + act.getClass().getName());
            if(act instanceof StartraderTile) {
                StartraderTile startraderTile = (StartraderTile)act;
                logger.log(1, "Title: " + startraderTile.getTitle());
                logger.log(1, "Content: " + (startraderTile.getBasePanel() == null ? "null" : startraderTile.getBasePanel().getClass().getName()));
            } else if(act instanceof TileContainer) {
                logger.log(1, act.toString());
                TileContainer.showStruct((TileContainer)act);
            } else {
                logger.log(1, act.toString());
            }
        }
    }
}
