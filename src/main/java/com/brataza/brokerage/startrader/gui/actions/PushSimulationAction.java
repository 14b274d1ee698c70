/*
 * Opens a frame that sends hand-written or file-loaded text to a front-end push service. The text
 * area is pushed to the service chosen by its index in the combo box. Loading fills the text area,
 * can replace the first DEPOTNO value with the account service's depot number, and can guess the
 * service index from markers in the text. When several files are chosen, each is loaded and pushed
 * in turn on a background thread that shares the frame's text area and selector. The file chooser
 * and both checkboxes belong to the outer action, so every frame it opens shares them.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.util.Tool;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class PushSimulationAction extends NoScopedAction
{
	private static Logger logger = Logger.getLogger(PushSimulationAction.class.getName());
	/**
	 * Owner window, used only to center each new frame.
	 */
	private Window window;
	/**
	 * Created on the first load and then reused, so later loads, even from other frames, get the
	 * same multi-selection chooser.
	 */
	JFileChooser fileChooser;
	/**
	 * When checked, replaceDepotNo rewrites the DEPOTNO element after each load or example.
	 */
	Checkbox replaceDepotNo = new Checkbox("replace DepotNo with own one", true);
	/**
	 * When checked, guessType picks the service index from the loaded text.
	 */
	Checkbox chooseType = new Checkbox("guess correct Type on load", true);

	public PushSimulationAction(Window owner)
	{
		window = owner;
	}

	protected int applicationActionPerformed(ActionEvent e) throws Exception
	{
		// The frame makes itself visible in its constructor; the action returns 0 straight away.
		PushSimulationFrame fr = new PushSimulationFrame();
		return 0;
	}

	class PushSimulationFrame extends JFrame
	{
		JTextArea textArea = new JTextArea();
		JScrollPane scrollPane = new JScrollPane(textArea);
		JButton pushButton = new JButton("push");
		JButton loadButton = new JButton("load");
		JButton exampleButton = new JButton("example");
		JPanel buttonPanel = new JPanel();
		JPanel optionPanel = new JPanel();
		/**
		 * The selected index of this list is the key sent to the push manager, so the order of the
		 * entries must match the indices used in guessType and loadExample.
		 */
		JComboBox serviceSelector = new JComboBox(new String[] { "Login", "Order", "Depot", "Execution", "Fee", "Account",
				"(Order)Info", "ExecInfo", "Portfolio" });

		PushSimulationFrame()
		{
			super("push simulation");
			Container cp = getContentPane();
			cp.add(scrollPane);
			serviceSelector.setEditable(false);
			pushButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					push();
				}
			});
			loadButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					load();
				}
			});
			exampleButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					loadExample();
				}
			});

			buttonPanel.add(pushButton);
			buttonPanel.add(loadButton);
			buttonPanel.add(exampleButton);
			buttonPanel.add(serviceSelector);
			cp.add(buttonPanel, BorderLayout.SOUTH);

			optionPanel.add(replaceDepotNo);
			optionPanel.add(chooseType);
			cp.add(optionPanel, BorderLayout.NORTH);

			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			setSize(400, 400);
			Tool.centerOnWindow(this, window);
			setVisible(true);
		}

		Integer getCurrentService()
		{
			return new Integer(serviceSelector.getSelectedIndex());
		}

		void push()
		{
			// The service is looked up by the boxed selected index, and the raw text of the area
			// is force-pushed to it.
			OSGiServices.get(IFrontEndPushManager.class).getService(getCurrentService())
					.forcePush(textArea.getText());
		}

		void load()
		{
			if (fileChooser == null)
			{
				fileChooser = new JFileChooser();
				fileChooser.setMultiSelectionEnabled(true);
			}
			if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;

			File[] files = fileChooser.getSelectedFiles();
			// Several files are pushed one after another in the background. A single file is only
			// loaded into the text area, not pushed. With the dialog cancelled or no file chosen,
			// nothing happens.
			if (files != null && files.length > 1)
			{
				loadFiles(files);
			}
			else
			{
				File file = fileChooser.getSelectedFile();
				if (file == null) return;
				
				loadTextFromFile(file);
			}
		}

		private void loadFiles(File[] files)
		{
			// set stores the array in the thread's own field and returns the thread, so it can be
			// chained into start.
			new Thread()
			{
				File[] files;

				Thread set(File[] fls)
				{
					files = fls;
					return this;
				}

				public void run()
				{
					// Each file is loaded and pushed before the next one; loading reruns the
					// replacement and guessing, so each file goes to the service guessed from its
					// own text.
					for (int i = 0; i < files.length; i++)
					{
						File a = files[i];
						logger.log(4, "Pushing: " + a.getName());
						loadTextFromFile(a);
						push();
					}
				}
			}.set(files).start();
		}

		void loadTextFromFile(File file)
		{
			// The reader is closed by try-with-resources, and read replaces the whole text. On
			// IOException the error is logged and the replacement and guessing steps are skipped.
			try (FileReader fr = new FileReader(file))
			{
				textArea.read(fr, null);
				replaceDepotNo();
				guessType();
			}
			catch (IOException e1)
			{
				logger.log(1, e1);
			}
		}

		void replaceDepotNo()
		{
			if (replaceDepotNo.getState())
			{
				// Only the first match is replaced, digits or empty; for example
				// "<DEPOTNO>123</DEPOTNO>" becomes the DEPOTNO element with the number of
				// getDepot(null).
				String string = textArea.getText().replaceFirst("<DEPOTNO>[0-9]*</DEPOTNO>",
						"<DEPOTNO>"+OSGiServices.get(IAccountService.class).getDepot(null).getNumber()+"</DEPOTNO>");
				textArea.setText(string);
				logger.log(4, "Replaced <DEPOTNO>[0-9]*</DEPOTNO> with: "
						+OSGiServices.get(IAccountService.class).getDepot(null).getNumber());
			}
		}

		void guessType()
		{
			if (chooseType.getState())
			{
				String string = textArea.getText();
				// The first marker found wins, in this order: TYPE ORDER gives 1, INFO gives 6,
				// EXECUTION gives 3, EXECINFO gives 7, then SERVICE FeePush gives 4, PortfolioPush
				// gives 8, DepotPush gives 2, and anything else gives 0. A text holding both
				// "<TYPE>ORDER</TYPE>" and "<SERVICE>DepotPush</SERVICE>" selects 1.
				if (string.indexOf("<TYPE>ORDER</TYPE>") != -1)
				{
					serviceSelector.setSelectedIndex(1);
				}
				else if (string.indexOf("<TYPE>INFO</TYPE>") != -1)
				{
					serviceSelector.setSelectedIndex(6);
				}
				else if (string.indexOf("<TYPE>EXECUTION</TYPE>") != -1)
				{
					serviceSelector.setSelectedIndex(3);
				}
				else if (string.indexOf("<TYPE>EXECINFO</TYPE>") != -1)
				{
					serviceSelector.setSelectedIndex(7);
				}
				else if (string.indexOf("<SERVICE>FeePush</SERVICE>") != -1)
				{
					serviceSelector.setSelectedIndex(4);
				}
				else if (string.indexOf("<SERVICE>PortfolioPush</SERVICE>") != -1)
				{
					serviceSelector.setSelectedIndex(8);
				}
				else if (string.indexOf("<SERVICE>DepotPush</SERVICE>") != -1)
				{
					serviceSelector.setSelectedIndex(2);
				}
				else
				{
					serviceSelector.setSelectedIndex(0);
				}
				logger.log(4, "Guessed Type: " + serviceSelector.getSelectedItem());
			}
		}

		void loadExample()
		{
			int ix = serviceSelector.getSelectedIndex();
			// Only index 2 has an example; for other indices the current text stays, but the
			// replacement and guessing still run on it.
			switch (ix)
			{
				case 2:
					textArea.setText(DEPOT_EXAMPLE);
					break;
			}
			replaceDepotNo();
			guessType();
		}
	}


	/**
	 * XML sample loaded by loadExample for index 2 and built once in the static initializer; its
	 * DepotPush service marker makes guessType select index 2 again.
	 */
	static String DEPOT_EXAMPLE = null;

	static
	{
		DEPOT_EXAMPLE = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n").append("<push>\n").append(
				"   <DEPOTNO>938626350</DEPOTNO>\n").append("   <EVENT_ID>100000016</EVENT_ID>\n").append(
				"   <SECURITY_ISIN>DE0007100000</SECURITY_ISIN>\n").append(
				"   <SECURITY_WKN>710000</SECURITY_WKN>\n").append(
				"   <SECURITY_NAME>DAIMLER CHRYSLER</SECURITY_NAME>\n").append(
				"   <SECURITY_AMOUNT_EXECUTED>30.0</SECURITY_AMOUNT_EXECUTED>\n").append(
				"   <QUOTATION>18.96</QUOTATION>\n").append("   <QUOTATION_CURRENCY>USD</QUOTATION_CURRENCY>\n")
				.append("   <QUOTATION_DATE>2006-01-12</QUOTATION_DATE>\n").append(
						"   <BLOCKED_UNTIL>2005-10-06</BLOCKED_UNTIL>\n")
				.append("   <SELL_POSSIBLE>1</SELL_POSSIBLE>\n").append(
						"   <CUSTODIAN_PLACE>0007</CUSTODIAN_PLACE>\n")
				.append("   <CUSTODIAN_COUNTRY>0007</CUSTODIAN_COUNTRY>\n").append(
						"   <SAFEKEEPING_TYPE>42</SAFEKEEPING_TYPE>\n").append(
						"   <POSITION_ID>8811111000000000000000000000000000</POSITION_ID>\n").append(
						"   <POSITION_VALUE>2275.20</POSITION_VALUE>\n").append(
						"   <DISPOSITION>000000 00</DISPOSITION>\n")
				.append("   <ORDERBOOK_NO>123456</ORDERBOOK_NO>\n").append(
						"   <EXEPTIONS>00</EXEPTIONS>\n").append("   <SERVICE>DepotPush</SERVICE>\n</push>")
				.toString();
	}
}
