package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.lib.gui.laf.components.ATFieldBorder;
import com.brataza.library.gui.tiles.TileContainer;

/**
 * Tile container of Starttrader. It uses a {@link ATFieldBorder} as border.
 */
public class StartraderTileContainer extends TileContainer
{
    /**
     * Constructs a StartraderTileContainer.
     */
    StartraderTileContainer()
    {
        // Every container of this kind gets an ATFieldBorder when constructed.
        setBorder(new ATFieldBorder());
    }
}
