package com.brataza.brokerage.startrader.gui.tiles.startrader;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.DesktopTile;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;

import java.awt.Dimension;

/**
 * This is an extension of the {@link DesktopTile} for StarTrader.<br>
 * It loads the tiling preferences from the configuration
 * (via {@link IUserConfiguration#getDesktopHorizontalGridSize()} and
 * {@link IUserConfiguration#isDesktopSnapToBorder()}) on initialization
 * and whenever the configuration changes.
 *
 */
public class StartraderDesktopTile extends DesktopTile
                                   implements ConfigurationChangedListener
{
    /**
     * Constructs a StartraderDesktopTile.
     * It loads the tiling preferences from the configuration.
     */
    StartraderDesktopTile()
    {
        OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
        // Registers with the configuration service before applying the current values; close()
        // must be called to drop this registration again.
        loadFromConfig();
    }

    /**
     * Loads the tiling preferences.
     */
    private void loadFromConfig()
    {
        // Re-reads every snap flag and the grid size each time; runs from the constructor and on
        // every configuration change.
        IUserConfiguration userConf = OSGiServices.get(IUserConfiguration.class);
        setSnapToBorder(userConf.isDesktopSnapToBorder());
        setSnapToGrid(userConf.isDesktopSnapToGrid());
        setSnapToFrames(userConf.isDesktopSnapToFrames());
        int gridWidth = userConf.getDesktopHorizontalGridSize();
        int gridHeight = userConf.getDesktopHorizontalGridSize();
        // Width and height take the same configured value, so the grid cells are square.
        setGridSize(new Dimension(gridWidth, gridHeight));
    }

    /**
     * Any change reloads all tiling preferences; the event itself is not inspected.
     */
    public void configChanged(ConfigurationChangedEvent e)
    {
        loadFromConfig();
    }

    /**
     * Stops listening for configuration changes.
     */
    public void close()
    {
        OSGiServices.get(IUserConfiguration.class).removeConfigurationChangedListener(this);
    }
}
