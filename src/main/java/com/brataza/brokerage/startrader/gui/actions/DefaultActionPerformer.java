package com.brataza.brokerage.startrader.gui.actions;

import java.awt.event.MouseEvent;

/**
 * 
 * Diese Schnittstelle muss implementiert werden, wenn eine Komponente echte
 * Doppelklicks auswerten kann und die Ausfuehrung einer Default Section
 * verhindern will, die ueber einen Klick Link registriert ist.
 * 
 * 
 */
public interface DefaultActionPerformer
{
    /**
     * Liefert true, wenn die Default Section ausgefuehrt werden soll.
     * 
     * @param e Das MausEvent.
     * @return True, wenn die Default Section ausgefuehrt werden soll.
     */
    public boolean shouldPerformDefaultAction(MouseEvent e);
}
