/*
 * Puts several transferables behind one Transferable by scanning them in the order they were
 * added. A flavor lookup stops at the first source that supports it, while the flavor list joins
 * the flavors of every source.
 */
package com.brataza.brokerage.startrader.gui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Combines several transferables, with earlier-added ones taking precedence for a flavor that more
 * than one supports.
 */
public class MultiTransferable implements Transferable {

    /**
     * Sources in insertion order, which is the order every lookup below scans.
     */
    private LinkedList trasferables = new LinkedList();

    public void addTransferable(Transferable transferable) {
        trasferables.add(transferable);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        Iterator i = trasferables.iterator();

        while (i.hasNext()) {
            Transferable transferable = (Transferable) i.next();
            if (transferable.isDataFlavorSupported(flavor)) {
                return transferable.getTransferData(flavor);
            }
        }

        // Reached when no source supports the flavor, including when none were added.
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        ArrayList list = new ArrayList();
        DataFlavor[] flavors;
        Iterator i = trasferables.iterator();
        while (i.hasNext()) {
            flavors = ((Transferable) i.next()).getTransferDataFlavors();
            // A source that returns null flavors adds nothing instead of failing.
            if (flavors != null) {
                for (int j = 0; j < flavors.length; j++) {
                    list.add(flavors[j]);
                }
            }
        }
        // Duplicates are kept: if two sources both offer flavor F, F appears twice here. With no
        // sources the array is empty.
        flavors = new DataFlavor[list.size()];
        list.toArray(flavors);
        return flavors;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        Iterator i = trasferables.iterator();

        while (i.hasNext()) {
            if (((Transferable) i.next()).isDataFlavorSupported(flavor)) {
                return true;
            }
        }

        // Also false when no transferables were added.
        return false;
    }

}
