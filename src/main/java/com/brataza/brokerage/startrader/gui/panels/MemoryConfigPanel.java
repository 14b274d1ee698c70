/*
 * Edits a heap size stored in a MemoryConfig through a text field kept in step with a slider whose
 * range runs from 256 to MemoryConfigManager.getMaxMemory(). A single shared panel comes from
 * getInstance; setConfiguration stores the config and fills the widgets via setValues, and
 * getConfiguration writes the field's value back before returning the config. Typing, focus loss
 * and slider drags all go through getActualSize, which clamps to 256..max and falls back to 512.
 * Two read-only fields show the running JVM's total and maximum memory in megabytes.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.core.MemoryConfig;
import com.brataza.brokerage.startrader.gui.core.MemoryConfigManager;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.updater.data.configuration.athomedir.ATPortableChecker;
import com.brataza.service.clientcore.csvalues.ICSMemorySize;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Panel for editing memory settings.
 */
public class MemoryConfigPanel extends JPanel implements ConfigurationEditor {
	static Logger logger = Logger.getLogger(MemoryConfigPanel.class.getName());
	/**
	 * Serialization identifier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every label is displayed in the slider, in case the current memory value
	 * is an exact multiple of this value
	 */
	private static int labelInterval = 128;

	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static MemoryConfigPanel instance;

	/**
	 * Set only by setConfiguration; the focus and slider handlers write into it, so they expect
	 * setConfiguration to have supplied it first.
	 */
	private MemoryConfig memoryConfig = null;

	private static int[] layoutDivisions = new int[] { 5 };

	private JTextField actualMemoryField = null;
	private JTextField totalMemoryField = null;
	private JTextField maxMemoryField = null;
	private JSlider memorySlider = null;

	/**
	 * Standard constructor.
	 */
	protected MemoryConfigPanel() {
		init();
	}

	public static MemoryConfigPanel getInstance() {
		if (instance == null) {
			instance = new MemoryConfigPanel();
		}
		return instance;
	}

	/**
	 * Get the configuration object.
	 */
	public Configuration getConfiguration(String name) {
		// update the memory size

		if (memoryConfig != null) {
			// Copies the current clamped field value into the config, so text typed but not yet
			// committed by a focus change is still returned.
			memoryConfig.setSize(getActualSize());
			return memoryConfig;
		}
		// Reached when setConfiguration has not yet been given a MemoryConfig.
		return null;
	}

	public int getActualSize() {
		// An empty field skips parsing and yields 512. For example "100" becomes 256, a number
		// above the maximum becomes the maximum, and "abc" is logged and yields 512.
		if (!"".equals(actualMemoryField.getText())) {
			try {
				int value = Integer.parseInt(actualMemoryField.getText().trim());
				if (value < 256) {
					value = 256;
				} else if (value > MemoryConfigManager.getMaxMemory()) {
					value = MemoryConfigManager.getMaxMemory();
				}
				return value;
			} catch (NumberFormatException e) {
				logger.log(1, e);
			}
		}
		return 512;
	}

	/**
	 * Set the configuration to the editor panel.
	 */
	public void setConfiguration(Configuration config, String name) {
		if (config instanceof MemoryConfig) {
			memoryConfig = (MemoryConfig) config;

			// initialize the components from config

			setValues();
		}
	}

	/**
	 * Initializes the GUI.
	 */
	protected void init() {
		setLayout(new PercentageLayout(
				new float[][] { { 0.2f, 0.02f, 0.1f, 0.48f }, { 0.8f }, { 0.4f, 0.05f, 0.35f }, { 0.4f, 0.05f, 0.35f }, { 0.8f }, { 0.8f } },
				0.1f, 0.1f, layoutDivisions));

		add(new JLabel(NLS.getNLS("GlobalPrefsDlg.memory.actual") + ":"));
		actualMemoryField = new JTextField();
		actualMemoryField.setDocument(DocumentFactory.createDocument(
				(ICSValue) ICSValueFactory.class.cast(OSGiServices.get(ICSValueFactory.class)).get(ICSMemorySize.class)));
		actualMemoryField.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			// val stays 0 when the text is empty or unparsable, so neither branch runs and the
			// slider is left alone.
			public void keyReleased(KeyEvent e) {
				int val = 0;
				try {
					if (!"".equals(actualMemoryField.getText())) {
						val = Integer.parseInt(actualMemoryField.getText());
					}
				} catch (NumberFormatException e1) {
				}
				if (memorySlider != null) {

					// In-range input moves the slider at once; input below 256 is left as typed so
					// that partial entries such as "5" on the way to "512" are not overwritten.
					if (val >= 256 && val <= MemoryConfigManager.getMaxMemory()) {
						memorySlider.setValue(getActualSize());
					} else if (val > 1024) {
						memorySlider.setValue(getActualSize());
						actualMemoryField.setText(String.valueOf(getActualSize()));
					}
				}
			}

			public void keyPressed(KeyEvent e) {
			}
		});
		actualMemoryField.addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
				// Leaving the field commits the clamped value to text, slider and config, so "100"
				// turns into "256" everywhere.
				actualMemoryField.setText(String.valueOf(getActualSize()));
				memorySlider.setValue(getActualSize());
				memoryConfig.setSize(getActualSize());
			}

			public void focusGained(FocusEvent e) {
			}
		});
		add(actualMemoryField);
		// add JSlider which sets memory as JTextField
		int max = MemoryConfigManager.getMaxMemory();
		// The lower bound 256 matches the lower clamp in getActualSize, so slider values never
		// need clamping.
		memorySlider = new JSlider(256, max);
		memorySlider.setMinorTickSpacing(32);
		memorySlider.setMajorTickSpacing(32);
		memorySlider.setPaintTicks(true);
		memorySlider.setPaintLabels(true);
		// set labels for slider
		Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
		labels.put(new Integer(memorySlider.getMinimum()), new JLabel("" + 256));
		labels.put(new Integer(memorySlider.getMaximum()), new JLabel("" + max));
		// Steps by a tenth of the range and labels only multiples of labelInterval. With max 1536
		// the step is 128, so 256, 384 and so on up to 1408 are all labelled; with max 1024 the
		// step is 76 and none of 332, 408 and the rest divides by 128, leaving only the end
		// labels.
		for (int i = 256; i < max; i = i + (max - 256) / 10) {
			if (i % labelInterval == 0) {
				labels.put(new Integer(i), new JLabel("" + i));
			}
		}
		memorySlider.setLabelTable(labels);
		memorySlider.addMouseMotionListener(new MouseAdapter() {

			// Only drags are handled here; changeMemoryValue copies the slider position into the
			// field and the config.
			public void mouseDragged(MouseEvent e) {
				changeMemoryValue();
			}
		});
		add(memorySlider);

		maxMemoryField = new JTextField();
		maxMemoryField.setEditable(false);
		totalMemoryField = new JTextField();
		totalMemoryField.setEditable(false);

		add(new JLabel(NLS.getNLS("GlobalPrefsDlg.memory.total") + ":"));
		add(totalMemoryField);

		add(new JLabel(NLS.getNLS("GlobalPrefsDlg.memory.max") + ":"));
		add(maxMemoryField);

		// toggle edit state depending on whether memory configuration is available
		if (MemoryConfigManager.getInstance().isAvailable()) {
			JLabel labelMax = new JLabel(NLS.getNLS("GlobalPrefsDlg.memory.info"));
			// A fresh label's size is still 0 by 0, so this fixes only the preferred height.
			labelMax.setPreferredSize(new Dimension(labelMax.getSize().width, 50));
			add(labelMax);

			JLabel labelCol = new JLabel(NLS.getNLS("GlobalPrefsDlg.memory.warning"));
			labelCol.setPreferredSize(new Dimension(labelCol.getSize().width, 90));
			add(labelCol);
		} else {
			// Without a usable memory configuration the field and slider are disabled and an error
			// text replaces the info and warning texts.
			toggleEditState(false);
			JLabel labelCol = new JLabel(NLS.getNLS("GlobalPrefsDlg.memory.incompatible.error"));
			labelCol.setPreferredSize(new Dimension(labelCol.getSize().width, 90));
			add(labelCol);
		}
	}

	/**
	 * change the text in selected memory field according to slider position
	 */
	protected void changeMemoryValue() {
		int value = memorySlider.getValue();
		actualMemoryField.setText("" + value);

		memoryConfig.setSize(getActualSize());
	}

	/**
	 * Set all values read from Config object to GUI components.
	 */
	protected void setValues() {
		// A portable installation takes its value from the portable property, where -1 means none
		// is set and 512 is shown instead.
		if (ATPortableChecker.isPortableApplication()) {
			int portableMem = MemoryConfigManager.getMemoryOutOfPortableProperty();
			if (portableMem != -1) {
				actualMemoryField.setText("" + portableMem);
				memorySlider.setValue(portableMem);
			} else {
				actualMemoryField.setText("512");
				memorySlider.setValue(512);
			}
		} else {
			actualMemoryField.setText("" + memoryConfig.getSize());
			memorySlider.setValue(memoryConfig.getSize());
		}

		// fill text fields with contents of runtime.totalMemory and
		// runtime.maxMemory

		Runtime runtime = Runtime.getRuntime();
		// Converts bytes to megabytes and adds 2, e.g. 536870912 bytes gives 512 + 2 = 514.
		long maxMem = (runtime.maxMemory() / 1024 / 1024) + 2;
		long totalMem = (runtime.totalMemory() / 1024 / 1024) + 2;

		if (totalMem > 0) {
			totalMemoryField.setText(String.valueOf(totalMem));
		} else {
			totalMemoryField.setText(NLS.getNLS("GlobalPrefsDlg.memory.notAvailable"));
		}

		if (maxMem > 0) {
			maxMemoryField.setText(String.valueOf(maxMem));
		} else {
			maxMemoryField.setText(NLS.getNLS("GlobalPrefsDlg.memory.notAvailable"));
		}
	}

	/**
	 * Set enabled to all GUI components and thus dis/ enable editing of
	 * <tt>memorySettings</tt>.
	 *
	 * @param state
	 *            <code>true</code> for edite mode
	 */
	public void toggleEditState(boolean state) {
		// Only the editable controls change; the read-only total and max fields stay as they are.
		actualMemoryField.setEnabled(state);
		memorySlider.setEnabled(state);
	}

}
