/*
 * Supplies default behaviour for a configuration page: the settings and the activated component
 * are both null, and accept and reject do nothing. Preparing a view node only copies the
 * subclass's name onto that node.
 */
package com.brataza.brokerage.startrader.gui.configuration;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.core.IConfiguration;
import com.brataza.service.core.IConfigurationNode;
import com.brataza.service.core.IConfigurationSettings;

import java.awt.Component;

public abstract class AbstractConfiguration implements IConfiguration<IConfigurationSettings> {

    private static final Logger logger = Logger.getLogger(AbstractConfiguration.class);

    @Override
    public IConfigurationSettings getConfigurationSettings() {
        return null;
    }

    @Override
    public Component activate(IConfigurationSettings settings) {
        return null;
    }

    @Override
    public void prepareForView(IConfigurationNode configurationNode) {
        configurationNode.setName(this.getName());
    }

    @Override
    public void accept(IConfigurationSettings settings) {}

    @Override
    public void reject(IConfigurationSettings settings) {}

    /**
     * Each subclass supplies this; prepareForView writes it onto the configuration node.
     */
    protected abstract String getName();
}
