/*
 * Text field editor for dates, with a button that opens a popup month grid. When focus leaves the
 * field, when a table asks for the cell value and when the popup opens, typed text is parsed and
 * reformatted through the IFormaterFactory service. A two-digit year is moved into the current
 * century, and unparsable text shows a message and resets the field to today. The editor and its
 * popup share the selected calendar: the popup loads it from the field, its day, month, year and
 * today controls change it, and each change is written back through updateTextField.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.buttons.HeaderButton;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.TextEditWithButton;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.AbstractPopup;
import com.extensions.gui.utils.DrawTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;

public class DateEditor extends TextEditWithButton {

	private static Logger logger = Logger.getLogger(DateEditor.class.getName());
	
	DatePopup popup;
	GregorianCalendar now = new GregorianCalendar();
	/**
	 * Shared with the popup: it is replaced when the popup opens or the text is invalid, and
	 * changed in place by the grid and its buttons.
	 */
	GregorianCalendar selected = new GregorianCalendar();

	/**
	 * Picks the long or short parse/format pair in every conversion; setUseLongDate only stores
	 * it, and text already in the field is converted at the next check.
	 */
	boolean useLongDate = true;
	
	/**
	 * Uses value type 7, sign on and a button; the four-argument constructor does the setup.
	 */
	public DateEditor(DisplaySet ds) {
		this(ds, 7, true);
	}

	public DateEditor(DisplaySet ds, int type, boolean sign) {
		this(ds, type, sign, true);
	}

	/**
	 * Normalises text by parsing and formatting it again. Years below 100 go into the current
	 * century: year 24 while the clock is in 2025 gives 2000 + 24 = 2024, and 99 gives 2099. Parse
	 * errors reach checkValue.
	 */
	protected String converteDateToLongDate(String date, boolean withTime) throws Exception {
		GregorianCalendar gc = ((withTime) ? OSGiServices.get(IFormaterFactory.class).parseLongDate(date) : OSGiServices.get(IFormaterFactory.class).parseDate(date));
		int y = gc.get(Calendar.YEAR);
		if (y < 100) {
			gc.set(Calendar.YEAR, ((new GregorianCalendar()).get(Calendar.YEAR) / 100) * 100 + y);
		}
		
		return (withTime) ? OSGiServices.get(IFormaterFactory.class).getLongDate(gc) : OSGiServices.get(IFormaterFactory.class).getDate(gc);
	}

	/**
	 * Validates first, so a table gets the normalised text, or today's date after an invalid
	 * entry.
	 */
	public Object getCellEditorValue() {
		checkValue();
		return super.getCellEditorValue();
	}

	/**
	 * Hides the popup, then normalises non-empty text, rewriting the field only when the formatted
	 * form differs. Empty or null text goes to a CSValue of type 7 instead of the formatter. An
	 * exception in either branch shows the invalid-date message with the current text and resets
	 * selected and the field to today.
	 */
	protected void checkValue() {
		setMenuVisible(false);
		String value = getTextValue();
		try {
			if (null != value && !value.equals("")) {
				String newDate = converteDateToLongDate(value, useLongDate);
				if (!newDate.equals(getTextValue())) {
					setTextValue(newDate);
				}
			} else {
				((CSValue) (IDateCSValue) OSGiServices.get(ICSValueFactory.class).getCSValueObject(7)).setLocalizedValue(getTextValue());
			}
		} catch (Exception e) {
			OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(NLS.getNLS("error.orderentry.invalidDate", new String[]{getTextValue()}), this);
			selected = new GregorianCalendar();
			updateTextField();
		}
	}

	public DateEditor(DisplaySet ds, int type, boolean sign, boolean hasButton) {
		super(ds, type, sign, hasButton);

		// Validates whenever the field loses focus, except when focus moves into a CsJOptionPane;
		// a null opposite component still triggers the check.
		tfEdit.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				Component comp = e.getOppositeComponent();
				if( comp!=null && comp instanceof CsJOptionPane ) {
					return;
				}
				checkValue();
			}
		});

		// The field shows the construction-time date, today, from the start.
		updateTextField();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	public void setUseLongDate(boolean useLong) {
		this.useLongDate = useLong;
	}

	protected void updateTextField() {
		String newDate = (useLongDate) ? OSGiServices.get(IFormaterFactory.class).getLongDate(selected) : OSGiServices.get(IFormaterFactory.class).getDate(selected);

		tfEdit.setText(newDate);
	}

	/**
	 * Reads a table cell as a day number: "15" gives 15, while the empty string, weekday names and
	 * null (its NullPointerException is caught) give -1, which callers treat as no day.
	 */
	protected static int getIntFromObject(Object obj) {
		int val = -1;
		try {
			String s = obj.toString();
			if (s.length() > 0) {
				val = Integer.parseInt(s);
			}
		} catch (Exception e) {
			// not a number: keep -1
		}
		return val;
	}

	protected Icon getIcon() {
		return GlobalConf.getImageIcon("Calendar");
	}

	/**
	 * Showing focuses the text field and builds the popup on first use, anchored to the button;
	 * hiding before a popup exists does nothing.
	 */
	public void setMenuVisible(boolean vis) {
		if (vis) {
			getEdit().requestFocus();
			if (popup == null) {
				popup = new DatePopup(getButton());
			}
			popup.setVisible(vis);
		} else {
			if (popup != null) {
				popup.setVisible(false);
			}
		}
	}

	private class DatePopup extends AbstractPopup {

		protected CalendarPanel cal;

		GregorianCalendar calendar = new GregorianCalendar();

		public DatePopup(Component adjust) {
			super(adjust);
		}

		protected void init() throws Exception {
			cal = new CalendarPanel();
			cal.setFocusable(false);
			setLayout(new BorderLayout());
			add(cal, BorderLayout.CENTER);
		}

		protected Component getAdjustComponent() {
			return DateEditor.this.getButton();
		}

		/**
		 * checkValue hides this popup through setMenuVisible, then the text is parsed into a new
		 * selected calendar with the same long/short choice, falling back to today. selectedDay
		 * must be set before refresh, because the fillMonth calls it triggers restore the day from
		 * it.
		 */
		public void setVisible(boolean vis) {
			if (vis) {
				try {
					checkValue();
					selected = (useLongDate) ? OSGiServices.get(IFormaterFactory.class).parseLongDate(tfEdit.getText()) : OSGiServices.get(IFormaterFactory.class).parseDate(tfEdit.getText());
				} catch (Exception e) {
					selected = new GregorianCalendar();
				}
				cal.selectedDay = selected.get(Calendar.DAY_OF_MONTH);
				cal.refresh();
			}
			super.setVisible(vis);
		}

		/**
		 * Replaces the spinner's editor with a centred read-only label that copies the spinner
		 * value on each change.
		 */
		private class SpinnerLabel extends JLabel implements ChangeListener {

			public SpinnerLabel(JSpinner spn) {
				spn.addChangeListener(this);
				setHorizontalAlignment(JLabel.CENTER);
				setText(String.valueOf(spn.getValue()));
			}

			public void stateChanged(ChangeEvent e) {
				setText(String.valueOf(((JSpinner)e.getSource()).getValue()));
			}

		}

		/**
		 * monthBox and yearSpinner are not put in the layout; they hold the displayed month and
		 * year, and their listeners redraw the grid through fillMonth.
		 */
		private class CalendarPanel extends JPanel {

			GridBagLayout lay = new GridBagLayout();
			JComboBox monthBox = new JComboBox();
			JLabel monthYearLabel = new JLabel();
			HeaderButton prevBtn = new HeaderButton(), 
								nextBtn = new HeaderButton(), todayBtn = new HeaderButton();
			JSpinner yearSpinner = new JSpinner();
			/**
			 * Day kept across month or year changes; fillMonth clamps it to the new month's
			 * length.
			 */
			int selectedDay = 1;
			GregorianCalendar gc = new GregorianCalendar();
			/**
			 * Row 0 is the weekday header drawn inside the table, and rows 1 to 6 hold day
			 * numbers. The JTable built from this array reads it directly, so fillMonth edits the
			 * array and then fires tableChanged.
			 */
			String cellTexts[][] = 
				new String[][]{
					{"M", "D", "M", "D", "F", "S", "S"},
					{ "", "", "", "", "", "", ""},
					{ "", "", "", "", "", "", ""},
					{ "", "", "", "", "", "", ""},
					{ "", "", "", "", "", "", ""},
					{ "", "", "", "", "", "", ""},
					{ "", "", "", "", "", "", ""}};
			JTable dayTable = new JTable(cellTexts, cellTexts[0]);

			public CalendarPanel() {
				buildUi();
			}

			/**
			 * Applies an optional field change to selected and redraws the grid; calendarField -1
			 * only redraws.
			 */
			protected void fillMonth(int calendarField, int value) {
				int oldDay = selectedDay;
				if (calendarField > -1) {
					// Day 1 is set first so the change cannot roll over: 31 January moved to
					// February would otherwise land in early March.
					selected.set(Calendar.DAY_OF_MONTH, 1);
					selected.set(calendarField, value);
				}
				int month = selected.get(Calendar.MONTH);
				gc.set(selected.get(Calendar.YEAR), month, 1);
				// forces the calendar to recompute its fields after set()
				gc.get(Calendar.DAY_OF_WEEK);
				int lastDay = 1;
				// Columns run Monday to Sunday. DAY_OF_WEEK minus 2 maps Monday (2) to 0 and
				// Saturday (7) to 5, and Sunday (1) gives -1, moved to 6. For a month that starts
				// on Wednesday (4), cells 0 and 1 of row 1 stay blank and 1 goes in column 2. A
				// cell is filled only when its column matches gc's weekday and gc is still in the
				// month; gc then moves on one day. Six rows fit even a 31-day month that starts on
				// Sunday.
				for (int y = 1; y < 7; y++) {
					for (int x = 0; x < 7; x++) {
						int day = gc.get(Calendar.DAY_OF_WEEK) - 2;
						if (day < 0) {
							day = 6;
						}
						boolean added = false;
						if (x == day) {
							if (month == gc.get(Calendar.MONTH)) {
								added = true;
								lastDay = gc.get(Calendar.DATE);
								cellTexts[y][x] = lastDay + "";
								gc.add(Calendar.DAY_OF_YEAR, 1);
							}
						}
						if (!added) {
							cellTexts[y][x] = "";
						}
					}
				}
				dayTable.tableChanged(new TableModelEvent(dayTable.getModel()));
				// lastDay ends as the month length, so a kept day 31 becomes 30 in a 30-day month
				// before it is written back.
				if (oldDay > lastDay) {
					oldDay = lastDay;
				}
				selected.set(Calendar.DAY_OF_MONTH, oldDay);
				updateTextField();
			}

			/**
			 * The month box and spinner fire their listeners only when the value differs, each
			 * running fillMonth; the final fillMonth(-1, -1) redraws the grid in every case.
			 */
			protected void refresh() {
				monthBox.setSelectedIndex(selected.get(Calendar.MONTH));
				yearSpinner.setValue(new Integer(selected.get(Calendar.YEAR)));
				monthYearLabel.setText(monthBox.getSelectedItem() + " " + yearSpinner.getValue());
				GregorianCalendar gc = new GregorianCalendar();
				// Today button text comes from the current clock on each refresh: day, long month
				// name and year.
				String t = gc.get(Calendar.DAY_OF_MONTH) + " " + gc.getDisplayName(Calendar.MONTH, Calendar.LONG, getLocale()) + " " + gc.get(Calendar.YEAR);
				todayBtn.setText(t);
				fillMonth(-1, -1);
			}

			/**
			 * Loads names from java.text.DateFormatSymbols for the default locale. Short weekday
			 * names are indexed by the Calendar constants, so they are put in Monday-first order
			 * to match fillMonth's columns. Only 12 month names are added, so a box index equals
			 * Calendar.MONTH. On failure, row 0 keeps its built-in letters and the month box may
			 * stay empty.
			 */
			private void loadLocaleNames() {
				try {
					Class c = ClassLoader.getSystemClassLoader().loadClass("java.text.DateFormatSymbols");
					Object o = c.newInstance();
					String days[] = (String[])c.getMethod("getShortWeekdays", (Class[])null).invoke(o, (Object[])null);
					if (days != null) {
						cellTexts[0][0] = days[Calendar.MONDAY];
						cellTexts[0][1] = days[Calendar.TUESDAY];
						cellTexts[0][2] = days[Calendar.WEDNESDAY];
						cellTexts[0][3] = days[Calendar.THURSDAY];
						cellTexts[0][4] = days[Calendar.FRIDAY];
						cellTexts[0][5] = days[Calendar.SATURDAY];
						cellTexts[0][6] = days[Calendar.SUNDAY];
					}
					String months[] = (String[])c.getMethod("getMonths", (Class[])null).invoke(o, (Object[])null);
					if (months != null) {
						for (int i = 0; i < 12; i++) {
							monthBox.addItem(months[i]);
						}
					}
				} catch (Exception exc) {
					//exception ignored
				}
			}

			private void buildUi() {
				setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

				setLayout(lay);

				loadLocaleNames();

				// Fixed 24-pixel rows and a preferred width of 7 * 20 = 140 pixels.
				dayTable.setRowHeight(24);
				Dimension d = dayTable.getPreferredSize();
				d.width = 7 * 20;
				dayTable.setPreferredSize(d);
				dayTable.setShowGrid(false);
				dayTable.setRowSelectionAllowed(false);
				dayTable.setCellSelectionEnabled(true);
				dayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				yearSpinner.setPreferredSize(new Dimension(60, 15));

				monthYearLabel.setPreferredSize(new Dimension(200, 15));
				monthYearLabel.setHorizontalAlignment(JLabel.CENTER);
				monthYearLabel.setFont(monthYearLabel.getFont().deriveFont(Font.BOLD, 12.0f));

				prevBtn.setPreferredSize(new Dimension(24, 24));
				nextBtn.setPreferredSize(new Dimension(24, 24));
				todayBtn.setBorder(null);
				todayBtn.setFont(todayBtn.getFont().deriveFont(Font.PLAIN, 10.0f));

				Icon westIcon = (Icon)((UIManager.getDefaults()).get("Icons.west"));
				Icon eastIcon = (Icon)((UIManager.getDefaults()).get("Icons.east"));

				todayBtn.setAction(new AbstractAction() {

					public void actionPerformed(ActionEvent evt) {
						// Also sets selectedDay, so the day survives the fillMonth calls that
						// refresh triggers.
						Calendar cal = new GregorianCalendar();
						selected.set(Calendar.YEAR, cal.get(Calendar.YEAR));
						selected.set(Calendar.MONTH, cal.get(Calendar.MONTH));
						selected.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
						selectedDay = cal.get(Calendar.DAY_OF_MONTH);
						refresh();
					}
				});

				prevBtn.setAction(new AbstractAction() {

					public void actionPerformed(ActionEvent evt) {
						// Calendar.add clamps the day, so 31 March steps back to 28 or 29
						// February.
						selected.add(Calendar.MONTH, -1);
						refresh();
					}
				});

				nextBtn.setAction(new AbstractAction() {

					public void actionPerformed(ActionEvent evt) {
						selected.add(Calendar.MONTH, 1);
						refresh();
					}
				});

				// This runs after setAction, which sets up each button from an action that defines
				// no name or icon. The look-and-feel arrow icons are used only when both exist;
				// otherwise the buttons show < and > text.
				if (westIcon != null && eastIcon != null) {
					prevBtn.setIcon(westIcon);
					nextBtn.setIcon(eastIcon);
				} else {
					prevBtn.setText("<");
					nextBtn.setText(">");
				}

				yearSpinner.setOpaque(false);

				DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
				dlcr.setHorizontalAlignment(JLabel.CENTER);
				monthBox.setRenderer(dlcr);

				int year = (new GregorianCalendar()).get(Calendar.YEAR);
				// The year range is fixed at construction, from 50 years before to 100 years after
				// the current year.
				SpinnerNumberModel model = new SpinnerNumberModel(year, year - 50, year + 100, 1);
				yearSpinner.setModel(model);
				yearSpinner.setEditor(new SpinnerLabel(yearSpinner));

				monthBox.setPreferredSize(new Dimension(24, 15));
				monthBox.setMaximumRowCount(12);

				dayTable.setEnabled(false);
				Insets insets = new Insets(2, 2, 2, 2);
				dayTable.setDefaultRenderer(Object.class, new DayCellRenderer());

				// Row 0 holds the previous button, the month-year label and the next button; row 1
				// holds the day table, spanning all three columns and taking the spare space; row
				// 2 holds the today button.
				add(prevBtn, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0));
				add(monthYearLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 16), 0, 0));
				add(nextBtn, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, insets, 0, 0));
				add(dayTable, new GridBagConstraints(0, 1, 3, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0));
				add(todayBtn, new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0));

				yearSpinner.addChangeListener(new ChangeListener() {

					public void stateChanged(ChangeEvent e) {
						Integer intVal = (Integer)yearSpinner.getValue();
						fillMonth(Calendar.YEAR, intVal.intValue());
					}
				});

				monthBox.addItemListener(new ItemListener() {

					public void itemStateChanged(ItemEvent e) {
						fillMonth(Calendar.MONTH, monthBox.getSelectedIndex());
					}
				});

				dayTable.addMouseListener(new MouseAdapter() {

					// Day number under the pointer, or -1 outside the grid, on the header row or
					// on a blank cell.
					private int dayAt(MouseEvent e) {
						JTable t = (JTable)e.getSource();
						Point p = e.getPoint();
						int row = t.rowAtPoint(p);
						if (row < 0) {
							return -1;
						}
						int col = t.columnAtPoint(p);
						if (col < 0) {
							return -1;
						}
						return getIntFromObject(t.getValueAt(row, col));
					}

					// A press selects the day at once and writes it to the field.
					public void mousePressed(MouseEvent e) {
						int dayAt = dayAt(e);
						if (dayAt > 0) {
							selected.set(Calendar.DAY_OF_MONTH, dayAt);
							selectedDay = dayAt;
							dayTable.repaint();
							updateTextField();
						}
					}

					// A double click on a day then closes the popup; a single click leaves it
					// open.
					public void mouseClicked(MouseEvent e) {
						int dayAt = dayAt(e);
						if (dayAt > 0) {
							if (e.getClickCount() > 1) {
								DateEditor.this.popup.setVisible(false);
							}
						}
					}
				});
			}

			/**
			 * Header cells are bold white on the grid colour. Day cells are gray when past, red in
			 * the Saturday and Sunday columns (a gray-red mix when past), get a black border on
			 * the selected day and a highlight on today.
			 */
			private class DayCellRenderer extends DefaultTableCellRenderer {

				Border selectedBorder = BorderFactory.createLineBorder(Color.black);
				Font plainFont = getFont();
				Font boldFont = new Font(plainFont.getName(), Font.BOLD, plainFont.getSize());

				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
					Border border = null;
					Font font = plainFont;
					if (row == 0) {
						setForeground(Color.white);
						setBackground(dayTable.getGridColor());
						font = boldFont;
					} else {
						GregorianCalendar now = new GregorianCalendar();
						Color fgColor = Color.black;
						setForeground(fgColor);
						int val = getIntFromObject(value);
						// Encodes the date as one number that keeps date order: 372 = 12 * 31, and
						// month * 31 + day never goes past 372. So 15 March 2024 gives 2024 * 372
						// + 2 * 31 + 15 = 753005. Blank cells read -1 and so count as past.
						long selectedYMD = ((Integer)yearSpinner.getValue()).intValue() * 372L + monthBox.getSelectedIndex() * 31 + val;
						long nowYMD = now.get(Calendar.YEAR) * 372L + now.get(Calendar.MONTH) * 31 + now.get(Calendar.DAY_OF_MONTH);
						if (selectedYMD < nowYMD) {
							if (col > 4) {
								fgColor = DrawTools.mixColors(Color.gray, Color.red, 70);
							} else {
								fgColor = Color.gray;
							}
						} else if (col > 4) {
							fgColor = Color.red;
						} else {
							fgColor = Color.black;
						}
						setForeground(fgColor);
						// Only the day number is compared; fillMonth draws the grid from
						// selected's own month.
						if (val == selected.get(Calendar.DAY_OF_MONTH)) {
							border = selectedBorder;
						}
						// Today needs the day, the displayed month and the displayed year all to
						// match the clock.
						if (val == now.get(Calendar.DAY_OF_MONTH) && monthBox.getSelectedIndex() == now.get(Calendar.MONTH) && ((Integer)yearSpinner.getValue()).intValue() == now.get(Calendar.YEAR)) {
							setBackground(UIManager.getColor("Primary.Active.Selected.color"));
						} else {
							setBackground(Color.white);
						}
					}
					setHorizontalAlignment(CENTER);
					setText(value.toString());
					setBorder(border);
					setFont(font);
					return this;
				}
			}
		}
	}
}
