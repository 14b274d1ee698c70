/*
 * Builds a grid of input rows from the keeper of the shown configuration and writes the edited
 * values back into that same keeper. setConfiguration must run before getConfiguration: it stores
 * the configuration object, rebuilds the rows and keeps one FontLine per font row, which
 * getConfiguration then reads. Row height and grid lines are shown and written only when the
 * keeper already holds their keys, so this panel never adds those two entries. One shared instance
 * serves every caller, so the last setConfiguration decides where getConfiguration writes.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationObject;
import com.brataza.brokerage.startrader.gui.core.ConfigurationEditor;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Settings page for the fonts of a table, panel or dialog (configuration type 0). It offers one
 * line with family, size and bold for every font the configurable names, and for tables also the
 * row height and the grid lines.
 */
public class TableFontSetupPanel extends JPanel implements ConfigurationEditor {

    /**
     * Created on the first getInstance call and shared by all configurables.
     */
    private static TableFontSetupPanel instance;

    /**
     * Read once when the class loads, and every FontLine's family box offers this same array.
     */
    private static final String[] FAMILIES =
        GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

    private ConfigurationObject configObject;
    /**
     * Rebuilt by each setConfiguration in the same order as the font rows of linesPanel, and
     * walked by getConfiguration to write the fonts back.
     */
    private List<FontLine> fontLines = new ArrayList<FontLine>();
    private JPanel linesPanel = new JPanel(new GridBagLayout());
    private JTextField rowHeight = new JTextField(4);
    private JCheckBox verticalLines = new JCheckBox();
    private JCheckBox horizontalLines = new JCheckBox();

    public static TableFontSetupPanel getInstance() {
        if (instance == null) {
            instance = new TableFontSetupPanel();
        }
        return instance;
    }

    protected TableFontSetupPanel() {
        verticalLines.setText(NLS.getNLS("TableFontSetupPanel.verticalLines"));
        horizontalLines.setText(NLS.getNLS("TableFontSetupPanel.horizontalLines"));
        setLayout(new BorderLayout());
        add(linesPanel, BorderLayout.NORTH);
    }

    /**
     * One font: its key in the configuration and the inputs for it
     */
    private static class FontLine {
        String key;
        JComboBox family = new JComboBox(FAMILIES);
        JComboBox size = new JComboBox(FontSetupPanel.standardSizes);
        JCheckBox bold = new JCheckBox();

        FontLine(String key, Font font) {
            this.key = key;
            size.setEditable(true);
            bold.setText(NLS.getNLS("TableFontSetupPanel.bold"));
            // If the family is not in FAMILIES, the non-editable box keeps its previous selection,
            // which is the first family.
            family.setSelectedItem(font.getFamily());
            // The size box is editable and gets the size as text, e.g. 12 becomes "12", so a size
            // missing from standardSizes is still shown.
            size.setSelectedItem(String.valueOf(font.getSize()));
            bold.setSelected(font.isBold());
        }

        /**
         * @return the chosen font, or the given one where the size is not a whole number
         */
        Font getFont(Font current) {
            try {
                // Example: " 14 " gives 14, while "12.5", an empty entry or a null selection
                // throws and returns current, which may itself be null.
                int points = Integer.parseInt(size.getSelectedItem().toString().trim());
                return new Font((String) family.getSelectedItem(), bold.isSelected() ? Font.BOLD : Font.PLAIN, points);
            } catch (Exception e) {
                return current;
            }
        }
    }

    /**
     * Shows the fonts of the configuration, and row height and grid where it holds them.
     */
    public void setConfiguration(Configuration configuration, String documentName) {
        if (!(configuration instanceof ConfigurationObject)) {
            return;
        }
        configObject = (ConfigurationObject) configuration;
        ConfigurationKeeper keeper = getKeeper();

        linesPanel.removeAll();
        fontLines.clear();
        int row = 0;
        for (String key : getFontKeys(keeper)) {
            Object value = keeper.getObject(key);
            // A key whose value is not a Font starts from the look and feel's label font, and each
            // row's label comes from the NLS key "TableFontSetupPanel." plus the key.
            Font font = (value instanceof Font) ? (Font) value : UIManager.getFont("Label.font");
            FontLine line = new FontLine(key, font);
            fontLines.add(line);
            addLine(row++, new JLabel(NLS.getNLS("TableFontSetupPanel." + key)), line.family, line.size, line.bold);
        }
        if (keeper.contains(FontConfigurable.ROW_HEIGHT)) {
            rowHeight.setText(keeper.getStringValue(FontConfigurable.ROW_HEIGHT));
            addLine(row++, new JLabel(NLS.getNLS("TableFontSetupPanel.rowHeight")), rowHeight, null, null);
        }
        // Both grid keys must be present; a null from getBooleanValue counts as unchecked through
        // Boolean.TRUE.equals.
        if (keeper.contains(FontConfigurable.HGRID) && keeper.contains(FontConfigurable.VGRID)) {
            // VGRID ("hGrid") holds the vertical lines, HGRID ("vGrid") the horizontal ones
            verticalLines.setSelected(Boolean.TRUE.equals(keeper.getBooleanValue(FontConfigurable.VGRID)));
            horizontalLines.setSelected(Boolean.TRUE.equals(keeper.getBooleanValue(FontConfigurable.HGRID)));
            // Both checkboxes share one row, in columns 0 and 1.
            addLine(row++, verticalLines, horizontalLines, null, null);
        }
        // Rows were removed and added after the panel may already be visible, so the layout has to
        // be redone.
        revalidate();
        repaint();
    }

    /**
     * Writes the inputs into the configuration shown last.
     */
    public Configuration getConfiguration(String documentName) {
        // Without an earlier setConfiguration there is nothing to write into.
        if (configObject == null) {
            return null;
        }
        ConfigurationKeeper keeper = getKeeper();
        for (FontLine line : fontLines) {
            Object current = keeper.getObject(line.key);
            // The stored font is the fallback, so an unparsable size keeps the old font; if the
            // key held no Font, the fallback is null and the key is left untouched.
            Font font = line.getFont(current instanceof Font ? (Font) current : null);
            if (font != null) {
                keeper.putObject(line.key, font);
            }
        }
        if (keeper.contains(FontConfigurable.ROW_HEIGHT)) {
            try {
                // Parsing and reformatting normalises the entry, e.g. " 18" is stored as the
                // string "18".
                keeper.putObject(FontConfigurable.ROW_HEIGHT, String.valueOf(Integer.parseInt(rowHeight.getText().trim())));
            } catch (NumberFormatException e) {
                // not a number: the row height stays as it was
            }
        }
        if (keeper.contains(FontConfigurable.HGRID) && keeper.contains(FontConfigurable.VGRID)) {
            // Stored as the strings "true" or "false", with VGRID again taking the vertical
            // checkbox, as setConfiguration reads it.
            keeper.putObject(FontConfigurable.VGRID, String.valueOf(verticalLines.isSelected()));
            keeper.putObject(FontConfigurable.HGRID, String.valueOf(horizontalLines.isSelected()));
        }
        return configObject;
    }

    /**
     * Attaches a new empty keeper when the configuration has none, so both directions can rely on
     * a non-null keeper; such a keeper shows no row-height or grid rows.
     */
    private ConfigurationKeeper getKeeper() {
        ConfigurationKeeper keeper = configObject.getConfigObject();
        if (keeper == null) {
            keeper = new ConfigurationKeeper();
            configObject.setConfigObject(keeper);
        }
        return keeper;
    }

    /**
     * The fonts the configurable names, or else every font held in the configuration.
     */
    private List<String> getFontKeys(ConfigurationKeeper keeper) {
        List<String> keys = new ArrayList<String>();
        // A non-null result from getFontAttributes decides the rows even when it is empty, and
        // then other fonts in the keeper are not shown.
        if (configObject.getConfigurable() instanceof FontConfigurable
            && ((FontConfigurable) configObject.getConfigurable()).getFontAttributes() != null) {
            for (String key : ((FontConfigurable) configObject.getConfigurable()).getFontAttributes()) {
                keys.add(key);
            }
        } else {
            for (String key : keeper.getKeys()) {
                if (keeper.getObject(key) instanceof Font) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    private void addLine(int row, Component c0, Component c1, Component c2,
        Component c3) {
        Component[] cells = { c0, c1, c2, c3 };
        for (int col = 0; col < cells.length; col++) {
            if (cells[col] != null) {
                // Only column 1 gets extra width (weight 1.0), so the family box or row-height
                // field stretches; null cells are skipped and leave their column empty in that
                // row.
                linesPanel.add(cells[col], new GridBagConstraints(col, row, 1, 1, col == 1 ? 1.0 : 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0));
            }
        }
    }
}
