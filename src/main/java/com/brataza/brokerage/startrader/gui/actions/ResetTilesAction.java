/*
 * Supplies the settings that AbstractResetTilesAction applies on a reset. The tile layout element
 * comes from the configuration key configuration.panels.TILESTRUCT.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;

import org.w3c.dom.Element;

public class ResetTilesAction extends AbstractResetTilesAction {

    public ResetTilesAction() {
        super("Reset");
    }

    @Override
    protected Element getPanelConfiguration() {
        return OSGiServices.get(IConfigurationService.class).getElement("configuration.panels.TILESTRUCT");
    }

    @Override
    protected void setOrderEntryPanelProperties() {
        // Orientation and pull-kurs panel visibility are copied from the configuration service
        // into the user configuration, each defaulting to true when the key is absent.
        boolean entrypanelVertical = OSGiServices.get(IConfigurationService.class).getBoolean(
                "configuration.panels.entrypanelvertical", true);
        OSGiServices.get(IUserConfiguration.class).setEntryPanelVertical(entrypanelVertical);
        boolean visible = OSGiServices.get(IConfigurationService.class).getBoolean("configuration.pullkurspanelvisible", true);
        OSGiServices.get(IUserConfiguration.class).setPullKursPanelVisible(visible);
    }
}
