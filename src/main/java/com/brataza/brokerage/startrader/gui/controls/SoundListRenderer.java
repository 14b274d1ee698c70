/*
 * Renders each sound list entry as a label with the entry's text and an icon showing which default
 * sound slots hold that entry. The icon index comes from comparing the entry with the default
 * sound map of the list's SoundListModel, summing the weights 1, 2 and 4. Selected and unselected
 * cells use different colour pairs.
 */
package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.panels.SoundConfigurationPanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SoundListRenderer extends JLabel implements ListCellRenderer {
	private static Logger logger = Logger.getLogger(SoundListRenderer.class.getName());

    /**
     * The values serve both as indices into soundIcons and as bit sums. The combined constants are
     * totals of 1, 2 and 4, so HIGH_LOW_ORDERPUSH_DEFINED is 1 + 2 + 4 = 7.
     */
    public static final int NONE = 0;
    public static final int HIGH_DEFINED = 1;
    public static final int LOW_DEFINED = 2;
    public static final int HIGH_LOW_DEFINED = 3;
    public static final int ORDERPUSH_DEFINED = 4;
    public static final int HIGH_ORDERPUSH_DEFINED = 5;
    public static final int LOW_ORDERPUSH_DEFINED = 6;
    public static final int HIGH_LOW_ORDERPUSH_DEFINED = 7;

    /**
     * The order must follow the constants above, because the summed index picks the icon directly.
     */
    ImageIcon[] soundIcons = {
        GlobalConf.getImageIcon("Empty"),
        GlobalConf.getImageIcon("AlertHA"),
        GlobalConf.getImageIcon("AlertLA"),
        GlobalConf.getImageIcon("AlertHALA"),
        GlobalConf.getImageIcon("OrderPush"),
        GlobalConf.getImageIcon("AlertHDOrderPush"),
        GlobalConf.getImageIcon("AlertLDOrderPush"),
        GlobalConf.getImageIcon("AlertHDLDOrderPush")
    };

    public SoundListRenderer() {
        setIcon(soundIcons[NONE]);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        setText((String) value);
        setIcon(getSoundIcon(list, value));
        setEnabled(list.isEnabled());
        setFont(list.getFont());
        if (isSelected) {
            setBackground(Colors.BASIC);
            setForeground(Colors.SELECTION_FOREGROUND);
        } else {
            setBackground(Colors.LIST_BACKGROUND);
            setForeground(Colors.LIST_FOREGROUND);
        }
        // This is set on every call so the chosen background is painted. The same label instance
        // is reused and returned for all cells.
        setOpaque(true);
        return this;
    }

    private ImageIcon getSoundIcon(JList list, Object value) {
        int soundIndex = 0;
        try {
            HashMap defaultSoundMap = ((SoundConfigurationPanel.SoundListModel) list.getModel()).getDefaultSoundMap();
            // Matches under keys 0, 1 and 2 add 1, 2 and 4; for example, an entry equal to the
            // sounds under keys 0 and 2 gets index 5. Any exception, such as from a model that is
            // not a SoundListModel, is logged, and the sum built up to that point is kept.
            if (defaultSoundMap.get(new Integer(NONE)).equals(value))
                soundIndex++;
            if (defaultSoundMap.get(new Integer(HIGH_DEFINED)).equals(value))
                soundIndex = soundIndex + 2;
            if (defaultSoundMap.get(new Integer(LOW_DEFINED)).equals(value))
                soundIndex = soundIndex + 4;
        } catch (Exception e) {
            logger.log(1, e);
        }
       return soundIcons[soundIndex];
    }

}
