/*
 * Adds a second layer of order price checks on top of the inherited controller: maximal order
 * value thresholds for confirmation and rejection, each with its own on/off flag and scope, plus a
 * percentage course difference check with its own scope and mode. Settings live in plain fields
 * and are written to, and read back from, the "gui"/"OrderValidations" user configuration element
 * as attributes. Per quote key, createValidator hands out a fresh PriceCheckValidatorDEPRO for
 * complete keys or a shared default validator otherwise, and that default only exists once
 * loadService has run. verify runs the inherited checks first and then the per-key validator for
 * new orders.
 */
package com.brataza.brokerage.startrader.businessmodel.validators.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.validators.IPriceCheckValidator;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckCourse;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityControllerImpl;
import com.brataza.brokerage.startrader.businessmodel.validators.de.PriceCheckCourseDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.IUserConfiguration;
import com.extensions.xml.DomHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class PriceCheckValidityControllerImplDEPRO extends PriceCheckValidityControllerImpl implements PriceCheckValidityControllerDEPRO {
    private static final String MAX_VALUE_SCOPE_KEY = "MaxValueScope";
    private static final String PERCENTAGE_ORDER_SCOPE_KEY = "PercentageOrderScope";
    private static final String MAX_VALUE_CONFIRMATION_KEY = "MaxValueConfirmation";
    private static final String PERCENTAGE_CONFIRMATION_KEY = "PercentageConfirmation";
    private static final String PERCENTAGE_MODE_KEY = "PercentageMode";
    private static final String MAX_VALUE_CONFIRMATION_ACTIVITY_KEY = "MaxValueConfirmationActivity";
    private static final String MAX_VALUE_REJECTION_ACTIVITY_KEY = "MaxValueRejectionActivity";
    private static final String MAX_VALUE_REJECTION_KEY = "MaxValueRejection";
    private static final String PERCENTAGE_VALUE_KEY = "PercentageValue";

    /**
     * Scopes start at 0, flags start off and thresholds start as NaN, so nothing is configured
     * until setters or readUserSettings supply values.
     */
    private int maximalValueScope = 0;
    private boolean maximalValueRejectionActive = false;
    private boolean maximalValueConfirmationActive = false;
    private double maximalValueConfirmation = Double.NaN;
    private double maximalValueRejection = Double.NaN;

    private boolean percentageActive = false;
    private int percentageValueScope = 0;
    /**
     * Percentage mode starts at 1 rather than 0; this is the value written out if it is never
     * changed.
     */
    private int percentageMode = 1;
    private double maximalPercentageCourseDifference = Double.NaN;
    private PriceCheckValidatorDEPRO defaultValidator;

    protected void loadService() {
        super.loadService();
        // One shared validator for incomplete quote keys: it reports a non-local, non-editable
        // value and a NaN percentage, and it is null until this method has run.
        defaultValidator = new PriceCheckValidatorDEPRO() {
            public boolean isLocalValue() {
                return false;
            }
            public double getPercentagePriceCheckValue() {
                return Double.NaN;
            }
            public boolean isEditable() {
                return false;
            }
        };
    }
    public boolean isPercentageActive() {
        return percentageActive;
    }
    public double getMaximalValueConfirmation() {
        return maximalValueConfirmation;
    }
    public double getMaximalValueRejection() {
        return maximalValueRejection;
    }
    public double getMaximalPercentageCourseDifference() {
        return maximalPercentageCourseDifference;
    }
    /**
     * Only this setter and setPercentageActive fire a change event; the other setters update their
     * field without notifying listeners.
     */
    public void setMaximalPercentageCourseDifference(double maximalPercentageCourseDifference) {
        this.maximalPercentageCourseDifference = maximalPercentageCourseDifference;
        fireChange(null);
    }
    public boolean isMaximalValueConfirmationActive() {
        return maximalValueConfirmationActive;
    }
    public boolean isMaximalValueRejectionActive() {
        return maximalValueRejectionActive;
    }

    public void setMaximalValueConfirmation(double value) {
        maximalValueConfirmation = value;
    }

    public void setPecentageValueScope(int percentageValueScope) {
        this.percentageValueScope = percentageValueScope;
    }

    public void setPercentageActive(boolean value) {
        this.percentageActive = value;
        fireChange(null);
    }

    public void setPercentageMode(int percentageMode) {
        this.percentageMode = percentageMode;
    }

    public void setMaximalValueConfirmationActive(boolean value) {
        this.maximalValueConfirmationActive = value;
    }

    public void setMaximalValueRejection(double value) {
        this.maximalValueRejection = value;
    }

    public void setMaximalValueRejectionActive(boolean value) {
        this.maximalValueRejectionActive = value;
    }

    public void setMaximalValueScope(int maximalValueScope) {
        this.maximalValueScope = maximalValueScope;
    }

    public int getMaximalValueScope() {
        return this.maximalValueScope;
    }

    public int getPecentageValueScope() {
        return this.percentageValueScope;
    }

    public int getPercentageMode() {
        return this.percentageMode;
    }

    public IPriceCheckValidatorDEPRO getValidator(IQuoteKey quoteKey) {
        // The cast assumes every validator is a PriceCheckValidatorDEPRO type, which is what
        // createValidator returns for both complete and incomplete keys.
        return (IPriceCheckValidatorDEPRO) super.getValidator(quoteKey);
    }

    protected PriceCheckCourse getLastCourse(IQuoteKey quoteKey) {
        // Builds a new PriceCheckCourseDE for the key on every call instead of reusing an earlier
        // course object.
        return new PriceCheckCourseDE(quoteKey);
    }
    public void toDefault() {
        // The inherited reset runs first, and the controller-wide percentage is then copied into
        // each container's validator, so every per-key percentage matches the global value
        // afterwards.
        super.toDefault();
        double value = getMaximalPercentageCourseDifference();
        // The raw double cast views the inherited validators list as ValidatorContainer entries; a
        // container whose validator is not a PriceCheckValidatorDEPRO would make the inner cast
        // throw ClassCastException.
        for (ValidatorContainer container : (ArrayList<ValidatorContainer>) (ArrayList) validators) {
            ((PriceCheckValidatorDEPRO) container.getValidator()).setPercentagePriceCheckValueDirect(value);
        }
        // A single change event is fired after all validators are updated, not one per container.
        fireChange(null);
    }

    protected IPriceCheckValidator createValidator(IQuoteKey quoteKey) {
        // A key counts as complete only when it and both its security code and stock exchange id
        // are non-null and non-empty; for example a security code of "" falls through to the
        // shared default validator.
        if (quoteKey != null &&
            quoteKey.getSecurityCode() != null &&
            quoteKey.getStockExchangeId() != null &&
            quoteKey.getSecurityCode().length() > 0 &&
            quoteKey.getStockExchangeId().length()>0) {
            return new PriceCheckValidatorDEPRO();
        } else {
            return defaultValidator;
        }
    }

    public void verify(BaseOrder order, boolean canSkipPriceValidity, boolean isChange) throws OrderException {
        super.verify(order, canSkipPriceValidity, isChange);
        // Order changes skip this extra check. For a new order the validator of its preferred
        // quote key decides, and a false result is turned into an OrderException with an empty
        // message.
        if (!isChange
                && !((IPriceCheckValidator) getValidator(order.getPreferedQuoteKey())).validate(order, canSkipPriceValidity)) {
           throw new OrderException("");
       }
    }

    public void writeUserSettings() {
        super.writeUserSettings();
        // The element is obtained from the user configuration service, and its existing attributes
        // are removed so that only the nine values written below remain.
        Element element = OSGiServices.get(IUserConfiguration.class).generateName("gui", "OrderValidations");
        DomHelper.removeAttributes(element);
        DomHelper.setAttribute(element, MAX_VALUE_SCOPE_KEY, getMaximalValueScope());

        DomHelper.setAttribute(element, PERCENTAGE_ORDER_SCOPE_KEY, getPecentageValueScope());

        DomHelper.setAttribute(element, MAX_VALUE_CONFIRMATION_ACTIVITY_KEY, isMaximalValueConfirmationActive());
        DomHelper.setAttribute(element, MAX_VALUE_REJECTION_ACTIVITY_KEY, isMaximalValueRejectionActive());

        DomHelper.setAttribute(element, PERCENTAGE_CONFIRMATION_KEY, isPercentageActive());
        DomHelper.setAttribute(element, PERCENTAGE_MODE_KEY, getPercentageMode());

        DomHelper.setAttribute(element, MAX_VALUE_CONFIRMATION_KEY, getMaximalValueConfirmation());
        DomHelper.setAttribute(element, MAX_VALUE_REJECTION_KEY, getMaximalValueRejection());

        DomHelper.setAttribute(element, PERCENTAGE_VALUE_KEY, getMaximalPercentageCourseDifference());
    }
    public void readUserSettings() {
        super.readUserSettings();
        // If the element is missing nothing changes. Otherwise each attribute falls back to the
        // current in-memory value, so an absent attribute keeps its old value.
        Element element = OSGiServices.get(IUserConfiguration.class).getBaseElement("gui", "OrderValidations");
        if (element != null) {
            setMaximalValueScope(DomHelper.getAttribute(element, MAX_VALUE_SCOPE_KEY, getMaximalValueScope()));
            setPecentageValueScope(DomHelper.getAttribute(element, PERCENTAGE_ORDER_SCOPE_KEY, getPecentageValueScope()));

            setMaximalValueConfirmationActive(DomHelper.getAttribute(element, MAX_VALUE_CONFIRMATION_ACTIVITY_KEY, isMaximalValueConfirmationActive()));
            setMaximalValueRejectionActive(DomHelper.getAttribute(element, MAX_VALUE_REJECTION_ACTIVITY_KEY, isMaximalValueRejectionActive()));

            // Through these setters, reading fires a change event for the percentage flag and for
            // the percentage value, but not for the other settings.
            setPercentageActive(DomHelper.getAttribute(element, PERCENTAGE_CONFIRMATION_KEY, isPercentageActive()));
            setPercentageMode(DomHelper.getAttribute(element, PERCENTAGE_MODE_KEY, getPercentageMode()));

            setMaximalValueConfirmation(DomHelper.getAttribute(element, MAX_VALUE_CONFIRMATION_KEY, getMaximalValueConfirmation()));
            setMaximalValueRejection(DomHelper.getAttribute(element, MAX_VALUE_REJECTION_KEY, getMaximalValueRejection()));

            setMaximalPercentageCourseDifference(DomHelper.getAttribute(element, PERCENTAGE_VALUE_KEY, getMaximalPercentageCourseDifference()));
        }

    }
    protected ValidatorContainer createValidatorContainer(IQuoteKey quoteKey) {
        // The new container is passed through addContainerToInit, and whatever that returns is
        // what the caller receives.
        return addContainerToInit(new ValidatorContainerDEPRO(quoteKey));
    }
    protected static class ValidatorContainerDEPRO extends ValidatorContainer {

        protected ValidatorContainerDEPRO(IQuoteKey quoteKey) {
            super(quoteKey);
       }

       public boolean isWritable() {
          // A container is writable only if the inherited check allows it and its validator holds
          // a local value; the shared default validator always answers false, so containers backed
          // by it are never writable.
          if (super.isWritable()) {
             return ((PriceCheckValidatorDEPRO) validator).isLocalValue();
          }
          return false;
       }
    }

}
