/*
 * Edits one Font stored in a ConfigurationKeeper under configKey, using a combo of installed font
 * families, an editable size combo and a bold check box. The constructor builds the layout first,
 * so the combo models exist, and then loads the stored font into the controls. Loading detaches
 * the shared listener while preselecting the combos. After that, each user change goes through
 * FontChangeListener, which writes a new Font back under the same key. reset copies the font for a
 * key from another keeper into the current one.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for configuring a table font (family, size and bold style).
 */
public class TableSetupPanel extends JPanel
{

	static Logger logger = Logger.getLogger(TableSetupPanel.class.getName());

	/**
	 * Preset entries of the size combo; because the combo is editable, other sizes such as 17 or
	 * 10.5 can be typed in.
	 */
	public static final String[] standardSizes =
	{ "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "18", "20" };

	// model
	ConfigurationKeeper configKeeper = null;
	Component parentComponent = null;
	/**
	 * True only when configKey is exactly "TableFont"; it moves the bold row from grid row 1 to
	 * row 3.
	 */
	private boolean isTableFont = false;

	/**
	 * Last integer size known to the panel; the family branch of the listener builds its new Font
	 * from this, not from the stored font.
	 */
	int fontSize = 0;

	private GridBagLayout layout = new GridBagLayout();
	private JLabel fontLabel = new JLabel();
	private JComboBox fontFamilyBox = new JComboBox();
	private JComboBox fontSizeBox = new JComboBox();
	private JPanel comboPanel = new JPanel();
	private JLabel gridsLabel = new JLabel();
	private JLabel spacingLabel = new JLabel();

	private JCheckBox boldCheckBox = new JCheckBox();

	private JLabel boldLabel = new JLabel();

	/**
	 * A single instance serves all three controls, so removeActionListener in setConfigObjects
	 * removes exactly the object that buildLayout added.
	 */
	private FontChangeListener listener = new FontChangeListener();

	/** fontType or Header-Font */
	private String configKey;

	/**
	 * Main-Constructor.
	 */
	public TableSetupPanel(Component parentComponent, ConfigurationKeeper configObject, String configKey)
	{
		// Any exception is only logged; with a null keeper, for example, getObject throws,
		// configKeeper stays null and the listener then ignores all events.
		try
		{
			// The constant-first equals gives false for a null key instead of throwing.
			isTableFont = "TableFont".equals(configKey);
			this.configKey = configKey;
			// Must run before setConfigObjects, because that method selects items from the combo
			// models created here.
			buildLayout();
			setConfigObjects(configObject, parentComponent);
		}
		catch (Exception ex)
		{
			logger.log(1, ex);
		}
	}

	public void setConfigObjects(ConfigurationKeeper configKeeper, Component parentComponent)
	{
		this.configKeeper = configKeeper;
		this.parentComponent = parentComponent;
		// The stored value must be a Font; a null result fails at getSize with a
		// NullPointerException.
		Font originFont = (Font) this.configKeeper.getObject(this.configKey);
		fontSize = originFont.getSize();

		String fontName = originFont.getName();

		// Only an exact BOLD style ticks the box, so a BOLD|ITALIC font shows unchecked.
		this.boldCheckBox.setSelected(originFont.getStyle() == Font.BOLD);

		// The listener is detached while the boxes are filled, so selecting an item does not
		// rebuild the stored font from fontSize and the bold box.
		fontFamilyBox.removeActionListener(listener);
		fontSizeBox.removeActionListener(listener);
		fontFamilyBox.getModel().setSelectedItem(fontName);
		fontSizeBox.getModel().setSelectedItem(String.valueOf(fontSize));
		fontFamilyBox.addActionListener(listener);
		fontSizeBox.addActionListener(listener);

	}

	/**
	 * reset original values.
	 */
	public void reset(ConfigurationKeeper originConfigKeeper)
	{
		reset(originConfigKeeper, configKey);
	}

	public void reset(ConfigurationKeeper originConfigKeeper, String configKey)
	{
		try
		{
			// Does nothing unless both keepers exist; only the keeper is updated, and the combos
			// and check box keep their current display.
			if (configKeeper != null && originConfigKeeper != null)
			{
				Font originConfigObject = (Font) originConfigKeeper.getObject(configKey);
				configKeeper.putObject(configKey, originConfigObject);
			}
		}
		catch (Exception ex)
		{
			logger.log(1, ex);
		}

	}

	/**
	 * Instantiation and definition of layout for the formular
	 */
	private void buildLayout() throws Exception
	{

		this.setLayout(layout);

		fontLabel.setText(NLS.getNLS("table.configuration.dialog.font"));
		gridsLabel.setText(NLS.getNLS("table.configuration.dialog.grids"));
		spacingLabel.setText(NLS.getNLS("table.configuration.dialog.spacing"));

		boldLabel.setText(NLS.getNLS("table.configuration.dialog.fettfont"));
		boldLabel.setFont(boldLabel.getFont().deriveFont(Font.BOLD));

		// combo-models
		DefaultComboBoxModel fontFamilyModel = new DefaultComboBoxModel(GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames());
		fontFamilyBox.setModel(fontFamilyModel);
		DefaultComboBoxModel fontSizeModel = new DefaultComboBoxModel(standardSizes);
		fontSizeBox.setModel(fontSizeModel);
		fontSizeBox.setEditable(true);
		// The editor component comes from the look and feel, so the JTextField case is checked
		// before narrowing it to 3 columns, enough for entries like "20".
		Component fontSizeEditor = fontSizeBox.getEditor().getEditorComponent();
		if (fontSizeEditor instanceof JTextField)
		{
			((JTextField) fontSizeEditor).setColumns(3);
		}
		fontSizeBox.setEditable(true);

		// combo-panel
		comboPanel.add(fontFamilyBox, null);
		comboPanel.add(fontSizeBox, null);

		this.add(fontLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));

		this.add(comboPanel, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// The bold check box and label go in column 0 and 1 of this row; the font label and combos
		// stay in row 0.
		int row = isTableFont ? 3 : 1;

		this.add(boldCheckBox, new GridBagConstraints(0, row, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		this.add(boldLabel, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 0), 0, 0));

		// Listeners are attached only after the models are set, so filling the models above
		// triggers no writes.
		fontFamilyBox.addActionListener(listener);
		fontSizeBox.addActionListener(listener);
		this.boldCheckBox.addActionListener(listener);
	}

	/**
	 * implementation of an ActionListener. triggers a change for the selected table
	 */
	class FontChangeListener implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			// Events are ignored until a keeper has been assigned, which also covers a failed
			// constructor.
			if (configKeeper == null)
			{
				return;
			}
			Object source = e.getSource();
			if (source == fontSizeBox)
			{
				try
				{
					// Typed text is parsed as a double, so "10.5" is accepted; text like "abc"
					// throws NumberFormatException, which is swallowed so nothing is stored.
					double size = Double.parseDouble((String) fontSizeBox.getSelectedItem());
					// Truncates for the family branch: 10.5 becomes fontSize 10, while the stored
					// font keeps 10.5.
					fontSize = (int) (float) size;
					Font originConfigObject = (Font) configKeeper.getObject(configKey);
					// deriveFont(float) keeps family and style and changes only the size.
					configKeeper.putObject(configKey, originConfigObject.deriveFont((float) size));
				}
				catch (NumberFormatException nfex)
				{
				}
			}
			else if (source == fontFamilyBox)
			{
				String fontFamilyString = (String) fontFamilyBox.getSelectedItem();
				int style = boldCheckBox.isSelected() ? Font.BOLD : Font.PLAIN;
				// Rebuilt from scratch, so a fractional size becomes the integer fontSize (10.5 to
				// 10), and any italic style is dropped in favour of PLAIN or BOLD.
				configKeeper.putObject(configKey, new Font(fontFamilyString, style, fontSize));
			}
			// reagiert auf Änderung der Checkbox
			else if (source == boldCheckBox)
			{

				int style = boldCheckBox.isSelected() ? Font.BOLD : Font.PLAIN;

				Font originConfigObject = (Font) configKeeper.getObject(configKey);
				// deriveFont(int) keeps family and size, including a fractional size, and replaces
				// only the style.
				Font derivedFont = originConfigObject.deriveFont(style);
				configKeeper.putObject(configKey, derivedFont);
			}
		}
	}

	public ConfigurationKeeper getConfigObject()
	{
		return this.configKeeper;
	}

}
