package com.brataza.brokerage.startrader.gui.buttons;

import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import javax.swing.Icon;

public class NLSButton extends CButton
{
    //CONSTRUCTION

    /**
     * Creates a new instance of NLSButton
     */
    public NLSButton(String newNlsCaption) 
    {
        this(newNlsCaption, null);
    }

    public NLSButton(String newNlsCaption, Icon icon)
    {
        // The key itself is the initial text and stays the text if the lookup yields nothing.
        super(newNlsCaption, icon);
        setNlsCaption(newNlsCaption);
        getNLS();
    }

    private String nlsCaption;

    public void setNlsCaption(String newNlsCaption)
    {
        nlsCaption = newNlsCaption;
    }

    public String getNlsCaption()
    {
        return nlsCaption;
    }

    /**
     * Holt die NLS-Vorgaben und setzt Text und Mnemonic
     */
    public void getNLS()
    {
        String caption = getNlsCaption();

        // A null or empty key leaves the text unchanged.
        if (caption == null || caption.length() == 0)
        {
            return;
        }

        caption = NLS.getNLS(caption);

        // A null or empty lookup result keeps the key as the visible text.
        if (caption == null || caption.length() == 0)
        {
            return;
        }

        // ATTENTION: If changing order of the following, both commands, dependencies like
        // - retrieving mnemonic and
        // - retrieving text
        // have to be taken into account.
        char cMnemonic = StrUtil.getMnemonicChar(caption);
        // A result of 0 means the caption has no mnemonic marker, and any existing mnemonic is
        // kept.
        if (cMnemonic != 0)
        {
            setMnemonic(cMnemonic);
        }
        caption = StrUtil.stripMnemonicChar(caption);
        setText(caption);
    }
}
