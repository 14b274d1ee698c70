/*
 * A localized cancel button whose action command is "exit".
 */
package com.brataza.brokerage.startrader.gui.buttons;

//CLASS
public class CancelButton
    extends NLSButton
{
    public CancelButton()
    {
        super("GLOBAL.CANCEL");
        setActionCommand("exit");
    }
}
