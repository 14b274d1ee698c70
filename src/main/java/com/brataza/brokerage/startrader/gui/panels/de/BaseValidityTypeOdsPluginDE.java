/*
 * Base for validity-type plugins that work on an order display set held in ods, which must be set
 * before any method that reads it runs. onBeforeOrderRead clears and onAfterOrderRead records the
 * ods values at slots 77 and 7. With these, subclasses can tell whether the user changed them and
 * whether automatic changes are still allowed. triggerRequestValidityDate clears info and asks the
 * resolver for the stored security code; the result comes back through onValidityDateDelivered.
 * Action events are forwarded to onValidityTypeChanged.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.controls.de.SecurityCodeEditorDE;
import com.brataza.brokerage.startrader.gui.controls.de.ValidityEnumerationComboBoxDE;
import com.brataza.brokerage.startrader.gui.core.TextDisplay;
import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.panels.DisplaySet;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public abstract class BaseValidityTypeOdsPluginDE implements IValidityTypeOdsPluginDE {
    
    protected DisplaySet ods;
    
    protected SecurityInfo info;
    
    protected String securityCode;
    
    protected String initialValidityType = null;
    
    protected String initialValidityDate = null;
    
    /**
     * The resolver gets this plugin, so it can report results through the callbacks below.
     */
    protected ValidityTypeResolverDE resolver = new ValidityTypeResolverDE(this);
    
    protected boolean triggerValidityDateRequestOnChanges() {
        return true;
    }
    
    @Override
    public void onValidityDateDelivered(SecurityInfo info, String securityCode) {
        this.info = info;
        this.securityCode = securityCode;
    }
    
    @Override
    public void onValidityDateChanged() {
        // If slot 77 holds a ValidityEnumerationComboBoxDE, its selection is switched to GTD; any
        // other component is left alone.
        JComponent validityType = ods.getComponent(77);
        if (validityType instanceof ValidityEnumerationComboBoxDE) {
            ValidityEnumerationComboBoxDE enoComb = (ValidityEnumerationComboBoxDE)validityType;
            if (enoComb != null) {
                enoComb.setSelectItemByValue("GTD");
            }
        }
    }
    
    @Override
    public void triggerRequestValidityDate() {
        // info is cleared first, so it stays null until a new delivery arrives.
        info = null;
        resolver.resolve(securityCode);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        onValidityTypeChanged();
    }
    
    /**
     * Reads text from the three supported component types and returns null for any other.
     */
    public String getTextValueFromComponent(JComponent validityType) {
        if (validityType instanceof TextDisplay) {
            return ((TextDisplay)validityType).getTextValue();
        } else if (validityType instanceof SecurityCodeEditorDE) {
            return ((SecurityCodeEditorDE)validityType).getTextValue();
        } else if (validityType instanceof StockValuePanelDE) {
            return ((StockValuePanelDE)validityType).getTextValue();
        }
        return null;
    }
    
    protected boolean didUserChangeDate() {
        // Without a recorded initial value this always reports no change.
        if (initialValidityDate != null) {
            String currentValue = ods.getValue(7);
            if (!initialValidityDate.equals(currentValue)) {
                return true;
            }
        }
        return false;
    }
    
    
    protected boolean mayChangeDateAutomatically() {
        // True when nothing was recorded or the current value still equals the recorded one.
        return initialValidityDate == null || !didUserChangeDate();
    }
    
    protected boolean didUserChangeType() {
        if (initialValidityType != null) {
            String currentValue = ods.getValue(77);
            if (!initialValidityType.equals(currentValue)) {
                return true;
            }
        }
        return false;
    }
    
    protected boolean mayChangeTypeAutomatically() {
        return initialValidityType == null || !didUserChangeType();
    }
    
    public void onAfterOrderRead() {
        // Snapshot taken after an order is loaded, as the baseline for the didUserChange checks.
        initialValidityType = ods.getValue(77);
        initialValidityDate = ods.getValue(7);
    }
    
    public void onBeforeOrderRead() {
        // Clearing before a read means values written during loading do not count as user changes.
        initialValidityType = null;
        initialValidityDate = null;
    }
    
}
