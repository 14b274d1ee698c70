/*
 * Reuses the PIN/TAN administration dialog to activate the session TAN and changes only the
 * request data it returns.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import javax.swing.JFrame;

/**
 * Dialog zur Aktivierung der Session-TAN; als Anfragedaten dient ein Einmalschlüssel.
 */
public class SessionTanActivateDialog extends PinTanAdministrationDialog {

    public SessionTanActivateDialog(JFrame parent, String title) {
        super(parent, title);
    }

    /**
     * Each call asks the value factory service for an ICSOneTimeKey value.
     */
    public Object getMobileTanRequestData() {
        return OSGiServices.get(ICSValueFactory.class).get(ICSOneTimeKey.class);
    }
}
