/*
 * An internal frame that carries one BaseTile as both its content pane and the north pane of its
 * InternalTileFrameUI. It listens to its layered pane, and when the tile is removed from it, the
 * frame takes itself off its enclosing DesktopTile or simply disposes. dispose clears the tile
 * from the north pane before the usual cleanup.
 */
package com.brataza.library.gui.tiles;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class InternalTileFrame extends JInternalFrame
    implements ContainerListener
{

    public InternalTileFrame(BaseTile tile)
    {
        super(tile.getTitle(), true);
        desktopTile = null;
        ((InternalTileFrameUI)getUI()).setNorthPane(tile);
        setContentPane(tile);
        getLayeredPane().addContainerListener(this);
        // Setting the preferred size to the tile's current size makes pack keep the tile at its
        // present dimensions.
        tile.setPreferredSize(tile.getSize());
        pack();
    }

    /**
     * getUI is cast to InternalTileFrameUI in this class, so the look-and-feel defaults must map
     * this ID to that UI class.
     */
    public String getUIClassID()
    {
        return "InternalTileFrameUI";
    }

    public void componentAdded(ContainerEvent e)
    {
    }

    public void componentRemoved(ContainerEvent e)
    {
        if(e.getChild() == getContentTile())
        {
            // The enclosing DesktopTile is found through the component tree, not through the
            // desktopTile field.
            DesktopTile desktile = (DesktopTile)SwingUtilities.getAncestorOfClass(com.brataza.library.gui.tiles.DesktopTile.class, this);
            if(desktile != null)
                desktile.removeFrame(this);
            else
                dispose();
        }
    }

    public void dispose()
    {
        ((InternalTileFrameUI)getUI()).setNorthPane(null);
        super.dispose();
    }

    public BaseTile getContentTile()
    {
        return (BaseTile)getContentPane();
    }

    public DesktopTile getDesktopTile()
    {
        return desktopTile;
    }

    public void setDesktopTile(DesktopTile tile)
    {
        desktopTile = tile;
    }

    public JRootPane createRootPane(){
        return new JRootPane() {

            public Component createGlassPane()
            {
                return new HiddenGlassPane();
            }

        }
;
    }
    DesktopTile desktopTile;

    class HiddenGlassPane extends JPanel{


	HiddenGlassPane()
        {
            super.setVisible(false);
        }

        /**
         * Every later call is ignored, so the glass pane stays hidden for good and never lies over
         * the tile.
         */
        public void setVisible(boolean aFlag)
        {
        }

    }

}
