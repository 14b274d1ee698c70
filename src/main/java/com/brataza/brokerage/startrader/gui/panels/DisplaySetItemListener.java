package com.brataza.brokerage.startrader.gui.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This class provides a possibility to set properties automatically if a value of a combobox is changed
 */
public class DisplaySetItemListener implements ItemListener {

    protected int index;
    protected DisplaySet ods;

    public DisplaySetItemListener(int index, DisplaySet ods) {
        this.ods=ods;
        this.index=index;
    }

    @Override
    public void itemStateChanged(ItemEvent evt) {
        // Deselection events are ignored, so each selection change fires once. The item's toString
        // is passed as the value.
        if (evt.getStateChange() == ItemEvent.SELECTED ) {
            String val = evt.getItem().toString();
            if (ods != null) {
                // Policy 0 is none of the DisplaySet FIRE_CHANGE_POLICY constants.
                this.ods.fireChange(index, val, 0);
            }
        }
    }


}
