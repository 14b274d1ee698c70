/*
 * Applies the parent's quote highlighting to tables whose model is a TableModelMapper, reading
 * change markers from the QuoteTableModelDE that the mapper wraps.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.de;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.de.QuoteTableModelDE;

import javax.swing.JTable;

public class BestQuoteTableHighlightDE extends QuoteTableHighlightDE
{

    @Override
    public QuoteTableModelDE getQuoteTableModel(JTable table)
    {
        // If the table model is not a TableModelMapper, or its delegate is not a
        // QuoteTableModelDE, the cast throws ClassCastException.
        return  (QuoteTableModelDE)((TableModelMapper)table.getModel()).getDelegateModel();
    }
}
