/*
 * Configuration entry under the key MemoryConfig holding a single integer size, which defaults to
 * 512. getCopy creates a new instance carrying the current size, and readFromCopy takes the size
 * back from another MemoryConfig, so an edited copy can be applied to this object. Passing any
 * other Configuration type fails with a ClassCastException.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.AbstractListenableConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.module.updater.data.configuration.MemoryConstants;

public class MemoryConfig extends AbstractListenableConfiguration
    implements MemoryConstants{

    public static final String CONFIG_KEY = "MemoryConfig";
    private int size = 512;

    public String getConfigurationKey() {
        return CONFIG_KEY;
    }

    public Configuration getCopy() {
        MemoryConfig mc = new MemoryConfig();
        mc.setSize(getSize());
        return mc;
    }

    public void readFromCopy(Configuration config) {
        int size = ((MemoryConfig) config).getSize();
        setSize(size);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
