/*
 * Adds to the inherited sound settings a checkbox for playing the order push sound only on
 * executions. The checkbox is enabled only while the default order push checkbox is selected. Its
 * state is read from and written to the SoundManager service, each time after the inherited
 * settings.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.gui.panels.SoundConfigurationPanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SoundConfigurationPanelDEPRO extends SoundConfigurationPanel {

    private static Logger soundConfigurationLogger = Logger.getLogger(SoundConfigurationPanelDEPRO.class.getName());

    /**
     * Assigned in initComponents, so it is null until that method has run.
     */
    protected JCheckBox defaultExecutionsOnlyPushSoundCheckBox;

    public SoundConfigurationPanelDEPRO(String pageKey) {
        super(pageKey);
    }

    protected void initComponents() {
        super.initComponents();

        defaultExecutionsOnlyPushSoundCheckBox = new JCheckBox(NLS.getNLS("sounds.orderpush.executionsOnly"));

        // Re-evaluates the enabled state on every change of the order push checkbox, so unchecking
        // that box greys out this dependent option.
        defaultOrderPushSoundCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                setExecOnlyCheckBoxEnabled();
            }
        });
        soundCheckBoxPanel.add(defaultExecutionsOnlyPushSoundCheckBox, BorderLayout.SOUTH);

        // Sets the initial enabled state once, because the listener fires only on later changes.
        setExecOnlyCheckBoxEnabled();
    }

    protected void setExecOnlyCheckBoxEnabled() {
        // Only the enabled state changes; a selection made earlier stays, and
        // saveSoundConfiguration still stores it while the box is disabled.
        defaultExecutionsOnlyPushSoundCheckBox.setEnabled(defaultOrderPushSoundCheckBox.isSelected());
    }

    public void saveSoundConfiguration() {

        super.saveSoundConfiguration();

        // set state in sound manager
        OSGiServices.get(SoundManager.class).setDefaultExecutionsOnlyPushSoundActive(defaultExecutionsOnlyPushSoundCheckBox.isSelected());
    }

    public void setDefaultSoundState() {
        super.setDefaultSoundState();

        // get sound manager
        try {
            SoundManager soundManager = OSGiServices.get(SoundManager.class);
            defaultExecutionsOnlyPushSoundCheckBox.setSelected(soundManager.isDefaultExecutionsOnlyPushSoundActive());
        } catch (Exception ex) {
            // A failed lookup or read is logged and leaves the checkbox as it was; the inherited
            // state has already been applied by super.
            soundConfigurationLogger.log(1, ex);
        }
    }
}
