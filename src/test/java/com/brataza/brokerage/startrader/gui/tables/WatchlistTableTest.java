package com.brataza.brokerage.startrader.gui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brataza.brokerage.startrader.StandInProgram.onEventThread;
import static com.brataza.brokerage.startrader.StandInProgram.showing;
import static com.brataza.brokerage.startrader.StandInProgram.waitUntil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.brokerage.startrader.businessmodel.BaseTableColorColumnModel;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.SortConfigObject;
import com.brataza.brokerage.startrader.gui.WaitService;
import com.brataza.brokerage.startrader.gui.actions.ScopedAction;
import com.brataza.brokerage.startrader.gui.actions.WatchlistTableDeleteAction;
import com.brataza.brokerage.startrader.gui.actions.WatchlistTableImportAction;
import com.brataza.brokerage.startrader.gui.actions.WatchlistTableInsertAction;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.TableSortPanel;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.AlertStateRenderer;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSAlertState;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

/**
 * The watchlist of the program, started as with -c DE (without its windows), on insert and delete
 * through the actions of its popup menu: a new empty line goes in before the selected row, the
 * selected rows go out, and a list made from an index is changed only once the user agrees, after
 * which it is an ordinary watchlist. Printed as a panel, its pages go to the printer the user
 * confirms in the print dialog, here the stand-in printer's file. A new watchlist reads its row
 * height from the shipped template, which the table templates list under its title. Its sort page
 * sorts in the direction chosen, and a colour set for it is saved with its configurations. A limit
 * that the alert refuses makes no alert, and the other limit is set later.
 */
public class WatchlistTableTest {

	@BeforeClass
	public static void startProgram() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start(); // once a run, shared with the other tests
		WaitService.waitForServices(IQuoteKeyFactory.class, UIService.class, IFirstLevelManager.class);
	}

	@Test
	public void insertPutsAnEmptyLineBeforeTheSelectedRowAndDeleteRemovesTheSelectedRows() throws Exception {
		WatchlistTable table = watchlist(null, "710000", "840400");
		WatchlistTableModel model = table.getWatchlistTableModel();
		IQuoteKey first = model.getFirstLevelKeyAt(0);
		IQuoteKey second = model.getFirstLevelKeyAt(1);

		List<Integer> inserted = new CopyOnWriteArrayList<Integer>();
		model.addTableModelListener(event -> {
			if (event.getType() == TableModelEvent.INSERT) {
				inserted.addAll(Arrays.asList(event.getFirstRow(), event.getLastRow()));
			}
		});

		select(table, 1, 1);
		perform(table, WatchlistTableInsertAction.class);
		waitUntil(() -> model.getRowCount() == 4);
		assertEquals(first, model.getFirstLevelKeyAt(0));
		assertEquals(OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey(), model.getFirstLevelKeyAt(1));
		assertEquals(second, model.getFirstLevelKeyAt(2));
		// the table is told of the one row inserted, which it then shows
		assertEquals(Arrays.asList(1, 1), inserted);

		select(table, 0, 1);
		perform(table, WatchlistTableDeleteAction.class);
		waitUntil(() -> model.getRowCount() == 2);
		assertEquals(second, model.getFirstLevelKeyAt(0));
		assertFalse(table.isIndexList());
	}

	/** Deleting an open order book row whose depth was dragged smaller deletes only its own rows. */
	@Test
	public void deletingAnOpenRowWithADraggedDepthKeepsTheRowBelowIt() throws Exception {
		StandInProgram.subscribe("push:PUSH-PAKET"); // the market-data push, with the order book
		StandInProgram.loggedIn();
		try {
			IQuoteKeyFactory factory = OSGiServices.get(IQuoteKeyFactory.class);
			IQuoteKey second = factory.getQuoteKey("A0TST2", "WKN", "GER");
			WatchlistTableModel model = watchlist(null).getWatchlistTableModel();
			model.insertQuoteKeys(List.of(factory.getQuoteKey("A0TST1", "WKN", "GER"), second), 0);
			waitUntil(() -> model.getRowCount() == 3);
			WatchlistTableModel.FirstLevelEntry first = (WatchlistTableModel.FirstLevelEntry) model.getWatchlistEntryAt(0);
			waitUntil(first::isExpandable);
			onEventThread(() -> {
				model.set2ndLevelExpansion(true, first);
				model.removeSecondLevelRows(first, 1); // as dragging the order book's lower edge does
				return null;
			});
			assertEquals(4, model.getRowCount());

			model.removeRows(new Object[] { first }); // as Löschen does with the selected row
			assertEquals(2, model.getRowCount());
			assertEquals(second, model.getFirstLevelKeyAt(0));
		} finally {
			StandInProgram.stopServers();
		}
	}

	@Test
	public void inASortedWatchlistInsertPutsTheEmptyLineBeforeTheSelectedSecurity() throws Exception {
		WatchlistTable table = watchlist(null, "710000", "840400");
		WatchlistTableModel model = table.getWatchlistTableModel();
		IQuoteKey second = model.getFirstLevelKeyAt(1);
		onEventThread(() -> {
			table.load((Element) null); // its shipped setup, as a new watchlist is loaded
			// sorted down by its code, as the sort page sets it: 840400 shows first
			table.changeModelSort(new SortConfiguration(new int[] { WatchlistTableModel.CODE }, new boolean[] { false }));
			return null;
		});
		assertEquals(second, model.getFirstLevelKeyAt(((TableModelMapper) table.getTableModel()).mapToRealModelIndex(0)));

		select(table, 0, 0);
		perform(table, WatchlistTableInsertAction.class);
		waitUntil(() -> model.getRowCount() == 4);
		assertEquals(OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey(), model.getFirstLevelKeyAt(1));
		assertEquals(second, model.getFirstLevelKeyAt(2));
	}

	@Test
	public void anIndexListIsChangedOnlyOnceTheUserAgreesAndIsThenAnOrdinaryWatchlist() throws Exception {
		WatchlistTable table = watchlist("846900", "710000", "840400");
		WatchlistTableModel model = table.getWatchlistTableModel();
		IQuoteKey second = model.getFirstLevelKeyAt(1);
		assertTrue(table.isIndexList());

		select(table, 0, 0);
		perform(table, WatchlistTableDeleteAction.class);
		answer(1); // no
		Thread.sleep(200);
		assertEquals(3, model.getRowCount());
		assertTrue(table.isIndexList());

		perform(table, WatchlistTableDeleteAction.class);
		answer(0); // yes
		waitUntil(() -> model.getRowCount() == 2);
		assertEquals(second, model.getFirstLevelKeyAt(0));
		assertFalse(table.isIndexList());
	}

	@Test
	public void aNewWatchlistTakesTheRowHeightOfItsShippedTemplate() throws Exception {
		WatchlistTable table = watchlist(null);
		assertEquals(Integer.valueOf(table.getTable().getRowHeight()),
				table.getDefaultConfigObject().getFontConfiguration().getIntegerValue("RowHeight"));
	}

	@Test
	public void theShippedWatchlistTemplateIsListedUnderItsTitle() {
		IPanelManager panels = OSGiServices.get(IPanelManager.class);
		panels.loadPanelsTemplates(); // as at login, for Einstellungen > Tabellenvorlagen
		assertEquals("Watchlist", panels.getPanelsTemplatesConfiguration().get(".WatchlistTable").getTitle());
	}

	@Test
	public void aPrintConfirmedInThePrintDialogWritesThePanelsPagesToThePrintersFile() throws Exception {
		WatchlistTable table = watchlist(null, "710000", "840400");
		File printout = new File(System.getProperty("user.home"), "printout-1.ps");
		table.print(table.getTitle()); // as the print action does for the active panel
		JButton[] print = new JButton[1];
		waitUntil(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog) {
					print[0] = ((JDialog) window).getRootPane().getDefaultButton();
				}
			}
			return print[0] != null;
		});
		onEventThread(() -> {
			print[0].doClick();
			return null;
		});
		String[] pages = { "" };
		waitUntil(() -> printout.exists()
				&& (pages[0] = new String(Files.readAllBytes(printout.toPath()), StandardCharsets.ISO_8859_1)).contains("%%EOF"));
		assertTrue(pages[0].startsWith("%!PS") && pages[0].contains("%%Page: 1 1"));
	}

	@Test
	public void aRowWithoutExchangeComesBackWithTheKeyATypedCodeGets() throws Exception {
		IQuoteKeyFactory factory = OSGiServices.get(IQuoteKeyFactory.class);
		// as WatchlistTableModel builds the key of a code typed into the empty line
		IQuoteKey typed = factory.getQuoteKey("710000", null, factory.getDummyQuoteKey().getStockExchangeId());
		WatchlistTableModel saved = watchlist(null).getWatchlistTableModel();
		saved.insertQuoteKeys(List.of(typed), 0);
		waitUntil(() -> saved.getRowCount() == 2);
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element rowset = document.createElement("ROWSET");
		saved.loadSave.saveQuoteKeys("1", "Test", document, rowset);

		WatchlistTableModel restored = watchlist(null).getWatchlistTableModel();
		restored.loadSave.loadQuoteKeys(rowset);
		waitUntil(() -> restored.getRowCount() == 2);
		assertEquals(typed, restored.getFirstLevelKeyAt(0));
	}

	@Test
	public void aRowWithoutExchangeTakenIntoTheOrderMaskLeavesItsBoerseEmptyAndItsAmountLabelSet() throws Exception {
		OrderEntryPanel mask = onEventThread(() -> ClassResolver.getObject(OrderEntryPanel.class,
				new Object[] { "8" }, new Class[] { String.class }));
		OrderDisplaySet set = mask.getOrderDisplaySet();
		onEventThread(() -> {
			set.getLabel(3).setText("");
			// as the watchlist's double click writes a row without Börse into the Ordermaske
			set.write(8, OSGiServices.get(ICSValueFactory.class).getCSValueObject(8));
			return null;
		});
		assertEquals(NLS.getNLS("OrderAmount"), set.getLabel(3).getText());
	}

	@Test
	public void theSortPageSortsDownWhereAbsteigendIsChosenAndShowsAnAscendingSortAsAufsteigend() throws Exception {
		WatchlistTable table = watchlist(null, "710000", "840400");
		TableSortPanel page = TableSortPanel.getInstance(); // Einstellungen > Sortierung of the table
		onEventThread(() -> {
			table.load((Element) null); // its shipped setup, as a new watchlist is loaded
			page.setConfiguration(new SortConfigObject(table), null);
			((JComboBox<?>) find(page, JComboBox.class, null)).setSelectedIndex(2);
			((JRadioButton) find(page, JRadioButton.class, "Absteigend")).doClick();
			return null;
		});
		assertFalse(page.getSortConfiguration().isAscent(0));

		SortConfigObject ascending = new SortConfigObject(table);
		ascending.setConfigObject(new SortConfiguration(new int[] { WatchlistTableModel.STOCKID }, new boolean[] { true }));
		onEventThread(() -> {
			page.setConfiguration(ascending, null);
			return null;
		});
		assertTrue(((JRadioButton) find(page, JRadioButton.class, "Aufsteigend")).isSelected());
	}

	@Test
	public void aTableColourOfAWatchlistWithConfigurationsIsSavedWithIt() throws Exception {
		Color colour = new Color(10, 20, 30);
		WatchlistTable saved = watchlist(null);
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("PANEL");
		onEventThread(() -> {
			saved.load((Element) null); // its shipped setup, one configuration in its selector
			saved.getTable().getColumnColorModel().setColorByIndex(BaseTableColorColumnModel.DEFAULT_TABEL_COLOR_INDEX,
					BaseTableColorColumnModel.BACKGROUND, colour, false); // as Einstellungen > Farben sets it
			saved.writeConfiguration(root.getOwnerDocument(), root, "1");
			return null;
		});

		WatchlistTable restored = watchlist(null);
		onEventThread(() -> {
			restored.load(root);
			return null;
		});
		assertEquals(colour, restored.getTable().getColumnColorModel().getTableColor(BaseTableColorColumnModel.BACKGROUND, false));
	}

	@Test
	public void aLimitTheAlertRefusesMakesNoAlertAndTheOtherLimitIsSetLater() throws Exception {
		StandInProgram.loggedIn(); // alerts come with the login
		try {
			WatchlistTableModel model = watchlist(null, "710000").getWatchlistTableModel();
			IQuoteKey key = model.getFirstLevelKeyAt(0);
			IAlertManager alerts = OSGiServices.get(IAlertManager.class);
			edit(model, "abc", WatchlistTableModel.HIGH_ALERT);
			assertTrue(alerts.getAlert(key) == null || alerts.getAlert(key).getHigh() == null);
			edit(model, "80,00", WatchlistTableModel.LOW_ALERT);
			assertEquals("80,00", alerts.getAlert(key).getLow().getLimit().getLocalizedValue());
		} finally {
			StandInProgram.stopServers();
		}
	}

	/** Types the value into the first row's cell of the column, as the table's editor hands it on. */
	private static void edit(WatchlistTableModel model, String value, int column) throws Exception {
		onEventThread(() -> {
			model.setValueAt(value, 0, column);
			return null;
		});
	}

	@Test
	public void anImportLineWithAnEmptyCodeIsRefused() {
		assertNotNull(WatchlistTableImportAction.parseDescriptor("710000"));
		assertNull(WatchlistTableImportAction.parseDescriptor(";710000"));
	}

	/** Each table configuration keeps the fonts set while it is shown (Tabelle einrichten). */
	@Test
	public void eachConfigurationKeepsItsOwnFont() throws Exception {
		WatchlistTable table = watchlist(null);
		ConfigurationSelector selector = table.getConfigurationSelector();
		onEventThread(() -> {
			table.load((Element) null); // the default setup, Standard 1, as a new panel is loaded
			setTableFont(table, 20);
			table.addNewConfig("Gross"); // made at 20, and shown
			selector.stepPrevious(); // Standard 1
			setTableFont(table, 12);
			selector.stepNext();
			assertEquals(20, table.getTable().getFont().getSize());
			selector.stepPrevious();
			assertEquals(12, table.getTable().getFont().getSize());
			return null;
		});
	}

	/** As the table font page does: it edits the table's font configuration and hands it back. */
	private static void setTableFont(BaseTable table, int size) {
		ConfigurationKeeper fonts = table.getConfiguration(0);
		fonts.putObject("TableFont", ((Font) fonts.getObject("TableFont")).deriveFont((float) size));
		table.assignConfiguration(fonts, 0);
	}

	/** The Alarm cell's tooltip is the state of its limits that the alert state renderer tells. */
	@Test
	public void anAlarmCellTellsTheStateOfItsLimits() throws Exception {
		String tooltip = onEventThread(() -> {
			Object armed = OSGiServices.get(ICSValueFactory.class).get(ICSAlertState.class, "2"); // upper limit active
			StartraderTable table = new StartraderTable(new DefaultTableModel(new Object[][] { { armed } }, new Object[] { "Alarm" }), null);
			table.getColumnModel().getColumn(0).setCellRenderer(new AlertStateRenderer());
			table.setSize(100, 100);
			return table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 5, 5, 0, false));
		});
		assertEquals(NLS.getNLS("alertlimit.high.active.tooltip"), tooltip);
	}

	/** A watchlist as the program creates it, with the given securities (Xetra) and its empty last line. */
	private static WatchlistTable watchlist(String listIndex, String... codes) throws Exception {
		WatchlistTable table = onEventThread(() -> WatchlistTable.createWatchlistTable(null, listIndex, "Test"));
		IQuoteKeyFactory factory = OSGiServices.get(IQuoteKeyFactory.class);
		List<IQuoteKey> keys = new ArrayList<IQuoteKey>();
		for (String code : codes) {
			keys.add(factory.getQuoteKey(code, "WKN", "ETR"));
		}
		table.getWatchlistTableModel().insertQuoteKeys(keys, 0);
		waitUntil(() -> table.getTable().getRowCount() == codes.length + 1);
		return table;
	}

	private static void select(WatchlistTable table, int fromRow, int toRow) throws Exception {
		onEventThread(() -> {
			table.getTable().setRowSelectionInterval(fromRow, toRow);
			return null;
		});
	}

	/** Runs the action of the table's popup menu as the menu item does, for the table as the processed panel. */
	private static void perform(WatchlistTable table, Class<?> actionClass) throws Exception {
		ScopedAction action = null;
		for (Object candidate : table.getPopupMenu().getActions()) {
			if (actionClass.isInstance(candidate)) {
				action = (ScopedAction) candidate;
			}
		}
		assertNotNull(actionClass.getSimpleName() + " in the popup menu", action);
		action.setProcessedPanel(table);
		Action toRun = action;
		onEventThread(() -> {
			toRun.actionPerformed(new ActionEvent(table.getTable(), ActionEvent.ACTION_PERFORMED, ""));
			return null;
		});
	}

	/** Answers the question the program shows with the option of the given index. */
	private static void answer(int option) throws Exception {
		CsJOptionPane[] pane = new CsJOptionPane[1];
		waitUntil(() -> (pane[0] = showing(CsJOptionPane.class)) != null);
		onEventThread(() -> {
			pane[0].setValue(pane[0].getOptions()[option]);
			return null;
		});
		waitUntil(() -> showing(CsJOptionPane.class) == null);
	}

	/** The first component of the given class under the container (with the given text, where one is given). */
	private static Component find(Container container, Class<?> type, String text) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return child;
			}
			Component found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
