package com.brataza.brokerage.startrader.gui.core;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;
import com.brataza.util.nls.NLS;

import java.awt.event.KeyEvent;

/**
 * TextField that can substitute the PointSeperator by another
 * Character. <p>
 *
 * The expected Input is the PointSeperator of the System, but
 * it is possible to set another character.<p>
 *
 */

public class SeparatorTextField extends FocusSelectTextField {
    /**
     * Both separators are read once, at class load. A null or empty configuration or NLS value
     * makes class initialization fail.
     */
    public static final char DATE_SEPARATOR    =
        OSGiServices.get(IConfigurationService.class).getString("application.date.separator").charAt(0);
    public static final char DECIMAL_SEPARATOR =
        NLS.getNLS("GLOBAL.SEPARATOR.LIMIT").charAt(0);

    /**
     * Null means key events pass through unchanged.
     */
    private Character separator=null;
    private boolean decimalKeyPressed=false;

    public SeparatorTextField(char separator) {
        super();

        this.separator = new Character(separator);
    }

    /**
     * Leaves the separator null, so no substitution happens until setSeparator is called.
     */
    public SeparatorTextField() {
    }

    /**
     * This method sets another character than the default point separatoes<p>
     *
     * If not called for this Instance the Textfield behaves like the normal JTextField.<p>
     * @param separator Character which will be substituted
     */
    public void setSeparator(char separator) {
        this.separator = new Character(separator);
    }

    /**
     * Replaces the character typed with the decimal key of the numeric keypad
     * by the configured separator, if a separator is set.
     */
    @Override
    public void processKeyEvent(KeyEvent e) {

        // The keypad decimal key is remembered on KEY_PRESSED because the following KEY_TYPED
        // event carries only the character, not the key code. That typed character is then
        // replaced by the separator.
        if(separator!=null) {

            // Detect pressing of the decimal key at the Numeric Keyboard
            if(e.getID()==KeyEvent.KEY_PRESSED) {
                if(e.getKeyCode()==KeyEvent.VK_DECIMAL)
                    decimalKeyPressed=true;
                else
                    decimalKeyPressed=false;
                // Modify the enter of the decimal key to print the decimal separator
            }
            else if(e.getID()==KeyEvent.KEY_TYPED && decimalKeyPressed)
                e.setKeyChar(separator.charValue());
        }

        // Every event, modified or not, still reaches normal processing.
        super.processKeyEvent(e);
    }

    public static SeparatorTextField getDateInstance() {
        return new SeparatorTextField(DATE_SEPARATOR);
    }

    public static SeparatorTextField getDecimalInstance() {
        return new SeparatorTextField(DECIMAL_SEPARATOR);
    }

    public static SeparatorTextField getDateInstance(boolean selectOnFocus) {
        SeparatorTextField field = new SeparatorTextField(DATE_SEPARATOR);
        field.selectOnFocus(selectOnFocus);
        return field;
    }

    public static SeparatorTextField getDecimalInstance(boolean selectOnFocus) {
        SeparatorTextField field = new SeparatorTextField(DECIMAL_SEPARATOR);
        field.selectOnFocus(selectOnFocus);
        return field;
    }
}
