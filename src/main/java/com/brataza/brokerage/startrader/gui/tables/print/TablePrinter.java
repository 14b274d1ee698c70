/*
 * Prints a StartraderTable as landscape A4 pages, with the column header repeated on every page.
 * Everything is drawn in a logical space 1536 units wide that is scaled to the page's imageable
 * width. getNumberOfPages splits the rows into pages and records the first row of each page, and
 * print paints the header and that page's rows by printing renderer components through
 * paintComponent. The thread's run method sets the print attributes, selects a print service,
 * shows the print dialog and starts the job with this object as its Pageable.
 */
package com.brataza.brokerage.startrader.gui.tables.print;

import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.extensions.log.ILog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Running the thread drives the dialog and the job, and the print system then calls back into
 * getNumberOfPages, getPageFormat and print.
 */
public class TablePrinter
    extends
        Thread
    implements
        Printable,
        Pageable {

    StartraderTable table;
    /**
     * Stays set between runs so the same service is selected again if the lookup still returns it,
     * and is reset to null when no service exists.
     */
    PrintService printService = null;
    PrinterJob printerJob = PrinterJob.getPrinterJob();
    PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();
    /**
     * Holds the first row index of each page, so its size is the page count. The first entry is
     * always 0 once pages have been counted.
     */
    ArrayList<Integer> pageStartRows = new ArrayList<Integer>();
    /**
     * One logical unit maps to imageable width / 1536 device units. With an imageable width of 768
     * the scale is 0.5, so the page is 1536 logical units wide.
     */
    private static final int LOGICAL_PAGE_WIDTH = 1536;
    String jobName;

    /**
     *@param table StartraderTable
     */
    public TablePrinter( StartraderTable table, String jobName ) {
        this.table = table;
        // A null job name becomes "Print".
        this.jobName = jobName == null ? "Print" : jobName;
    }

    /* *
     * Printable Interface
     */
    @Override
    public int print( Graphics g, PageFormat pf, int pageIndex )
        throws
            PrinterException {

        // Pages are counted on demand when print is called before getNumberOfPages.
        if (pageStartRows.size() == 0)
        {
        	getNumberOfPages();
        }
        if (pageIndex>=pageStartRows.size())
        {
        	return 1;//  NO_SUCH_PAGE
        }

        Graphics2D g2;
        g2 = (Graphics2D)g;
        try {
            double printableWidth = pf.getImageableWidth();
            double printableHeight = pf.getImageableHeight();
            double scalingFactor = printableWidth / LOGICAL_PAGE_WIDTH;
            g2.translate(pf.getImageableX(), pf.getImageableY());
            // After this division the width equals LOGICAL_PAGE_WIDTH up to truncation, and the
            // height becomes the page height in logical units. For example, an imageable height of
            // 500 at scale 0.5 gives 1000.
            printableWidth = (int)(printableWidth / scalingFactor);
            printableHeight = (int)(printableHeight / scalingFactor);
            g2.scale(scalingFactor, scalingFactor);
            JTableHeader tableHeader = table.getTableHeader();
            TableColumnModel colModel = tableHeader.getColumnModel();
            // Sums the column widths plus one unit for each gap between columns, matching the
            // width + 1 step used while painting. Columns of 100, 200 and 300 give 602.
            int temp = 0;
            for ( int i = 0; i < colModel.getColumnCount(); i++ ) {
                temp += colModel.getColumn(i).getWidth();
                if ( i > 0 ) {
                    temp++;
                }
            }

            // Stretches or shrinks the table's columns to the logical page width. With the 602
            // above, dFactor is 1536 / 602, which is about 2.55.
            double dFactor = printableWidth / temp;
            int tableRowXAxis = 0;
            int pageRowYAxis = 0;

            Component c;
            g2.setColor( Color.black );
            Stroke stroke = g2.getStroke();
            g2.draw(new Line2D.Double(0, pageRowYAxis, printableWidth, pageRowYAxis));
            // This header height must match the 30 used in getNumberOfPages, or rows will overflow
            // or be cut between pages.
            int headerRowHeight = 30;
            int[] columnWidth = new int[colModel.getColumnCount()];

            for( int i = 0; i < colModel.getColumnCount(); i++) {
            	int width = (int)(colModel.getColumn(i).getWidth() * dFactor) ;
	            // The last column gets all the width left over, so truncation in the other columns
	            // never leaves a gap at the right edge.
	            if (i==columnWidth.length-1)
	            	width = (int)(printableWidth - tableRowXAxis);

            	columnWidth[i] = width;

            	// The tree lock is held while renderer components are created and added to the
            	// table by paintComponent.
            	synchronized ( table.getTreeLock() ) {
                    c = getHeaderRenderer(table, i);
                    paintComponent( g2, c, tableHeader, tableRowXAxis, pageRowYAxis, width, headerRowHeight, true );
                    tableRowXAxis += width + 1;
                }
	        }

            g2.setStroke(stroke);
            pageRowYAxis = pageRowYAxis + headerRowHeight;
            g2.draw(new Line2D.Double(0, pageRowYAxis, printableWidth, pageRowYAxis));
            // This one-unit separator is the + 1 that getNumberOfPages adds after the header.
            pageRowYAxis++;

            int startRow = pageStartRows.get(pageIndex);
            // The last page runs to the end of the table, and every other page stops where the
            // next one starts.
            int endRow = (pageIndex+1)<pageStartRows.size() ?  pageStartRows.get(pageIndex+1) : table.getRowCount();

            for ( int j = startRow; j < endRow; j++ ) {
                tableRowXAxis = 0;
                TableCellRenderer renderer;
                // The 4 units of padding must match the row height used in getNumberOfPages.
                int rowHeight = table.getRowHeight( j ) + 4;
                synchronized ( table.getTreeLock() ) {
                    for ( int i = 0; i < colModel.getColumnCount(); i++ ) {
                        int width = columnWidth[i];
                        renderer = table.getCellRenderer( j, i );
                        c = renderer.getTableCellRendererComponent( table, table.getValueAt( j, i ), false, false, j, i );
                        paintComponent( g2, c, tableHeader, tableRowXAxis, pageRowYAxis, width, rowHeight, true );
                        tableRowXAxis += (width + 1);
                    }
                    pageRowYAxis += rowHeight;
                }
            }
        } finally {
        }
        return (Printable.PAGE_EXISTS);
    } // print

    /* *
     * Pageable Interface
     */
    @Override
    public int getNumberOfPages()
    {
    try{
        pageStartRows.clear();
        pageStartRows.add(0);
        // Every page uses the same format, so page 0 gives the height for the whole split.
        PageFormat pf = getPageFormat(0);
        double printableWidth = pf.getImageableWidth();
        double printableHeight = pf.getImageableHeight();
        double scalingFactor = printableWidth / LOGICAL_PAGE_WIDTH;
        printableHeight = (int)(printableHeight / scalingFactor);


        int pageRowYAxis = 0;
        int rowHeight = 30; // header height
        pageRowYAxis = pageRowYAxis + rowHeight;
        pageRowYAxis++;

        // Worked case: with a logical height of 1000 and rows 30 units high, y starts at 31 and is
        // 961 before row 31 and 991 before row 32. At row 32, 991 + 30 > 1000, so page 2 starts at
        // row 32. The overflow test uses the height from the previous step, which is the header
        // height for row 0.
        for ( int j = 0; j < table.getRowCount() && pageRowYAxis<printableHeight; j++ ) {
        	if ( pageRowYAxis+rowHeight>printableHeight)
            {
        		pageRowYAxis = 30 + 1; // header height plus separator, painted on every page
        		pageStartRows.add(j);
            }
            rowHeight = table.getRowHeight( j ) + 4;
            pageRowYAxis += rowHeight;
        }
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }

    return pageStartRows.size();
    }

    /* *
     * Pageable Interface
     */
    @Override
    public PageFormat getPageFormat(int pageIndex)
            throws
                IndexOutOfBoundsException {
        // Ignores pageIndex and derives the format from the current attributes, which run sets to
        // landscape A4 and the dialog may change.
        return printerJob.getPageFormat(printAttributes);
    }

    /* *
     * Pageable Interface
     */
    @Override
    public Printable getPrintable(int pageIndex)
            throws
                IndexOutOfBoundsException {
        // All pages are painted by this one object, and print selects the rows through pageIndex.
        return this;
    }

    @Override
    public void run() {
            printAttributes.add( OrientationRequested.LANDSCAPE );
            printAttributes.add( MediaSizeName.ISO_A4 );
            printAttributes.add( new Copies( 1 ) );
            printAttributes.add( new JobName(jobName, null) );
            // checkPrintJobAccess throws a SecurityException when printing is not permitted, which
            // ends the run before any dialog appears.
            SecurityManager security = System.getSecurityManager();
            if ( security != null ) {
                security.checkPrintJobAccess();
            }

            printerJob.setPageable(this);

            PrintService[] services = PrinterJob.lookupPrintServices();
            if ( services.length > 0 ) {
                try {
                    if ( printService != null ) {
                        for ( int service_idx = 0; service_idx < services.length; service_idx++ ) { // find our old selection

                            // The services are compared by identity, so only the same service
                            // object counts as the earlier choice.
                            if ( services[service_idx] == printService ) {
                                printerJob.setPrintService( services[service_idx] );
                                break; // select our old one again
                            }
                        }
                    }
                    // Falls back to the first service when nothing was selected above.
                    if ( printerJob.getPrintService( ) == null ) {
                        printerJob.setPrintService( services[0] ); // we could not select our old one, so select first
                    }

                    try {

                        // printDialog returns false on cancel, and then nothing is printed and the
                        // remembered service is kept. Changes made in the dialog go into
                        // printAttributes, which the job and getPageFormat then use.
                        if ( printerJob.printDialog( printAttributes ) ) {
                            printService = printerJob.getPrintService();
                            printerJob.print(printAttributes);
                        }
                    } finally {
                    }

                } catch(Exception e) {
                    ILog.log(32, e);
                    e.printStackTrace();
                }
            } else {
                printService = null;
            }
    }

    /**
     * Return the header renderer's component for the specified column.
     *
     * @param columnIndex
     *            int . the index of the column
     * @return Component . a Component for the header's cell renderer
     */
    protected Component getHeaderRenderer(JTable table, int columnIndex) {
        JTableHeader tableHeader = table.getTableHeader();
        TableColumn tableColumn;
        TableCellRenderer renderer;
        tableColumn = tableHeader.getColumnModel().getColumn(columnIndex);
        renderer = tableColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = tableHeader.getDefaultRenderer();
        }
        // A row of -1 tells the renderer that it is rendering a header cell rather than a table
        // row.
        return renderer.getTableCellRendererComponent(tableHeader.getTable(), tableColumn
                .getHeaderValue(), false, false, -1, columnIndex);
    }

    /**
     * Paints a component for printing.
     *
     * @param g
     *            Graphics . the Graphics to use for printing
     * @param c
     *            Component . the Component to print
     * @param p
     *            Container . the Container whose background fills the area when the Component is null
     * @param x
     *            int . the x co-ordinate of the upper left corner of the Component in the Graphics
     * @param y
     *            int . the y co-ordinate of the upper left corner of the Component in the Graphics
     * @param w
     *            int . the width in pixels of the Component in the Graphics
     * @param h
     *            int . the height in pixels of the Component in the Graphics
     * @param validate
     *            boolean . the flag to indicate if validate be called before painting a non-null Component
     */
    public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean validate) {

        // A null component leaves its cell filled with the container's background, or leaves it
        // untouched when the container is null as well.
        if (c == null) {

            if (p != null) {
                Color oldColor = g.getColor();
                g.setColor(p.getBackground());
                g.fillRect(x, y, w, h);
                g.setColor(oldColor);
            }
            return;

        }

        if (c instanceof JComponent) {
            JComponent jc = (JComponent)c;
            jc.setOpaque(true);
            if ( !c.isOpaque( )) {
                jc.setOpaque(true);
                System.err.println(c.isOpaque());
            }
        }

        // The renderer component is attached to the table before it is laid out and printed.
        if (c.getParent() != table) {
            table.add(c);
        }

        c.setBounds(x, y, w, h);

        if (validate) {
            c.validate();
        }

        boolean wasDoubleBuffered = false;
        // Double buffering is turned off only while this cell prints and is turned back on
        // afterwards.
        if (c instanceof JComponent && ((JComponent)c).isDoubleBuffered()) {
            wasDoubleBuffered = true;
            ((JComponent)c).setDoubleBuffered(false);
        }

        // The clipped graphics is positioned at the cell, so the component prints from its own
        // origin and cannot paint outside w by h.
        Graphics clipped = g.create(x, y, w, h);
        Color oldColor = table.getParent().getBackground();
        try {
            // The table parent's background is swapped only for the print call and is restored in
            // finally, even when printing throws.
            table.getParent().setBackground(c.getForeground());
            c.print(clipped);
        } finally {
            table.getParent().setBackground(oldColor);
            clipped.dispose();
        }

        if (wasDoubleBuffered && (c instanceof JComponent)) {
            ((JComponent)c).setDoubleBuffered(true);
        }

        // After printing, the component is left with zero size at a negative position, so it takes
        // no area inside the table.
        c.setBounds(-w, -h, 0, 0);
    }

}
