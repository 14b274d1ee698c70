/*
 * Internal frame for a tile that, on every call to set its selection, also activates the panel of
 * the content tile's first child through the panel manager service.
 */
package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.BaseTile;
import com.brataza.library.gui.tiles.InternalTileFrame;

import java.beans.PropertyVetoException;

public class StartraderInternalTileFrame extends InternalTileFrame
{
    public StartraderInternalTileFrame(BaseTile tile)
    {
        super(tile);
    }

    @Override
    public void setSelected(boolean selected) throws PropertyVetoException
    {
        // The base class runs first, so a vetoed selection throws before any panel is activated.
        super.setSelected(selected);
        
        BaseTile content = getContentTile();
        StartraderTile t = (StartraderTile)content.getFirstTileChild();
        // A null first child means no tile is present yet, and then nothing is activated.
        if(t != null) {
            OSGiServices.get(IPanelManager.class).activatePanel(t.getBasePanel());
        }
    }
}
