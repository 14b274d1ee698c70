/*
 * Swing action that opens one shared debug window showing the static start, skip and service dumps
 * of BaseBundleActivator. Each of the four buttons replaces the text area's content with one dump,
 * and the dump bundle button reads the symbolic name typed into the field at the bottom. The
 * window is built once for the class and hidden rather than disposed on close, so reopening it
 * shows the last output.
 */
package com.brataza.lib.osgi.absolete;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class OSGIDebugAction extends AbstractAction
{
	/**
	 * Built during class initialization, so loading this class creates a JFrame, which throws
	 * HeadlessException in a headless environment.
	 */
	static DebugWindow debugWindow = new DebugWindow();


	public OSGIDebugAction()
	{
		super("OSGI Debug");
	}

	public void actionPerformed(ActionEvent e)
	{
		// A window that is already visible is left as it is and is not brought to the front.
		if (! debugWindow.isVisible() )
		{
			debugWindow.setVisible(true);
		}
	}

	static class DebugWindow extends JFrame
	{
		JTextArea output = new JTextArea();
		JTextField bundleName = new JTextField();

		DebugWindow()
		{
			super("OSGI Debug");
			init();
			
			setBounds(300, 300, 400, 300);

			setDefaultCloseOperation(HIDE_ON_CLOSE);
		}

		private void showStartLog()
		{
			String startLog = BaseBundleActivator.getStartLog();
			String skippedLog = BaseBundleActivator.getSkippedLog();
			// Three newlines separate the start log from the skipped log.
			String dump = startLog+"\n\n\n"+skippedLog;
			output.setText(dump);
		}

		private void dumpAll()
		{
			String dump = BaseBundleActivator.getAllActivatorStates();
			output.setText(dump);
		}

		private void dumpUnresolved()
		{
			String dump = BaseBundleActivator.dumpAllUnresolvedServices();
			output.setText(dump);
		}

		private void dumpBundle()
		{
			// The typed text is passed untrimmed and must equal a registered activator's symbolic
			// name exactly.
			String dump = BaseBundleActivator.dumpUnresolvedServicesForBundle(
					bundleName.getText());
			output.setText(dump);
		}

		private void init()
		{
			JPanel mainPanel = new JPanel();
			JPanel bundelInput = new JPanel(new BorderLayout());
			mainPanel.setLayout(new BorderLayout());

			JButton showStartLog = new JButton("show start log");
			showStartLog.addActionListener(new ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					showStartLog();
				}
					});

			JButton dumpAll = new JButton("dump state");
			dumpAll.addActionListener(new ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					dumpAll();
				}
					});

			JButton dumpUnresolved = new JButton("dump unresolved");	
			dumpUnresolved.addActionListener(new ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					dumpUnresolved();
				}
					});  

			JButton dumpBundle = new JButton("dump bundle");	
			dumpBundle.addActionListener(new ActionListener()
					{
				public void actionPerformed(ActionEvent e)
				{
					dumpBundle();
				}
					});

			JScrollPane scrollPane = new JScrollPane(output);

			JPanel controls = new JPanel();
			// Four rows of equal height, one per button.
			controls.setLayout(new GridLayout(4,1));
			controls.add(showStartLog);
			controls.add(dumpAll);
			controls.add(dumpUnresolved);
			controls.add(dumpBundle);
			bundelInput.add(new JLabel("Bundle:"), BorderLayout.WEST);
			bundelInput.add(bundleName, BorderLayout.CENTER);

			mainPanel.add(controls, BorderLayout.WEST);
			mainPanel.add(scrollPane, BorderLayout.CENTER);
			mainPanel.add(bundelInput, BorderLayout.SOUTH);
			getContentPane().add(mainPanel);
		}
	}

}
