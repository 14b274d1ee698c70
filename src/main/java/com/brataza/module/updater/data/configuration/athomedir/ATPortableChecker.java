package com.brataza.module.updater.data.configuration.athomedir;

import com.brataza.module.updater.util.UpdaterConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Portable mode requires the javaws.ApplicationType property to equal PORTABLE_UPPER_CASE,
 * ignoring case, and also execute, read and write access to USER_DIR.
 */
public class ATPortableChecker {

    /**
     * Tests file system access for canExecute, canRead and canWrite for provided path
     *
     * @return true if can execute, read and write, false otherwise
     */
    public static boolean checkAccess(String path) {

        File f = new File(path);
        // For a directory, canExecute means it can be entered.
        return f.canExecute() && f.canRead() && f.canWrite();
    }

    public void ErrorAccessingUserDir() {

        System.out.println("Error: Not enough rights to write in "
                + ATHomeDirConstants.USER_DIR + " ! Switched to "
                + System.getProperty("user.home"));

        // The dialog is modal and blocks the calling thread until it is dismissed.
        JOptionPane.showMessageDialog(null,
                "Sie verfügen nicht über ausreichend Rechte im Ordner"
                        + ATHomeDirConstants.NEW_LINE
                        + ATHomeDirConstants.USER_DIR + " zu schreiben!"
                        + ATHomeDirConstants.NEW_LINE
                        + "Active Trader wird ihre Einstellungen in "
                        + System.getProperty("user.home") + " speichern!",
                "Fehler beim Schreiben", JOptionPane.ERROR_MESSAGE);

    }

    /**
     * Checks if the given application is a portable application.
     *
     * @return boolean
     */
    public static boolean isPortableApplication() {

        // The property is checked first, so no access check, file write or dialog happens unless
        // portable mode is requested.
        if (!ATPortableChecker.checkParamsForPortable())
            return false;
        boolean hasAccess = ATPortableChecker.checkAccess(ATHomeDirConstants.USER_DIR);
        if (hasAccess) {

            String directoryLocation = ATHomeDirConstants.USER_DIR
                    + ATHomeDirConstants.SLASH;

            File propertyFile = new File(directoryLocation
                    + ATHomeDirConstants.PORTABLE_PROPERTY_FILE_NAME);

            // The property file is generated with default settings if it is missing
            if (!propertyFile.exists()) {
                // The file is written only when it is missing, so an existing file is never
                // overwritten.
                ATPortableChecker.writeDefaultSettingsToPortablePropertyFile(propertyFile);
            }

            return true;
        }
        if (!hasAccess) {
            ATPortableChecker tempPortableChecker = new ATPortableChecker();
            tempPortableChecker.ErrorAccessingUserDir();
        }
        return false;
    }

    /**
     * Writes the default settings to the given portable property file
     *
     * @param f
     */
    public static void writeDefaultSettingsToPortablePropertyFile(File f) {
        try {

            String lines[] = ATHomeDirConstants.PORTABlE_PROPERTIES_TEMPLATE;
            // FileWriter uses the platform default charset. Line endings are CRLF on every
            // platform.
            BufferedWriter writer = new BufferedWriter(new FileWriter(f));
            try {
                for (String line : lines) {
                    writer.append(line);
                    writer.append("\r\n");
                }
            } finally {
                writer.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks if in start parameter for Portable Mode active.
     *
     * @return boolean
     */
    public static boolean checkParamsForPortable() {

        String paraValue = System.getProperty("javaws.ApplicationType");

        // The comparison ignores case, so "portable" also matches.
        if (paraValue != null && UpdaterConstants.PORTABLE_UPPER_CASE.equalsIgnoreCase(paraValue)) {

            return true;
        }

        return false;
    }
}
