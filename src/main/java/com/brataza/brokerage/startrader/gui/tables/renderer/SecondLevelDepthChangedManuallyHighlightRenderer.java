/*
 * Adds a move icon to one model column of the highlight renderer's output. After the parent
 * renders, applyMoveIcon maps the view row to the underlying WatchlistTableModel and finds the
 * row's first-level parent. It then works out the depth that applies to that parent and marks the
 * row lying that many rows below it. The constructor flag turns the icon off entirely.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.HighlightRenderer;
import com.brataza.brokerage.startrader.util.config.GlobalConf;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders a move icon in the depth cell of the second level row that lies at the entry's depth
 */
public class SecondLevelDepthChangedManuallyHighlightRenderer extends HighlightRenderer {

    private static final ImageIcon moveIcon = GlobalConf.getImageIcon("Move");

    protected boolean renderForSecondLevelDepthChangedManually;

    public SecondLevelDepthChangedManuallyHighlightRenderer(boolean showIcon) {
        super();
        renderForSecondLevelDepthChangedManually = showIcon;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus, int row, int col) {
        return applyMoveIcon(jtable, super.getTableCellRendererComponent(jtable, obj, isSelected, hasFocus,
                row, col), jtable.convertColumnIndexToModel(col), row);
    }

    /**
     * Expects the table model to be a TableModelMapper over a WatchlistTableModel and the
     * component to be a JLabel; otherwise the casts throw. The local int moveIcon shadows the
     * static icon, which is why the field is named with its class below.
     */
    private Component applyMoveIcon(JTable jtable, Component comp, int mcol, int row) {
        int moveIcon = 0;
        if (mcol == 21 &&
                renderForSecondLevelDepthChangedManually) {

            TableModelMapper tableModel = (TableModelMapper) jtable.getModel();

            // The row is converted twice: first by the JTable's row sorter, then by the mapper's
            // mapToRealModelIndex.
            row = jtable.convertRowIndexToModel(row);

            WatchlistTableModel realModel = (WatchlistTableModel) tableModel.getOriginalTableModel();


            int mappedRow = tableModel.mapToRealModelIndex(row);

            int idxFirstLevelRow = realModel.getFirstLevelRow(mappedRow);

            WatchlistTableModel.WatchlistEntry watchlistEntry = realModel.getWatchlistEntryAt(idxFirstLevelRow);

            // The model-wide depth is the default, and an entry whose depth was changed manually
            // uses its own value instead. For example, a parent at row 10 with depth 3 puts the
            // icon on row 13.
            int depth = realModel.getSecondLevelDepth();

            if (watchlistEntry != null && watchlistEntry.isSecondLevelDepthChangedManually()) {
                depth = watchlistEntry.getSecondLevelDepthChangedManually();
            }

            if ((mappedRow - idxFirstLevelRow == depth)) {
                moveIcon = 1;
            }
        }


        if (moveIcon != 0) {

            JLabel lbl = ((JLabel) comp);

            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setIcon(SecondLevelDepthChangedManuallyHighlightRenderer.moveIcon);
        } else {
            // Only the move icon is cleared, so an icon set by the parent renderer stays, while
            // the reused label does not carry the move icon over to other cells.
            if (((JLabel) comp).getIcon() == SecondLevelDepthChangedManuallyHighlightRenderer.moveIcon) {
                ((JLabel) comp).setIcon(null);
            }
        }
        return comp;
    }
}
