/*
 * Edits the highlight colors for decreasing and increasing values through a three-row, two-column
 * table. Row 0 shows a sample label painted in the current colors, rows 1 and 2 hold foreground
 * and background buttons, and columns 0 and 1 stand for decreasing and increasing. A button press
 * opens a modal JColorChooser; on OK the color is stored as a temporary value in the
 * DefaultHighlightColorConfiguration singleton and the table is refreshed so the sample row shows
 * it. write commits the temporary colors and resetColor resets them; the constructor calls
 * resetColor before building the table.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.DefaultHighlightColorConfiguration;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.editors.ButtonTableCellEditor;
import com.brataza.brokerage.startrader.gui.tables.renderer.ButtonTableCellRenderer;
import com.brataza.lib.gui.laf.components.ATPixelBorder;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 *		DefaultColorChangeConfigurationPanel
 *
 * 	Dieses Panel enthält die Tabelle mit den Beispiellabels, den durch Buttons ausfüllbaren Feldern und die Farb-Wahl-Box.
 */

public class DefaultColorChangeConfigurationPanel extends JPanel{
	
	private static final String colorsTitlePrefix = NLS.getNLS( "GlobalPrefsDlg.COLORS" );
	private static final String testLabel = NLS.getNLS( "ColorConfigurationPanel.TestLabel" );
	private static final String decreasingLabel = NLS.getNLS( "GlobalPrefsDlg.decreasing" );
	private static final String increasingLabel = NLS.getNLS( "GlobalPrefsDlg.increasing" );
	private static final String foregroundLabel = NLS.getNLS( "GlobalPrefsDlg.Foreground" );
	private static final String backgroundLabel = NLS.getNLS( "GlobalPrefsDlg.Background" );
	
	private GlobalPrefsDlg prefsDialog;
	private JTable colorTable;
	

	
	/**
	 * prefsDialog becomes the owner of the color chooser dialog, so it must be set before
	 * buildTable, which creates that dialog through ColorTable.
	 */
	public DefaultColorChangeConfigurationPanel(GlobalPrefsDlg prefsDialog){
		this.prefsDialog=prefsDialog;
		resetColor();
		buildTable();
	}
	
	
	public void resetColor(){
		DefaultHighlightColorConfiguration.getInstance().resetTemporaryColors();
	}
	
	
	public void write(){
		DefaultHighlightColorConfiguration.getInstance().commitTemporaryColors();
	}
	
	
	/**
	 * Speichert die gewählte neue Farbe temporär in der Konfiguration.
	 * @param row, 0 für fallende Werte, sonst steigende Werte.
	 * @param column, 1 für die Vordergrundfarbe, 2 für die Hintergrundfarbe.
	 * @param colorChooserResult, die neue Farbe.
	 */
	public void setColorByIndex(int row,int column,Color colorChooserResult){
		DefaultHighlightColorConfiguration colorConfig = DefaultHighlightColorConfiguration.getInstance();
		
		// Any row other than 0 counts as increasing, and column values other than COL_FOREGROUND
		// or COL_BACKGROUND change nothing. Example: for the foreground button in the increasing
		// column, okListener passes row=1 and column=1, which reaches setTempIncForegroundColor.
		switch(column){
		
			case ColorTableModel.COL_FOREGROUND:{
				if(row == 0) 
					colorConfig.setTempDecForegroundColor(colorChooserResult);
				else
					colorConfig.setTempIncForegroundColor(colorChooserResult);		
				break;
				
			}case ColorTableModel.COL_BACKGROUND:{
				if(row == 0)
					colorConfig.setTempDecBackgroundColor(colorChooserResult);
				else
					colorConfig.setTempIncBackgroundColor(colorChooserResult);
				break;
			}
		}
	}
	
	
	/**
	 * Liefert die in der Konfiguration temporär gespeicherte Farbe.
	 * @param row, 0 für fallende Werte, sonst steigende Werte.
	 * @param column, 1 für die Vordergrundfarbe, 2 für die Hintergrundfarbe.
	 */
	public Color getColorByIndex(int row, int column){
		DefaultHighlightColorConfiguration colorConfig = DefaultHighlightColorConfiguration.getInstance();
		
		// Reads with argument true, the same calls SampleCellRenderer uses, so the chooser opens
		// on the color the sample row shows. Any other column returns null.
		switch(column){
			case ColorTableModel.COL_FOREGROUND:{
				return (row == 0 ?  colorConfig.getDecForegroundColor(true) :  colorConfig.getIncForegroundColor(true));
			}
			case ColorTableModel.COL_BACKGROUND:{
				return (row == 0 ?  colorConfig.getDecBackgroundColor(true) :  colorConfig.getInBackgroundColor(true));
			}
		}
		return null;
	}
	
	
	/**
	 * Generiert die Tabelle, i.e. instanziiert JTable aus ColorTable und ColorTableModel und fügt Borders hinzu
	 */
	private void buildTable(){
		setLayout(new BorderLayout());
		// ColorTable's constructor also creates the ColorChooserHolder and its dialog, which is
		// why prefsDialog must already be assigned.
		colorTable = new ColorTable();
		colorTable.setBorder(new ATPixelBorder());
		colorTable.putClientProperty("Render.over.grid",Boolean.TRUE);
		colorTable.putClientProperty("Edit.over.grid",Boolean.TRUE);
		JScrollPane scrollPane = new JScrollPane(colorTable);
		Dimension size = colorTable.getPreferredSize();
		// Fixed pixel margins are added to the table's preferred size. The table has only three
		// rows, so its size is known at construction.
		scrollPane.setPreferredSize(new Dimension(size.width + 2,size.height + 22));
		scrollPane.setBorder(new ATPixelBorder());
		add(scrollPane, BorderLayout.CENTER);
	}
	
	
	/**
	 * Hauptklasse für die Farb-Wahl-Box (JColorChooser)
	 */
	private class ColorChooserHolder {
		
		/**
		 * Created once in the constructor and reused for every button press. It is modal, so
		 * setVisible in open blocks until the user closes it.
		 */
		private JDialog colorTableDialog;
		/** ColorChooser, für die Wahl neuer Farben */
		private JColorChooser colorChooser = new JColorChooser();
		
		private int colorType;
		private int columnIndex;
		
		/**
		 * Übernimmt die gewählte Farbe in die Konfiguration und aktualisiert die Tabelle.
		 */
		private ActionListener okListener = new ActionListener() {
			// Called only on OK; the cancel listener passed to createDialog is null, so cancelling
			// leaves the configuration unchanged. colorTable is read here rather than at
			// construction, because the holder is built while colorTable is still being assigned.
			public void actionPerformed(ActionEvent event) {
				Color colorChooserResult = colorChooser.getColor();
				setColorByIndex(columnIndex , colorType , colorChooserResult);
				((AbstractTableModel)colorTable.getModel()).fireTableDataChanged();
			}
		};
		
		public ColorChooserHolder() {
			createDialog();
		}
		
		
		protected void createDialog()
		{
			// Arguments: owner prefsDialog, modal true, the shared colorChooser, okListener as the
			// OK action and no cancel action.
			colorTableDialog = JColorChooser.createDialog(
					prefsDialog, 
					"FarbSelection", 
					true,
					colorChooser, 
					okListener, 
					null);
		}
		
		
		/**
		 * colorType is the table row and column the table column, as ColorTable.actionPerformed
		 * passes them. Trace for the foreground button in the increasing column, open(1, 1): the
		 * title becomes the prefix plus the increasing column label, and getColorByIndex(1, 1)
		 * preloads the temporary increasing foreground color. OK later stores the choice via
		 * setColorByIndex(1, 1). Row 0, the sample row, fails the first check.
		 */
		public void open(int colorType, int column,JTable table)
		{
			if((colorType == ColorTableModel.COL_BACKGROUND)||(colorType == ColorTableModel.COL_FOREGROUND))
			{
				// Prevents reopening while the dialog is already showing.
				if (!colorTableDialog.isVisible()) {
					this.colorType=colorType;
					this.columnIndex=column;
					String rowName = table.getModel().getColumnName(column) ;
					colorTableDialog.setTitle(colorsTitlePrefix + rowName);
		
					Color color = getColorByIndex(column,colorType);
					colorChooser.setColor(color);
					colorTableDialog.setVisible(true);
				}
			}
		}
	}
	
	
	/**
	 * Table of colors, including color buttons
	 */
	private class ColorTable extends StartraderTable implements ActionListener {
		
		/**
		 * One renderer and one editor per button kind are shared across both columns. The editor
		 * reports its row and column, so actionPerformed knows which cell was clicked.
		 */
		private SampleCellRenderer labelRenderer = new SampleCellRenderer();
		private ColorChooserHolder colorChooserHolder = new ColorChooserHolder();
		private ButtonTableCellRenderer foregroundRenderer = new ButtonTableCellRenderer( foregroundLabel );
		private ButtonTableCellRenderer backgroundRenderer = new ButtonTableCellRenderer( backgroundLabel );
		
		private ButtonTableCellEditor foregroundEditor = new ButtonTableCellEditor( foregroundLabel );
		private ButtonTableCellEditor backgroundEditor = new ButtonTableCellEditor( backgroundLabel );
		
		
		public ColorTable() {
			setModel(new ColorTableModel());
			foregroundEditor.addActionListener(this);
			backgroundEditor.addActionListener(this);
			
		}



		/**
		 * The source is one of the two editors registered in the constructor, which is why the
		 * cast holds.
		 */
		public void actionPerformed(ActionEvent e) {
			
			ButtonTableCellEditor button = (ButtonTableCellEditor) e.getSource();
			int row = button.getRow();
			int column = button.getColumn();
			
			colorChooserHolder.open( row ,column , this );
		}
		
		
		
		/**
		 * @see javax.swing.JTable#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int column) {
				
			// The model's COL_ constants serve as row indices here. Rows 1 and 2, the button rows,
			// are editable in every column so clicks reach the button editors; row 0 follows
			// StartraderTable's default.
			switch( row ) {
				case ColorTableModel.COL_FOREGROUND:
				case ColorTableModel.COL_BACKGROUND:
					return true;
				default:
					return super.isCellEditable( row, column );
			}
		}
		
		public TableCellEditor getCellEditor( int row, int column ) {
			
			switch( row ) {
				case ColorTableModel.COL_FOREGROUND:
					return foregroundEditor;
				case ColorTableModel.COL_BACKGROUND:
					return backgroundEditor;
				default:
					return super.getCellEditor( row,column);
			}
		}


		
		
		/**
		 * Row 0 gets the sample renderer, which paints by column rather than by cell value; the
		 * button rows get the shared button renderers.
		 */
		public TableCellRenderer getCellRenderer(int row, int column) {
			
			switch(row)
			{
				case ColorTableModel.COL_LABEL:
					labelRenderer.setText((String)getValueAt(row,column));
					return labelRenderer;
				case ColorTableModel.COL_FOREGROUND:
					return foregroundRenderer;
				case ColorTableModel.COL_BACKGROUND:
					return backgroundRenderer;
				default:
					return super.getCellRenderer(row,column);
			}
		}
		
		
	}
	
	
	
	
	/**
	 * Model class for table of colors
	 * used for setting and updating of cell content
	 */
	private class ColorTableModel extends AbstractTableModel implements ColorSelectionButton.Listener{
		
		/** Index für Beispielwertspalte */
		public static final int COL_LABEL = 0;
		/** Index für Vordergrundfarbspalte */
		public static final int COL_FOREGROUND = 1;
		/** Index für Hintergrundfarbspalte */
		public static final int COL_BACKGROUND = 2;
		
		private Object[][] cells = null;
		protected String[] rowLabels = { testLabel, foregroundLabel , backgroundLabel };
		private String[] columnLabels = { decreasingLabel , increasingLabel };
		
		
		/**
		 * The table's shape follows the label arrays: three rows from rowLabels and two columns
		 * from columnLabels.
		 */
		ColorTableModel() {
			cells = new Object[rowLabels.length][columnLabels.length];
			fillCells();
		}
		
		
		
		public int getColumnCount() {
			// Taken from the first row of cells, which equals columnLabels.length.
			return cells[0].length;
		}


		public int getRowCount() {
			return rowLabels.length;
		}
		

		
		
		public String getColumnName(int columnIndex)
		{
			return columnLabels[columnIndex];
		}
		
		private void fillCells(){
			
			// Fills every column with the same texts: the sample text in row 0 and the button
			// labels in rows 1 and 2.
			for(int i=0;i<getColumnCount();i++){
					
				putCell(COL_LABEL,i,testLabel);
				putCell(COL_FOREGROUND,i,rowLabels[COL_FOREGROUND]);
				putCell(COL_BACKGROUND,i,rowLabels[COL_BACKGROUND]);
			}
		}

		
		public Object getValueAt( int row, int column ) {
			Object obj = cells[row][column];
			// A cell holding a JLabel yields its text; fillCells stores plain strings, which are
			// returned as they are.
			return  (obj instanceof JLabel) ? ((JLabel)obj ).getText() : obj;
		}

		
				
		private void putCell(int row,int column,Object obj){
			setValueAt(obj, row, column);
		}
		
		
		/**
		 * Stores without firing an event; callers refresh through fireTableDataChanged.
		 */
		public void setValueAt( Object value, int row, int column ){
			
			cells[row][column] = value;
		}

		
		public void colorChanged( Color newColor, int row, JComponent editEndEvent )
		{
			if( editEndEvent instanceof ColorSelectionButton ) {
				
			}
			// Refreshes the whole table so the sample row repaints with the new colors.
			fireTableDataChanged();
		}
	}
	
	
	/**
	 * Renderer für die Beispiellabels der Tabelle.
	 */
	private class SampleCellRenderer extends DefaultTableCellRenderer {

		
		/**
		 * The singleton is fetched once, and colors are read fresh from it on each paint.
		 */
		private DefaultHighlightColorConfiguration colorConfig = DefaultHighlightColorConfiguration.getInstance();
		private JLabel sampleLabel = new JLabel(testLabel);
		
		
		public SampleCellRenderer(){
			sampleLabel.setOpaque(true);
			Font labelFont = sampleLabel.getFont();
			// Bold variant of the label's default font, keeping its name and size.
			Font boldFont = new Font(labelFont.getFontName() , Font.BOLD , labelFont.getSize());
			sampleLabel.setFont(boldFont);
		}
		
		
		
		/**
		 * value, selection and focus are ignored: one shared label is recolored and returned for
		 * every call. Column 0 takes the decreasing colors and any other column the increasing
		 * ones. setOpaque(true) in the constructor makes the background visible.
		 */
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ){

			Color backColor = null;
			Color foreColor = null;
			if(column == 0){
				backColor = colorConfig.getDecBackgroundColor(true);
				foreColor = colorConfig.getDecForegroundColor(true);
			}else{
				backColor = colorConfig.getInBackgroundColor(true);
				foreColor = colorConfig.getIncForegroundColor(true);
			}
			
			sampleLabel.setBackground(backColor);
			sampleLabel.setForeground(foreColor);
			return sampleLabel;		
		}
	}
}
