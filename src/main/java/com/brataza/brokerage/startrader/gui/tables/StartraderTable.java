/*
 * Extends the highlighting table with block-aware selection and editing, a selection that survives
 * model changes, administration columns with negative model indices, autoscroll for drag and drop,
 * tooltips and font and grid configuration. Each constructor ends in initialize. initialize
 * installs an anchor selection model or the inner BlockableSelectionModel, depending on the
 * unwrapped model present at that time. The blockedState bit flags are shared state: editCellAt
 * reads EDITING_BLOCKED, and the interval and clear methods of BlockableSelectionModel read
 * SELECTION_BLOCKED. BlockableSelectionModel stores selected rows as real model indices through a
 * TableModelMapper. tableChanged hands them to restoreSelection, which maps them back once a
 * non-delete change has cleared the selection. Selection changes, editor removal and restores
 * notify an attached BaseTable through fireInternalStateChanged.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.gui.actions.DefaultActionPerformer;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.tables.print.TablePrinter;
import com.brataza.service.print.IPrintable;

import java.awt.Font;
import java.awt.Point;
import java.awt.dnd.Autoscroll;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Basis-Tabelle für alle Anwendungen mit zahlreichen generellen Tabellen-Methoden.
 */
public class StartraderTable
        extends com.brataza.brokerage.startrader.gui.tables.HighlightTable
        implements Autoscroll, FontConfigurable, DefaultActionPerformer, IPrintable {
    static com.brataza.lib.data.logservice.Logger
            logger = com.brataza.lib.data.logservice.Logger.getLogger(StartraderTable.class.getName());

    /**
     * Constructors that take the flag set it after the superclass constructor has run; every other
     * constructor leaves it true.
     */
    private boolean anchorEnabled = true;
    /**
     * Automatische Rollbewegung bei der Auswahl oder der Verschiebung eines Eintrags, wenn dieser in den
     * Rand der aktuellen Sichtbarkeits-Region (visible cell area) kommt. I.d.R. die Anzahl an Pixeln
     * der höchsten Zeile.
     */
    private int autoscrollMargin;
    /**
     * When false, prepareRenderer passes null to the renderer for ICSValue cells that are null and
     * carry no error.
     */
    private boolean csvNullValuesShown = true;
    /**
     * Optional owner. When set, it receives fireInternalStateChanged on selection changes, editor
     * removal and selection restores, and it takes over getConfiguration and assignConfiguration
     * for mode 0.
     */
    protected com.brataza.brokerage.startrader.gui.tables.BaseTable baseTable = null;
    private com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel
            columnColorModel;
    private boolean tableSelectionVisible = true; // selection of table should be visible by default
    private java.awt.Cursor interactionBlockedCursor =
            com.brataza.brokerage.startrader.gui.core.Cursors.INTERACTION_BLOCKED_CURSOR;
    private java.awt.Cursor interactionUnblockedCursor =
            com.brataza.brokerage.startrader.gui.core.Cursors.INTERACTION_UNBLOCKED_CURSOR;
    /**
     * A single instance that every getAutoscrollInsets call overwrites and returns.
     */
    java.awt.Insets autscrollInsets = new java.awt.Insets(0, 0, 0, 0);
    /**
     * Bit flags for blockedState. ALL_BLOCKED is SELECTION_BLOCKED | EDITING_BLOCKED, and all
     * checks use bitwise AND, so any combination can be set.
     */
    public final static int NOTHING_BLOCKED = 0x00000000; // Default
    public final static int SELECTION_BLOCKED = 0x00000001;
    public final static int EDITING_BLOCKED = 0x00000002;
    public final static int ALL_BLOCKED = 0x00000003;
    /**
     * Names of the configurable fonts, exposed through getFontAttributes.
     */
    private String[] fontAttributes = {
            "HeaderFont",
            "TableFont"};
    private int blockedState = NOTHING_BLOCKED;
    /**
     * Model index reported by the column that shows a per-row selection checkbox. Any negative
     * model index is what isAdminColumn treats as an administration column.
     */
    public final static int SELECTION_CHECK_COLUMN = -1;

/**
 * The default constructor
 */
    public StartraderTable() {
        super();
                initialize();
    }

    /**
     * @param	anchorEnabled boolean
     */

    public StartraderTable(boolean anchorEnabled) {
        super();

        this.anchorEnabled=anchorEnabled;
        initialize();
    }

    /**
     * @param	dm TableModel
     * @param	tcm  TableColumnModel
     */
    public StartraderTable(TableModel dm, TableColumnModel tcm) {
        super(dm, tcm);
        initialize();
    }

    /**
     * @param	dm TableModel
     * @param	tcm  TableColumnModel
     * @param	anchorEnabled boolean
     */
        public StartraderTable(TableModel dm, TableColumnModel tcm, boolean anchorEnabled) {
            super(dm, tcm);
            this.anchorEnabled=anchorEnabled;

            initialize();
        }

    public StartraderTable(TableModel dm) {
        super(dm);
        initialize();
    }

public StartraderTable(TableModel dm, boolean anchorEnabled) {
    super(dm);
    this.anchorEnabled=anchorEnabled;

    initialize();
}

    /**
     * Initialisiert Farbmodell, Hervorhebung, Rollrand und Selektionsmodell.
     */
    private void initialize() {
        // autoscrollMargin copies the row height current at construction, so a later setRowHeight
        // or assignFontConfiguration does not change it.
        columnColorModel = new com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel();
        // Puts the highlight returned by the overridable createTableHighlight into slot 2 of the
        // inherited highlight renderer.
        highlightRenderer.setHighlight(2, createTableHighlight());
        autoscrollMargin = getRowHeight();

        // The selection model is chosen from the model set at construction. Replacing the model
        // later does not replace the selection model here.
        setSelectionModel(createTableListSelectionModel());
    }

    /**
     * Unwraps a TableModelMapper to look at the model underneath. Anchor-capable models get an
     * AnchorSelectionModel and every other model gets a BlockableSelectionModel.
     */
    public DefaultListSelectionModel createTableListSelectionModel() {
        TableModel model = getModel();

        if(model instanceof TableModelMapper)
            model = ((TableModelMapper)model).
                    getOriginalTableModel();

        if (model instanceof com.brataza.brokerage.startrader.gui.tables.model.IAnchorTableModel)
            return new com.brataza.brokerage.startrader.gui.tables.model.AnchorSelectionModel() {
                // Reads the table's current model on each call, not the one inspected when this
                // selection model was created.
                protected com.brataza.brokerage.startrader.gui.tables.model.IAnchorTableModel
                        getAnchorTableModel() {
                    return (com.brataza.brokerage.startrader.gui.tables.model.IAnchorTableModel)
                            StartraderTable.this.getModel();
                }
            };

        // default
        return new BlockableSelectionModel();
    }


    /**
     * This method allows setting your own class for highlighting data in the table
     */
    public com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight
            createTableHighlight() {
        // Striped rows by default; subclasses override this to supply another highlight.
        return new com.brataza.brokerage.startrader.gui.tables.renderer.StripeHighlight();
    }

    /**
     * Berechnet sowohl horizontal als auch vertikal die Rollbewegung.
     * Rollt, bis der Eintrag in seinem Rand (autoscrollMargin) sichtbar ist.
     *
     * @param point       the location of the cursor when the autoscroll was initiated
     */

    public void autoscroll(java.awt.Point point) {
        // the amount by which scrolling should occur in each direction
        int scrollTop = 0;
        int scrollLeft = 0;
        int scrollBottom = 0;
        int scrollRight = 0;

        // A direction scrolls only when the point lies within autoscrollMargin of that visible
        // edge and the table extends further in that direction.
        java.awt.Dimension dim = getSize();
        java.awt.Rectangle rect = getVisibleRect();

        int rectBottom = rect.y + rect.height;
        int rectRight = rect.x + rect.width;

        // calculate the scroll direction
        if ((point.y - rect.y <= autoscrollMargin) && (rect.y > 0))
            scrollTop = rect.y - point.y;
        if ((point.x - rect.x <= autoscrollMargin) && (rect.x > 0))
            scrollLeft = rect.x - point.x;
        // Example: margin 16, visible y 100..300 in a 1000-pixel-high table, point.y 290. Then
        // 300-290 = 10 ≤ 16, so scrollBottom = 290-100 = 190 and the rectangle handed on starts at
        // y 290.
        if ((rectBottom - point.y <= autoscrollMargin) && (rectBottom < dim.height))
            scrollBottom = point.y - rect.y;
        if ((rectRight - point.x <= autoscrollMargin) && (rectRight < dim.width))
            scrollRight = point.x - rect.x;

        // change the edges of the visible rectangle, and then set it
        rect.x += scrollRight - scrollLeft;
        rect.y += scrollBottom - scrollTop;

        // scrollRectToVisible forwards the request to the enclosing viewport; the table itself is
        // not resized.
        this.scrollRectToVisible(rect);
    }


    /**
     * Insets are measured from the component's outer edges, so each side adds the hidden part on
     * that side to the margin. Example: visible y 100..300 in a 1000-pixel table with margin 16
     * gives top 116 and bottom 1000-100-200+16 = 716, which marks 16-pixel bands just inside the
     * visible area.
     */
    public java.awt.Insets getAutoscrollInsets() {
        java.awt.Dimension dim = getSize();
        java.awt.Rectangle rect = getVisibleRect();

        autscrollInsets.top = rect.y + autoscrollMargin;

        autscrollInsets.left = rect.x + autoscrollMargin;
        autscrollInsets.bottom = dim.height - rect.y - rect.height + autoscrollMargin;
        autscrollInsets.right = dim.width - rect.x - rect.width + autoscrollMargin;

        return autscrollInsets;
    }


    protected boolean isProcessLayered(java.awt.Component component) {
        return false;
    }


    // Boot of supplied BaseTable-Object. If a table has a reference to it's Basetable, then a
    //   fireInternalStateChanged-Callback possible, which happens at selection-modify, editing.
    public void setBaseTable(BaseTable base) {
        baseTable = base;
    }


    public BaseTable getBaseTable() {
        return baseTable;
    }


    public java.awt.Cursor getInteractionBlockedCursor() {
        return interactionBlockedCursor;
    }


    public java.awt.Cursor getInteractionUnblockedCursor() {
        return interactionUnblockedCursor;
    }


    /**
     * Custom cursors take effect on the next setInteractionBlocked or setDefaultCursor call.
     */
    public void setInteractionBlockedCursor(java.awt.Cursor cur) {
        interactionBlockedCursor = cur;
    }


    public void setInteractionUnblockedCursor(java.awt.Cursor cur) {
        interactionUnblockedCursor = cur;
    }


    /**
     * Replaces the whole flag set rather than OR-ing into it, and updates the cursor at once.
     * Selection and editing checks see the new state on their next call.
     */
    public void setInteractionBlocked(int state) {
        blockedState = state;

        setDefaultCursor();
    }


    /**
     * Any set bit, whether selection or editing, shows the blocked cursor.
     */
    public void setDefaultCursor() {
        if (blockedState != NOTHING_BLOCKED)
            setCursor(getInteractionBlockedCursor());
        else
            setCursor(getInteractionUnblockedCursor());
    }


    public int getBlockedState() {
        return blockedState;
    }


    /**
     * Returns false while editing is blocked. Otherwise it drives the TableModelMapper's blocking
     * state around the inherited editCellAt, so the mapper is Blocked only while an editor is
     * active.
     */
    public boolean editCellAt(int row, int column, java.util.EventObject e) {
        TableModelMapper mapper = null;
        if (getModel() instanceof TableModelMapper)
            mapper = (TableModelMapper)getModel();

        // With EDITING_BLOCKED set, the mapper is released to NotBlocked and no editor starts.
        if ((blockedState & EDITING_BLOCKED) > 0) {
            if (mapper != null)
                mapper.setBlocked(TableModelMapper.BlockingState.NotBlocked);
            return false;
        }

        // The mapper is switched while the editor starts and blocked once editing is running.
        if(mapper != null)
            mapper.setBlocked(TableModelMapper.BlockingState.Switching);
        if(super.editCellAt(row, column, e)) {
            if(mapper != null)
                mapper.setBlocked(TableModelMapper.BlockingState.Blocked);
            return true;
        }

        // When the editor does not start, the mapper passes through Blocked and ends NotBlocked,
        // the same end state removeEditor leaves after an edit.
        if(mapper != null) {
            mapper.setBlocked(TableModelMapper.BlockingState.Blocked);
            mapper.setBlocked(TableModelMapper.BlockingState.NotBlocked);
        }

        return false;
    }


    public java.awt.Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        // The value is read through this class's getValueAt, so administration columns render the
        // Boolean row-selection state.
        Object val = getValueAt(row, column);

        // A null value that has an error is still passed on. Only error-free nulls are replaced by
        // null, and only while showCSVNullValues is false.
        if(val instanceof com.brataza.service.core.clientcore.csvalues.ICSValue)
            if(((com.brataza.service.core.clientcore.csvalues.ICSValue)val).isNull() &&
                    !showCSVNullValues() && !((com.brataza.service.core.clientcore.csvalues.ICSValue)val).hasError())
                val = null;

        boolean isSelected = isCellSelected(row, column);
        boolean rowIsAnchor = (selectionModel.getAnchorSelectionIndex() == row);
        boolean columnIsAnchor = (columnModel.getSelectionModel().
                getAnchorSelectionIndex() == column);
        // The focus border is drawn only on the cell that is the anchor in both the row and column
        // selection models, and only while the table has focus.
        boolean hasFocus = (rowIsAnchor && columnIsAnchor) && hasFocus();

        return renderer.getTableCellRendererComponent(this, val, isSelected, hasFocus, row, column);
    }


    public boolean showCSVNullValues() {
        return csvNullValuesShown;
    }


    public void setShowCSVNUllValues(boolean val) {
        csvNullValuesShown = val;
    }


    /**
     * The BaseTable is notified after the inherited handling has processed the selection change.
     */
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);

        if (baseTable != null)
            baseTable.fireInternalStateChanged();
    }


    /**
     * Once the editor is gone, releases a mapper that editCellAt left Blocked, then notifies the
     * BaseTable.
     */
    public void removeEditor() {
        super.removeEditor();

        if (getModel() instanceof TableModelMapper) {
            TableModelMapper mapper = (TableModelMapper)getModel();

            if (mapper != null && mapper.getBlocked() == TableModelMapper.BlockingState.Blocked)
                mapper.setBlocked(TableModelMapper.BlockingState.NotBlocked);
        }

        if (baseTable != null)
            baseTable.fireInternalStateChanged();
    }


    /**
     * Clicks outside any column or on the selection-check column do not trigger the default
     * action; clicks on any other column do.
     */
    public boolean shouldPerformDefaultAction(MouseEvent e) {
        int col = columnAtPoint(e.getPoint());

        if (col >= 0) {
            // Selection column is supposed not to allow to the callback of the mouse-click:
            if (convertColumnIndexToModel(col) == SELECTION_CHECK_COLUMN)
                return false;

            return true;
        }

        return false;
    }

    /** Checks, if a column is an administration column, which means, values from the administration-methods
     * may be used to display column-contents.
     */
    public boolean isAdminColumn(int col) {
        // Columns with a negative model index are administration columns. They are not editable,
        // and their class and values come from getAdminColumnClass and getAdminValue instead of
        // the model.
        return convertColumnIndexToModel(col) < 0;
    }


    public boolean isCellEditable(int r, int c) {
        if (isAdminColumn(c))
            return false;

        return super.isCellEditable(r, c);
    }


    /**
     * Only SELECTION_CHECK_COLUMN has a known class (Boolean); any other negative index gives
     * null.
     */
    protected Class getAdminColumnClass(int col) {
        switch (convertColumnIndexToModel(col)) {
            case SELECTION_CHECK_COLUMN:return java.lang.Boolean.class;
        }

        return null;
    }


    /** Prints the table by starting a {@link TablePrinter}.
     */
    public void print(String documentName) {
        new TablePrinter(this, documentName).start();
    }


    protected Object getAdminValue(int row, int col) {
        switch (convertColumnIndexToModel(col)) {
            // The checkbox value is computed from isRowSelected, so it follows the current
            // selection rather than stored data.
            case SELECTION_CHECK_COLUMN:return new Boolean(isRowSelected(row));
        }

        return null;
    }


    // Overwritten for selecting/deselecting events at the admin columns.
    public void changeSelection(int row, int col, boolean toggle, boolean extend) {
        // A plain click on the selection-check column becomes a toggle, so it adds or removes that
        // row instead of replacing the selection. Extending clicks keep their normal behaviour.
        if (convertColumnIndexToModel(col) == SELECTION_CHECK_COLUMN && !extend)
            toggle = true;

        super.changeSelection(row, col, toggle, extend);
    }


    // Overwritten for offset-management of administrative columns:
    public Class getColumnClass(int col) {
        if (isAdminColumn(col))
            return getAdminColumnClass(col);

        return super.getColumnClass(col);
    }


    public Object getValueAt(int row, int column) {
        if (isAdminColumn(column))
            return getAdminValue(row, column);

        return super.getValueAt(row, column);
    }

/**
 * Repaint specified row
 * @param row The row to repaint
 */
public void repaintRow(int row) {
    // Repaints the band from the row's first cell to its last, including intercell spacing, so the
    // whole row is refreshed with one repaint request.
    int lc = getColumnCount()-1;
    java.awt.Rectangle r = getCellRect(row, 0, true);
    java.awt.Rectangle r2 = getCellRect(row, lc, true);
    repaint(r.union(r2));
}


    protected String getHeaderTooltip(int col) {
        JTableHeader header = getTableHeader();

        // Header tooltips are looked up by model index, so they stay with a column when it is
        // moved in the view.
        if (header instanceof TableTooltipHeader) {
            int c = convertColumnIndexToModel(col);

            return ((TableTooltipHeader)header).getToolTipText(c);
        } else
            return null;
    }


    /**
     * Order of precedence: a non-empty renderer tooltip, then null for a null CSValue, then
     * localized text for the selection-check column, then the value's string form if non-empty,
     * and last the header tooltip.
     */
    protected String getCellToolTip(int column, int row, MouseEvent e) {
        // A renderer that gives the cell a tooltip of its own (alert state, second level, ...) is
        // heard first, as JTable does.
        java.awt.Component renderer = prepareRenderer(getCellRenderer(row, column), row, column);
        String rendererTip = renderer instanceof javax.swing.JComponent ? ((javax.swing.JComponent) renderer).getToolTipText() : null;
        if (rendererTip != null && rendererTip.length() > 0)
            return rendererTip;

        Object val = getValueAt(row, column);

        // A null CSValue yields no tooltip at all, not even the header's.
        if (val instanceof com.brataza.service.core.clientcore.csvalues.CSValue)
            if (((com.brataza.service.core.clientcore.csvalues.CSValue)val).isNull())
                return null;

        if (val != null) {
            // Values in the selection-check column are the Booleans built by getAdminValue, so the
            // cast holds there.
            if (convertColumnIndexToModel(column) == SELECTION_CHECK_COLUMN)
                if (((Boolean)val).booleanValue())
                    return com.brataza.util.nls.NLS.getNLS("table.selection.true");
                else
                    return com.brataza.util.nls.NLS.getNLS("table.selection.false");

            String toolTipText = String.valueOf(val);

            if (toolTipText.length() > 0)
                return toolTipText;
        }

        return getHeaderTooltip(column);
    }


    /**
     * Lets an AnchorSelectionModel prepare before the inherited update and restore after it. The
     * finally block runs even if the update throws.
     */
    public void tableChanged(TableModelEvent e) {
        ListSelectionModel sModel = getSelectionModel();
        if (sModel instanceof com.brataza.brokerage.startrader.gui.tables.model.AnchorSelectionModel)
            ((com.brataza.brokerage.startrader.gui.tables.model.AnchorSelectionModel)sModel).prepareForUpdate();

        try {
            super.tableChanged(e);
        } finally {
            // Deletes are excluded so that removed rows are not reselected. For other changes, a
            // selection the update left cleared is rebuilt from the saved real-model indices.
            if (e.getType() != TableModelEvent.DELETE)
                if (sModel instanceof RestoreableSelectionModel) {
                    RestoreableSelectionModel sm = (RestoreableSelectionModel)sModel;
                    // If the selection has been cleared by the change, restore the saved one.
                    if (sm.isCleared() && sm.getSavedSelection() != null) {
                        restoreSelection(sm);

                        if (baseTable != null)
                            baseTable.fireInternalStateChanged();
                    }
                }

            if (sModel instanceof com.brataza.brokerage.startrader.gui.tables.model.AnchorSelectionModel)
                ((com.brataza.brokerage.startrader.gui.tables.model.AnchorSelectionModel)sModel).restoreSelection();
        }
    }


    /**
     * Runs under the selection model's monitor, the same lock its synchronized methods use. It
     * raises the restore counter so that saveSelection, triggered by each addSelectionInterval,
     * keeps the saved list instead of overwriting it part way through.
     */
    protected void restoreSelection(RestoreableSelectionModel sModel) {
        TableModelMapper mapper = null;

        if (getModel() instanceof TableModelMapper)
            mapper = (TableModelMapper)getModel();

        synchronized (sModel) {
            sModel.incRestoreCounter();

            try {
                // Map the saved model indices back to view indices:
                int[] storedSel = sModel.getSavedSelection();

                if (storedSel != null)
                    for (int i = 0; i < storedSel.length; i++) {
                        try {
                            if (storedSel[i] >= 0) {

                                // Saved indices are real model indices, and the mapper turns each
                                // back into a view index; -1 means the row is not shown and it is
                                // skipped. Example: saved 5 mapped to view 2 reselects row 2.
                                int visIndex = (mapper != null ? mapper.inverseRealMapIndex(storedSel[i]):storedSel[i]);

                                if (visIndex > -1)
                                    sModel.addSelectionInterval(visIndex, visIndex);
                            }
                        } catch (Exception ex) {
                            // A failing index is logged and skipped, so the rest of the selection
                            // is still restored.
                            logger.log(1, ex);
                        }
                    }
            } finally {
                // The decrement sits in finally so that a failure cannot leave the model stuck in
                // restore mode.
                sModel.decRestoreCounter();
            }
        }
    }


    public String getToolTipText(MouseEvent event) {
        Point p = event.getPoint();

        int hColIndex = columnAtPoint(p);
        int rowIndex = rowAtPoint(p);

        if (hColIndex == -1 || rowIndex == -1)
            return getToolTipText();

        return getCellToolTip(hColIndex, rowIndex, event);
    }


    public com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel
         getColumnColorModel() {
        return columnColorModel;
    }


    // Callback from the colorizing system
    public void colorConfigurationChanged(
            com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel model) {
        // Replaces the whole color model and repaints so every row picks up the new colors.
        columnColorModel = model;
        repaint(); //recolor rows
    }


    // Callback from the colorizing system
    public void initColorConfig(BaseTable createdFromTable) {
        // Initialises the current color model from the given BaseTable; loadColorConfig does the
        // same and also passes the given column list.
        columnColorModel.initColumnColorModel(createdFromTable);
    }


    // Callback from the colorizing system
    public void loadColorConfig(BaseTable createdFromTable, List listColumns) {
        columnColorModel.initColumnColorModel(createdFromTable, listColumns);
    }


    // Callback from the colorizing system
    public boolean isColorModelInit() {
        return columnColorModel.isInit();
    }


    public boolean isTableSelectionVisible() {
        return tableSelectionVisible;
    }


    public void setTableSelectionVisible(boolean tableSelectionVisible) {
        this.tableSelectionVisible = tableSelectionVisible;
    }


    public String[] getFontAttributes() {
        return fontAttributes;
    }


    /**
     * Only mode 0 is handled. It is delegated to the BaseTable when one is attached; otherwise the
     * table's own font and grid settings go into a new keeper. Every other mode returns null.
     */
    public com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper getConfiguration(int modus) {
        switch (modus) {
            case 0:
                com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper tcc = null;

                if (baseTable != null)
                    tcc = baseTable.getConfiguration(modus);
                else
                    tcc = getFontConfiguration(new com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper());

                return tcc;
        }

        return null;
    }


    /**
     * Mode 0 mirrors getConfiguration; every other mode is ignored.
     */
    public void assignConfiguration(com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper
            config, int modus) {
        switch (modus) {
            case 0:
                if(baseTable != null)
                    baseTable.assignConfiguration(config, modus);
                else
                    assignFontConfiguration(config);
            return;
        }
    }


    public com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper
            getFontConfiguration(com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper
            properties) {
        // Key hGrid stores the vertical-line flag and vGrid the horizontal one.
        // assignFontConfiguration reads them back with the same pairing, so a stored configuration
        // restores the same lines.
        properties.putObject("TableFont", getFont());
        properties.putObject("hGrid", String.valueOf(getShowVerticalLines()));
        properties.putObject("vGrid", String.valueOf(getShowHorizontalLines()));
        // The spacing is stored as a Dimension object, while the line flags and the row height are
        // stored as strings.
        properties.putObject("Dimension", getIntercellSpacing());
        properties.putObject("RowHeight", String.valueOf(getRowHeight()));
        return properties;
    }


    public void assignFontConfiguration(com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper
            values) {
        try {
            Boolean boolVLines = values.getBooleanValue("vGrid");
            Boolean boolHLines = values.getBooleanValue("hGrid");

            // Grid settings apply only when both flags are present. Intercell spacing becomes 1
            // pixel in each direction whose lines are shown, e.g. vertical lines only gives (1,
            // 0).
            if( boolVLines != null && boolHLines != null) {
                setIntercellSpacing(new java.awt.Dimension( boolHLines.booleanValue() ?1:0,
                        boolVLines.booleanValue() ?1:0) );
                setShowHorizontalLines( boolVLines.booleanValue() );
                setShowVerticalLines( boolHLines.booleanValue() );
            }

            Integer rowH = values.getIntegerValue("RowHeight");

            // A missing value or -1 leaves the current row height.
            if (rowH != null && rowH.intValue() != -1)
                setRowHeight( rowH.intValue() );

            Object obj = values.getObject("TableFont");
            if(obj != null)
                setFont((Font)obj);
        } catch(Exception e) {
            logger.log(1, e);
        }
    }


/**
 * Selection model whose interval and clear methods do nothing while the enclosing table's
 * blockedState has SELECTION_BLOCKED. After each change it keeps a copy of the selected rows as
 * real model indices for restoreSelection.
 */
protected class BlockableSelectionModel
        extends DefaultListSelectionModel
        implements com.brataza.brokerage.startrader.gui.tables.RestoreableSelectionModel {
    /**
     * Set true only by clearSelection and reset by any saving change; tableChanged restores only
     * while it is true.
     */
    private boolean cleared = false;
    /**
     * The last non-empty selection, in real model indices; an empty selection does not overwrite
     * it.
     */
    private int[] savedSelection = null;
    /**
     * Nesting depth of restoreSelection calls. While it is above zero and a selection is saved,
     * saveSelection does nothing.
     */
    private int restoreCounter = 0;

    /**
     * Never goes below zero; an unmatched decrement is logged instead.
     */
    synchronized public void decRestoreCounter() {
        if(restoreCounter > 0)
            restoreCounter--;
        else
            logger.log(2, "RestoreCounter is decreased, but it is zero");
    }


    synchronized public void incRestoreCounter() {
        restoreCounter++;
    }


    synchronized public boolean isDuringRestore() {
        return restoreCounter > 0;
    }


    synchronized public boolean isCleared() {
        return cleared;
    }


    /**
     * The saved rows are kept while selection is blocked.
     */
    synchronized public void clearSavedSelection() {
        if ((blockedState & SELECTION_BLOCKED) == 0)
            savedSelection = null;
    }


    synchronized public int[] getSavedSelection() {
        return savedSelection;
    }


    synchronized public void insertIndexInterval(int index, int length, boolean before) {
        if ((blockedState & SELECTION_BLOCKED) == 0) {
            super.insertIndexInterval(index, length, before);

            saveSelection();
            cleared = false;
        }
    }


    synchronized public void setSelectionInterval(int index0, int index1) {
        // Negative indices are ignored, in addition to the blocked check.
        if ((index0 >= 0) && (index1 >= 0) && (blockedState & SELECTION_BLOCKED) == 0) {
            super.setSelectionInterval(index0, index1);

            saveSelection();
            cleared = false;
        }
    }


    synchronized public void addSelectionInterval(int index0, int index1) {
        if ((blockedState & SELECTION_BLOCKED) == 0) {
            super.addSelectionInterval(index0, index1);

            saveSelection();
            cleared = false;
        }
    }


    synchronized public void removeSelectionInterval(int index0, int index1) {
        if ((blockedState & SELECTION_BLOCKED) == 0) {
            removeSelectionIntervalSilently(index0, index1, false);

            saveSelection();
            cleared = false;
        }
    }


    private synchronized void removeSelectionIntervalSilently(int index0, int index1, boolean silent) {
        if ((blockedState & SELECTION_BLOCKED) == 0) {
            super.removeSelectionInterval(index0, index1);

            if (!silent) {
                saveSelection();
                cleared = false;
            }
        }
    }


    /**
     * Not subject to SELECTION_BLOCKED. It saves only for a real lead index; -1 leaves the saved
     * selection and the cleared flag unchanged.
     */
    synchronized public void setLeadSelectionIndex(int leadIndex) {
        super.setLeadSelectionIndex(leadIndex);

        if (leadIndex != -1) {
            saveSelection();
            cleared = false;
        }
    }


    synchronized public void clearSelection() {
        // Removes the selection without saving it and marks it as cleared:
        if ((blockedState & SELECTION_BLOCKED) == 0) {
            // Removing silently keeps savedSelection intact, and cleared = true is what lets
            // tableChanged restore it afterwards.
            removeSelectionIntervalSilently(getMinSelectionIndex(), getMaxSelectionIndex(), true);
            cleared = true;
        }
    }


    synchronized public void saveSelection() {
        if (isDuringRestore() && savedSelection != null)
            return; // Don't do anything when selection has been already saved
                    //  while the restoring of the selection

        try {
            // Rows are read through the enclosing table, which reports this model's selection when
            // it is installed, and each is mapped to its real index. Example: selected view rows
            // {0, 2} with view 2 mapped to model 5 save {mapped 0, 5}.
            int[] selection = getSelectedRows();

            // Returning early here keeps the previously saved rows.
            if (selection == null || selection.length == 0)
                return; // Nothing has been selected

            TableModelMapper mapper = null;

            if (getModel() instanceof TableModelMapper) {
                mapper = (TableModelMapper)getModel();

                for (int i = 0; i < selection.length; i++)
                    selection[i] = mapper.mapToRealModelIndex(selection[i]);
            }

            savedSelection = selection;
        } catch (Exception e) {
            // A mapping failure is logged and leaves the earlier saved selection in place, because
            // the field is assigned only after every row has been mapped.
            logger.log(1, e);
        }
    }
}
}
