/*
 * A localized OK button marked as its panel's default button.
 */
package com.brataza.brokerage.startrader.gui.buttons;

//CLASS
public class OKButton
    extends NLSButton
{
    public OKButton()
    {
        super("GLOBAL.OK");
        setDefaultCapable(true);
        setDefaultPanelButton(true);
    }
}
