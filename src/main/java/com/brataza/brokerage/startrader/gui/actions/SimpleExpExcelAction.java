/*
 * Exports the rows of one JTable to a semicolon-separated text file. addActionToTable binds a new
 * instance to the table's Enter key and popup mouse trigger; both show a one-item popup whose menu
 * item fires this same action, and since that event's source is not a JTable, actionPerformed then
 * runs the save dialog and export. Each line is built by getExportData from getCellData, with an
 * optional header line. The chosen directory is read from and written back to the user
 * configuration, so the dialog reopens where the last export ended.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.Images;
import com.brataza.brokerage.startrader.gui.dialogs.ExpExcelDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumnModel;

/**
 * This class provides the Excel-Export-function as table-independent action
 * 
 * Setup with static function addActionToTable in additional code in table extension
 * 
 */

public class SimpleExpExcelAction extends ScopedAction implements Images,MouseListener 
{

  // **************************************************
  // member variables

  private static Logger logger = Logger.getLogger(SimpleExpExcelAction.class.getName());

  /**
   * Key shared by the table's input map and action map, linking the Enter keystroke to this
   * action.
   */
  public static String ACTION_KEY = "SimpleExpExcelAction";

  private static final long serialVersionUID = 1L;

  private JTable table = null;

  /**
   * Suggested file name; the constructor replaces each slash in a non-empty initial name, so
   * "DAX/Index" becomes "DAX - Index".
   */
  private String exportName="export";
  
  private Frame parentFrame=null;
  
  public SimpleExpExcelAction(Frame frame, JTable table, String initialName)
  {
    super("ExpExcel");
    this.table = table;
    this.parentFrame=frame;
    if (( initialName != null ) && (!"".equals(initialName))) {
      this.exportName = initialName.replaceAll ( "/", " - " );
    }
  }

  // **************************************************
  // export functions
  protected void actionShowExportDialog() {
    // With no stored user path the string stays empty and the exists check below leaves the
    // chooser's directory unchanged.
    String path = "";
    if (OSGiServices.get(IUserConfiguration.class).getUserPath()!=null) path = OSGiServices.get(IUserConfiguration.class).getUserPath();
    ExpExcelDialog fd = ExpExcelDialog.getInstance();
    fd.setName(exportName);
    File f = new File (path);
    if (f.exists()) { fd.setCurrentDirectory(f); } // reset user-dir-path to last one
    
    boolean overwrite=false;
    // Loops until the user cancels, or picks a file that is new or confirmed for overwrite;
    // declining the warning reopens the chooser. overwrite is set before writing, so a failed
    // export also ends the loop.
    while (!overwrite && (fd.showSaveDialog(parentFrame) == JFileChooser.APPROVE_OPTION)) {
    	String fullFilename = fd.getFullFilename();
    	File fExistTest=new File(fullFilename);
    	if	(!fExistTest.exists() || (OSGiServices.get(UIService.class).getMessageHandler().showWarningDialog(StrUtil.breakupLine(NLS.getNLS("order.dialog.export.overwrite", new Object[]{fullFilename}),50), fd))) {
    		overwrite=true;    		
		    try (FileWriter fw = new FileWriter(fullFilename)) {
		      TableColumnModel columnModel = table.getColumnModel();
		      int rowCount = table.getRowCount();
		      int columnCount = columnModel.getColumnCount();
		      // check with selected rows
		      int[] selectedRows;
		      // Row indices are view indices, and JTable.getValueAt works in view coordinates, so
		      // the file follows the table's current sort and column order; without the
		      // selected-only option every row 0..rowCount-1 is exported.
		      if (fd.getOnlySelected().isSelected()) selectedRows = table.getSelectedRows();
		      else {
		        selectedRows = new int[rowCount];
		        for (int x = 0; x < rowCount; x++) selectedRows[x] = x;
		      }
		      if (!fd.getOnlyData().isSelected()) {
		        // Row -1 tells getExportData to emit the column headers instead of cell data.
		        fw.write(getExportData(-1,columnCount) + "\n"); // Header
		      }
		      for (int x = 0; x < selectedRows.length; x++) {
		      fw.write(getExportData(selectedRows[x],columnCount) + "\n");
		    }
		    fw.close();
		  } catch (FileNotFoundException e) {
		  		logger.log(1, e);
		    	OSGiServices.get(UIService.class).getMessageHandler().showUserError(NLS.getNLS("order.dialog.cant.export") + " \n" + e.getLocalizedMessage(),table);
		    } catch (Exception e) {
		    		logger.log(1, e);
		  			OSGiServices.get(UIService.class).getMessageHandler().showNLSUserError("order.dialog.cant.export",table);
				}
	    }
    }
    // save new path
    OSGiServices.get(IUserConfiguration.class).setUserPath(fd.getCurrentDirectory().toString());
  }

  /**
   * Enter on the table arrives with the table as source and only opens the popup; the popup item's
   * event arrives with the menu item as source and starts the export.
   */
  public void actionPerformed(ActionEvent e)
  {
      if (e.getSource() instanceof JTable) {
        actionShowPopup(e,null);
      }
      else { // entry in popup-menu selected
       	actionShowExportDialog();
      }
  }

  /**
   * Data rows join every cell with ';' and always hold colCnt-1 separators, e.g. cells a, b, c
   * give "a;b;c"; the header row strips HTML from each header value and inserts ';' only once text
   * has been collected.
   */
  public String getExportData(int row, int colCnt) 
  {
      String txt="";
      if (row==-1) {
          TableColumnModel columnModel = table.getColumnModel();
          for (int x = 0; x < colCnt; x++) { // every column
            if (txt.length()>0) 
              txt+=";";
            txt += BaseTable.stripHtmlCode(columnModel.getColumn(x).getHeaderValue().toString());
          }            
      } else {
        for (int x = 0; x < colCnt; x++) { // every column
          txt += getCellData(row,x);
          if (x != colCnt-1) txt += ";";
        }
      }
      return txt;
  }
  
  /**
   * Returns the value of the table-cell in row & col as String
   * @param row
   * @param col
   * @return the cell value as text
   */
  public String getCellData(int row, int col)
  {  
      Object o = null;
      String txt="";
      // A null cell is exported as a single space; a CSValue with an error becomes "(!)".
      o = table.getValueAt(row,col);
      if (o == null) {
        o = new String(" ");
      }
      if (o instanceof CSValue) {
        if (((ICSValue)o).hasError()) {
          txt+="(!)";
        } else {
          // Dates print their localized date, then a space and the localized time when the value
          // also carries a non-null time; a null date with a set time gives the time alone without
          // a leading space.
          if (o instanceof IDateCSValue) {
            String datePart="";
            String timePart="";
            String spacePart="";
            if (!((IDateCSValue)o).isNull()) {
              datePart=((CSValue)o).getLocalizedValue();
              spacePart=" ";  
            }
            if (o instanceof ITimeCSValue && !((ITimeCSValue)o).isTimeNull()) {
              timePart=spacePart + ((ITimeCSValue)o).getLocalizedTimeValue();
            } 
            txt+= datePart + timePart;
          } else if (o instanceof IBigIntCSValue || o instanceof IBigDecCSValue) {
            txt+= ((CSValue)o).getLocalizedInputValue();
          } else {
            txt+= ((CSValue)o).getLocalizedValue();
          }
        }
      } else {
        txt+=o.toString();
      }
      return txt;
  }
  
  // **************************************************
  // overwritten 
  protected int applicationActionPerformed(ActionEvent e, IBasePanel activePanel) throws Exception
  {
    // Not reached by the export: actionPerformed is overridden here and does all the work itself.
    return 0;
  }


  protected void actionShowPopup(ActionEvent e, MouseEvent mouseEvent ) {
    JPopupMenu popup = new JPopupMenu();
    JMenuItem item = new JMenuItem(this);
    item.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.SimpleExpExcelAction"));
    popup.add(item);
    int x = 0;
    int y = 0;
    if (mouseEvent != null) {
      x=mouseEvent.getX();
      y=mouseEvent.getY();
    } else {
      // Without a mouse event the popup is centred in the table's visible area, e.g. a 400x200
      // visible rectangle gives (200, 100).
      x=((JTable)e.getSource()).getVisibleRect().width/2;
      y=((JTable)e.getSource()).getVisibleRect().height/2;
    }
    popup.show(table, x, y);
  }
  
  // **************************************************
  // statical functions  
  
  public static void addActionToTable(Frame parentFrame, JTable table, String initialName) {
    // Each call creates a new action and adds another mouse listener, so calling it twice for one
    // table registers two listeners.
    SimpleExpExcelAction p = new SimpleExpExcelAction(parentFrame, table, initialName);
    table.getActionMap().put( ACTION_KEY , p); 
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
    table.getInputMap().put(key, ACTION_KEY);
    table.addMouseListener(p);
  }


public void mouseClicked(MouseEvent e) {
  // ignore
}

public void mouseEntered(MouseEvent e) {
  // ignore
}

public void mouseExited(MouseEvent e) {
  // ignore
}

public void mousePressed(MouseEvent e) {
  // Checked on both press and release because, depending on the platform, the popup trigger is
  // reported on one or the other.
  if (e.isPopupTrigger()) actionShowPopup(null,e); 
}

public void mouseReleased(MouseEvent e) {
  if (e.isPopupTrigger()) actionShowPopup(null,e);
}

}
