package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.sound.SoundManager;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Editor of the sound of an alert: a combo box of the sounds known to the sound manager, read
 * anew for each edit. The name of the chosen sound is the result.
 */
public class AlertSoundEditor extends DefaultCellEditor {

    public AlertSoundEditor() {
        super(new JComboBox());
        setClickCountToStart(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox comboBox = (JComboBox) editorComponent;
        List sounds = OSGiServices.get(SoundManager.class).getSoundList();
        comboBox.setModel(new DefaultComboBoxModel(sounds == null ? new Object[0] : sounds.toArray()));
        String name = null;
        if (value instanceof CSValue) {
            name = ((CSValue) value).isNull() ? null : ((CSValue) value).getLocalizedValue();
        } else if (value != null) {
            name = value.toString();
        }
        comboBox.setSelectedItem(name);
        return comboBox;
    }
}
