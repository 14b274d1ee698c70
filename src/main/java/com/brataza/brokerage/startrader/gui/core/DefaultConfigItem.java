/*
 * Plain ConfigItem holding a name and a configured flag that can be toggled at any time.
 */
package com.brataza.brokerage.startrader.gui.core;

public class DefaultConfigItem implements ConfigItem {

    String configItemName;
    boolean configured;

    /**
     * The flag starts as given and changes only through setIsConfigured.
     */
    public DefaultConfigItem(String name, boolean isConfigured) {
        configItemName = name;
        configured = isConfigured;
    }

    @Override
    public String getConfigItemName() {
        return configItemName;
    }

    @Override
    public boolean isItemConfigured() {
        return configured;
    }

    @Override
    public void setIsConfigured(boolean configured) {
        this.configured = configured;
    }

    /**
     * Every item of this type reports itself as configurable, whatever its flag.
     */
    @Override
    public boolean canBeConfigured() {
        return true;
    }

    @Override
    public String toString() {
        return "DefaultConfigItem [" + configItemName + ", " + ", configured: " + configured + "]";
    }
}
