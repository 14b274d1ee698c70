package com.brataza.brokerage.startrader.util;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.Util;
import com.brataza.util.nls.NLS;

import java.util.StringTokenizer;

/**
 * Class to the check which java maschine is used.
 * 
 */
public class JavaMachine {

    /**
     * Comma-separated list, read once when the class is initialized.
     */
    private final static String supportedVersions = NLS.getNLS("supported.versions");

    /**
     * Method is used to check used java machine according to the supported version
     */
    public static boolean testVM () {
        String version = System.getProperty("java.version");
        String vendor  = System.getProperty("java.vendor");
        String os      = System.getProperty("os.name");
        boolean versionCheck = false;

        StringTokenizer st = new StringTokenizer(supportedVersions,",");
        while (st.hasMoreTokens()) {
            // Prefix match, so a token accepts every version string that begins with it.
            versionCheck |= version.startsWith(st.nextToken().trim());
        }

        // On Linux or macOS any vendor passes; elsewhere the vendor name must contain "sun". Both
        // operands of & are always evaluated.
        if (!(versionCheck & (Util.isLinuxOs() || Util.isMacOs() || vendor.toLowerCase().indexOf("sun")>-1))) {
            OSGiServices.get(UIService.class).getMessageHandler().showInternalError(NLS.getNLS("error.java.version", new String[]{version, vendor, supportedVersions}),null);
            return false;
        }
        return true;
    }
}

// end of class JavaMachine
