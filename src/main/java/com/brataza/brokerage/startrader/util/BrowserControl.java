package com.brataza.brokerage.startrader.util;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens addresses in the browser of the operating system.
 */
public class BrowserControl {

    static Logger logger = Logger.getLogger(BrowserControl.class.getName());

    /**
     * Shows the url in the system browser. The desktop's browse function is used where the
     * platform offers it; otherwise, or for an address that is no valid URI, the platform's own
     * opener is started. A failure is logged and told to the user next to parent, which may be
     * null.
     *
     * @param url the address to show
     * @param parent the component the error message belongs to
     */
    public static void displayURL(String url, Component parent) {
        try {
            if (!browse(url)) {
                Runtime.getRuntime().exec(getOpenCommand(url));
            }
        } catch (Exception e) {
            logger.log(1, "Could not open " + url + " in the browser", e);
            OSGiServices.get(UIService.class).getMessageHandler().showNLSMessage("help.can.not.browse", parent);
        }
    }

    /**
     * @return false when the desktop cannot browse or the url is no valid URI
     */
    private static boolean browse(String url) throws Exception {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            return false;
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            return false;
        }
        Desktop.getDesktop().browse(uri);
        return true;
    }

    /**
     * The command that hands the url to the platform's default browser.
     */
    static String[] getOpenCommand(String url) {
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("windows")) {
            return new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
        }
        if (os.startsWith("mac")) {
            return new String[] { "open", url };
        }
        return new String[] { "xdg-open", url };
    }
}
