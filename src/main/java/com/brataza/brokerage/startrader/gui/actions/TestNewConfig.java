/*
 * Always-enabled action that looks up the new configuration service through OSGiServices, asks it
 * to show a path with both arguments null, and reports 1.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationServiceNew;

import java.awt.event.ActionEvent;

public class TestNewConfig extends NoScopedAction {

    public TestNewConfig() {
        super("TanTurnOn");
    }
    
    protected int applicationActionPerformed(ActionEvent e)  throws Exception {
        OSGiServices.get(IConfigurationServiceNew.class).showPath((String) null, null);
        
        return 1;
    }

    protected boolean canPerform() {

        return true;
    }
    
    public int getExecutionMode() {
    	return 34;
    }
}
