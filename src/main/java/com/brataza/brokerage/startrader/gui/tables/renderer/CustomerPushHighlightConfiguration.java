/*
 * Supplies push-highlight colours and the highlight decision from a BaseTableColorColumnModel
 * instead of the inherited defaults. Each colour getter asks that model for the row's colour at a
 * fixed index and ignores the column argument. A cell is highlighted only when its column supports
 * pushes, the value has not expired and the trend is nonzero.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.DefaultPushHighlightConfiguration;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

import java.awt.Color;

public class CustomerPushHighlightConfiguration extends DefaultPushHighlightConfiguration {

    protected BaseTableColorColumnModel colorColumnModel = null;

    public CustomerPushHighlightConfiguration(BaseTableColorColumnModel colorColumnModel) {
        this.colorColumnModel = colorColumnModel;
    }

    @Override
    public Color getDecreaseBackgroundColor(int row, int column) {
        return colorColumnModel.getColorByMIndex(row, 5, false, false);
    }

    @Override
    public Color getDecreaseForegroundColor(int row, int column) {
        return colorColumnModel.getColorByMIndex(row, 4, false, false);
    }

    @Override
    public Color getIncreaseBackgroundColor(int row, int column) {
        return colorColumnModel.getColorByMIndex(row, 3, false, false);
    }

    @Override
    public Color getIncreaseForegroundColor(int row, int column) {
        return colorColumnModel.getColorByMIndex(row, 2, false, false);
    }

    @Override
    public boolean shouldPushBeHighlighted(int row, int column, PushCSValue pcsv) {
        // The column check runs first, so pcsv is only read for push-supporting columns; a null
        // pcsv in such a column throws.
        return colorColumnModel.hasColumnPushSupportModelIndex(column) && !pcsv.isExpired() && getTrend(pcsv) != 0;
    }

}
