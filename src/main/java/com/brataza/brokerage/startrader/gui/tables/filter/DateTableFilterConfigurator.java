/*
 * Modal dialog for choosing a date-and-time range on one table column. show() sets the column,
 * which pre-fills the two date editors and two time fields from the column's existing
 * TimePeriodFilter or a fresh one, then shows the dialog. OK builds a TimePeriodFilter from all
 * four fields, or a NoFilter when any field is empty, and keeps the dialog open if the start is
 * after the end; Cancel clears the result. getFilter returns whatever OK, Cancel or the last
 * setColumn left, to be read together with getModalResult.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.DateEditor;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.GroupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A dialog to get the user-specified details about a filter (lower and upper value) for a Date column.
 * 
 */
public class DateTableFilterConfigurator extends CDialog implements FilterConfigurator {

  static Logger logger = Logger.getLogger(DateTableFilterConfigurator.class.getName());

  /**
   * Holds the filter shown or chosen: applyColumnFilter sets it when a column is set, OK replaces
   * it, and Cancel sets it to null.
   */
  private Filter resultFilter = null;


  protected DateEditor      tfGueltigFrom;
  protected DateEditor      tfGueltigTo;

  /**
   * Still null when jbInit hands it to both DateEditor constructors, because jbInit runs from this
   * class's constructor.
   */
  protected OrderDisplaySet orderDisplaySet = null;
  protected JPanel          pOrderRight     = new JPanel();

  GroupPanel                mainPanel       = new GroupPanel();
  JPanel buttonPanel = new JPanel();
  OKButton okButton = new OKButton();
  CancelButton cancelButton = new CancelButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JTextField textFieldFromTime = new JTextField();
  JTextField textFieldToTime = new JTextField();
  JLabel labelFrom = new JLabel( NLS.getNLS("filter.date.from"));
  JLabel labelTo = new JLabel( NLS.getNLS("filter.date.to"));
  Border border1;
  TitledBorder titledBorder1;
  ButtonGroup buttonGroup1 = new ButtonGroup();

  /**
   * -1 means no column has been chosen yet; applyColumnFilter does nothing until setColumn
   * supplies a non-negative index.
   */
  int column = ( -1 );
  String columnName = null;
  FilterModel filterable = null;

  public DateTableFilterConfigurator( Component parent, FilterModel filterable ) {
    super( parent, NLS.getNLS("TableFilterConfigurator.DIALOG_TITLE") );
	this.filterable = filterable;
	// An exception from jbInit is only logged; initDialog runs regardless.
	try {
	  jbInit();
	}
	catch( Exception e ) {
      logger.log(1, e);
	}
	super.initDialog();
  }

  public void setColumn( int column, String columnName ) {
	this.column = column;
	this.columnName = columnName;
	mainPanel.setName( columnName );
    mainPanel.setAnimated(false);
	mainPanel.setHeaderVisible( true );
	mainPanel.setMoreButtonActive(false);
    // Filling the fields before pack lets the packed size account for their contents.
    applyColumnFilter();
	this.pack();
  }

  private void applyColumnFilter() {
    if( column < 0 || filterable == null )
      return;

    // check if we already have one
    Filter f = filterable.getFilter( column );

    try {
          // An existing TimePeriodFilter is reused as the result, so getFilter returns it
          // unchanged if OK is never pressed; any other filter, or none, is replaced by a new
          // TimePeriodFilter(0).
          if( f instanceof TimePeriodFilter ){
              resultFilter = f;
          } else {
              resultFilter = new TimePeriodFilter(0);
          }

	  fillFromFilter((TimePeriodFilter)resultFilter);

	} catch (Exception e) {
        logger.log(1, e);
	}
  }

  private void fillFromFilter (TimePeriodFilter tpf) {

      // Fields are filled only when a start time exists, and the end time is read in the same
      // branch, so a filter with a start must also have an end. Dates go to the DateEditors in
      // long date form and times go to the text fields, both through the formatter service.
      if (tpf.getFromTime()!=null) {
          tfGueltigFrom.setTextValue(OSGiServices.get(IFormaterFactory.class).getLongDate(tpf.getFromTime().getTime()));
          tfGueltigTo.setTextValue(OSGiServices.get(IFormaterFactory.class).getLongDate(tpf.getToTime().getTime()));
          textFieldFromTime.setText(OSGiServices.get(IFormaterFactory.class).getTime(tpf.getFromTime().getTime()));
          textFieldToTime.setText(OSGiServices.get(IFormaterFactory.class).getTime(tpf.getToTime().getTime()));
      }

  }

  protected Filter createNewFilter() {
      try {
           String start = tfGueltigFrom.getTextValue();
           String end = tfGueltigTo.getTextValue();
           String fromTime = textFieldFromTime.getText();
           String toTime = textFieldToTime.getText();

           // All four texts must be non-empty. Otherwise, or when the TimePeriodFilter constructor
           // throws (which is logged), the result is a NoFilter, which OK accepts without the
           // range check; for example, a filled start date with a blank to-time gives a NoFilter.
           if( !start.isEmpty() && !end.isEmpty() && !fromTime.isEmpty() && !toTime.isEmpty()) {

               return new TimePeriodFilter(0, start, fromTime, end, toTime);
           }
      } catch (Exception e) {
          logger.log(1,e);
      }

      return new NoFilter();
  }

  public void show( int column ) {

    // The column number doubles as its display name.
    show( column, String.valueOf( column ) );
  }

  public void show( int column, String columnName ) {
	setColumn( column, columnName );
	setVisible( true );
  }





  public Filter getFilter() {
	return resultFilter;
  }

  private void jbInit() throws Exception {

    okButton.setText( NLS.getNLS("GLOBAL.OK"));
    okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okButton_actionPerformed(e);
				}
			});
    cancelButton.setText( NLS.getNLS("GLOBAL.CANCEL"));
    cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelButton_actionPerformed(e);
				}
			});

    getContentPane().add(mainPanel, BorderLayout.CENTER);
    mainPanel.setLayout(gridBagLayout1);

    mainPanel.add(labelFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
   ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 15), 10, 0));

    tfGueltigFrom = new DateEditor( orderDisplaySet );
    mainPanel.add(tfGueltigFrom, new GridBagConstraints(1, 0, 1, 1, 0, 0,GridBagConstraints.CENTER, GridBagConstraints.NONE,  new Insets(5, 10, 5, 5), 0, 0));

    mainPanel.add(textFieldFromTime, new GridBagConstraints(2, 0, 1, 1, 0, 0,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,  new Insets(5, 5, 5, 10), 0, 0));


    mainPanel.add(labelTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
   ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    tfGueltigTo = new DateEditor( orderDisplaySet );
    mainPanel.add(tfGueltigTo, new GridBagConstraints(1, 1, 1, 1, 0, 0,GridBagConstraints.CENTER, GridBagConstraints.NONE,  new Insets(5, 10, 5, 5), 0, 0));

    mainPanel.add(textFieldToTime, new GridBagConstraints(2, 1, 1, 1, 0, 0,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,  new Insets(5, 5, 5, 10), 0, 0));

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);

    registerGlobalStandards( okButton, cancelButton );
  }

  void okButton_actionPerformed(ActionEvent e) {
    resultFilter = createNewFilter();

      if (resultFilter instanceof TimePeriodFilter) {
          TimePeriodFilter tpf = (TimePeriodFilter) resultFilter;
          // A start after the end shows an information dialog anchored at the start editor and
          // returns early, so the dialog stays visible with no modal result set and the entered
          // values kept; equal start and end pass.
          if (tpf.getFromTime().after(tpf.getToTime())) {
              OSGiServices.get(UIService.class).getMessageHandler().
                      showInformationDialog(NLS.getNLS("error.datefilter.message"), NLS.getNLS("error.datefilter.title"),
                              tfGueltigFrom);
              return;
          }
      }
    setModalResult( MR_OK );
    setVisible( false );
  }

  void cancelButton_actionPerformed(ActionEvent e) {

     // Cancel discards even a reused existing filter, so callers must check getModalResult before
     // trusting the null from getFilter.
     resultFilter = null;
      setModalResult( MR_CANCEL );
    setVisible( false );
  }
}
