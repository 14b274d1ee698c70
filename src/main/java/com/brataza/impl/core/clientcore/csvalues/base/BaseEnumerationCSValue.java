/*
 * Holds one value out of a fixed set of enumeration entries supplied by its descriptor. It keeps
 * the system value as a String delegate plus enumerationOrderIndex, the position of that value in
 * the set. System and localized inputs are checked against the descriptor's EnumerationValues
 * through the parse hooks, and setValue and setLocalizedValue then look up the index again. Values
 * also arrive from outside through update, which routes MdalDataObject, CSValue and String inputs
 * to setValue and only logs failures. Comparison uses the localized text, while equality uses the
 * system value.
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;
import com.brataza.service.core.clientcore.csvalues.push.IPushCSValueDescriptor;
import com.extensions.gui.utils.NLS;

import java.text.ParseException;

import org.w3c.dom.Element;

public abstract class BaseEnumerationCSValue extends BaseAbstractCSValue<String> implements IEnumerationCSValue {

    private static Logger log = Logger.getLogger(BaseEnumerationCSValue.class.getName());

    /**
     * Index of the current value in the descriptor's EnumerationValues. It is -1 until a set call
     * resolves it, and reset to 0 at the start of each setValue and setLocalizedValue, so it stays
     * 0 when the lookup is skipped or fails.
     */
    protected int enumerationOrderIndex;

    public BaseEnumerationCSValue(BaseCSValueDescriptor pDescriptor) {
        super(pDescriptor);
        enumerationOrderIndex = -1;
    }

    protected BaseEnumerationCSValue(String name) {
        super("panel_config", name);
        enumerationOrderIndex = -1;
    }

    /**
     * ueberprueft, ob dieses objekt einen gueltigen wert besitzt.
     * 
     */
    @Override
    public synchronized void verify() throws ValueNotSupportedException {
        BaseEnumerationCSValueDescriptor enumDescriptor = (BaseEnumerationCSValueDescriptor) descriptor;
        // Validity is judged by enumerationOrderIndex, not by the stored string.
        if (!enumDescriptor.getEnumerationValues().contains(enumerationOrderIndex)) {
            // system value, der nicht als system value angenommen wird
            String[] params = { this.descriptor.getName(), this.getLocalizedValue() };
            throw new ValueNotSupportedException(NLS.getNLS("InvalidEnimerationValue", params));
        }
    }

    @Override
    public synchronized void setValue(String value) throws ValueNotSupportedException {
        BaseEnumerationCSValueDescriptor enumDescriptor = (BaseEnumerationCSValueDescriptor) descriptor;
        enumerationOrderIndex = 0;
        try {
            super.setValue(value);

            // A null result needs no lookup and keeps index 0.
            if (!isNull()) {
                enumerationOrderIndex = enumDescriptor.getEnumerationValues().getIndexByValue(value);
            }

        } catch (ValueNotSupportedException pe) {
            // Rejected input is handled three ways: "" that left the value null is accepted
            // silently, "<UNKNOWN>" is ignored without error, and any other text is rethrown as
            // InvalidValue with the descriptor name.
            if ("".equals(value) && isNull()) {
                return;
            }
            String[] params = { this.descriptor.getName(), value };
            if (!value.equals("<UNKNOWN>")) {
                throw new ValueNotSupportedException(NLS.getNLS("InvalidValue", params));
            }
        }
    }

    @Override
    protected String parseLocalizedToDelegate(String value) throws ParseException {
        try {
            // Localized text maps to an index, and the index maps to the system string that
            // becomes the delegate.
            int order = ((BaseEnumerationCSValueDescriptor) descriptor).getEnumerationValues().getIndexByLocalized(value);
            return ((BaseEnumerationCSValueDescriptor) descriptor).getEnumerationValues().getValue(order);
        } catch (RuntimeException e) {
            // A lookup failure for "" becomes null, so empty input clears the value; for any other
            // text the RuntimeException propagates.
            if ("".equals(value)) {
                return null;
            }
            throw e;
        }
    }

    @Override
    protected String parseSystemToDelegate(String value) throws ParseException {
        if (value == null) {
            return null;
        }
        boolean isSystemValue = false;
        try {
            // Any exception from the lookup counts as not found, so unknown text ends in a
            // ParseException carrying the value.
            isSystemValue = ((BaseEnumerationCSValueDescriptor) descriptor).getEnumerationValues().getIndexByValue(value) != -1;
        } catch (Exception e2) {
        }
        if (!isSystemValue) {
            throw new ParseException(value, 0);
        }
        return value;
    }

    @Override
    protected String getSystemValueInternal() {
        // The delegate already is the system value, so no conversion is needed.
        return getValue();
    }

    /**
     * Setzt den neuen wert dieses Datenobjektes. Ansonsten identische wirkung, was die setzungs und getzungsmethoden
     * betrifft mit der klasse {@link BaseAbstractCSValue}
     * 
     * @param value
     *        der neue wert dieses objektes
     */
    @Override
    public synchronized void setLocalizedValue(String value) throws ValueNotSupportedException {
        BaseEnumerationCSValueDescriptor enumDescriptor = (BaseEnumerationCSValueDescriptor) descriptor;
        enumerationOrderIndex = 0;
        super.setLocalizedValue(value);
        if (!isNull()) {
            try {
                // The index is looked up from the stored system value, not from the localized
                // input.
                enumerationOrderIndex = enumDescriptor.getEnumerationValues().getIndexByValue(getValue());
            } catch (RuntimeException e) {
                // Empty input keeps index 0 without an error.
                if (!"".equals(value)) {
                    String[] params = { this.descriptor.getName(), value };
                    throw new ValueNotSupportedException(NLS.getNLS("InvalidValue", params));
                }
            }
        }
    }

    /**
     * Liefert true, wenn der Wert leer ist.
     * 
     * @return true, wenn der Wert leer ist.
     */
    public boolean hasLengthOfZero() {
        String o = getValue();
        // Both null and "" count as empty.
        return o == null || o.isEmpty();
    }

    /**
     * Return um ein clone diese objektes.
     * 
     * @return um ein clone diese objektes.
     */
    @Override
    public ICSValue cloneObject() {
        BaseEnumerationCSValue copy = (BaseEnumerationCSValue) super.cloneObject();
        // The index is copied so the clone needs no new lookup.
        copy.enumerationOrderIndex = this.enumerationOrderIndex;
        return copy;
    }

    /**
     * Vergleicht die lokalisierten Werte dieses Objektes und des Objektes non. Beide zu vergleichenden Objekte muessen
     * dabei instanzen von BaseEnumerationCSValue sein.
     * 
     * @param non
     *        BaseEnumerationCSValue objekt
     * @return -1, 0 oder 1, wenn this kleiner, gleich oder groesser als non ist.
     */
    @Override
    public int compareTo(Object non) {
        if (non instanceof BaseEnumerationCSValue) {
            // Null values sort first: two nulls are equal, a null this is lower, and a null non
            // makes this higher.
            if (isNull) {
                if (((BaseEnumerationCSValue) non).isNull) {
                    return 0;
                } else {
                    return -1;
                }
            }

            if (((BaseEnumerationCSValue) non).isNull) {
                return 1;
            }

            String nonValue = ((ICSValue) non).getLocalizedValue();
            // The order follows the localized text, not the enumeration order, and
            // String.compareTo is clamped to -1, 0 or 1: "Buy" against "Sell" gives -1.
            int i = getLocalizedValue().compareTo(nonValue);
            if (i > 0) {
                i = 1;
            } else if (i < 0) {
                i = -1;
            }
            return i;
        }
        // Any object that is not a BaseEnumerationCSValue, including null, makes this the smaller
        // one.
        return -1;
    }

    /**
     * Vergleichsmethode herkoemmlich Standard. Vorraussetzung: Parameter muss eine Instanz von IEnumerationCSValue sein.
     * 
     * @param l_other
     * @return
     */
    @Override
    public boolean equals(Object l_other) {
        if (l_other != null && l_other instanceof IEnumerationCSValue) {
            IEnumerationCSValue l_otherCSValue = (IEnumerationCSValue) l_other;
            // Existence is compared first: two non-existing values are equal whatever their
            // content.
            if (!isExisting()) {
                return l_otherCSValue.isExisting() ? false : true;
            }
            // An existing null value equals only another existing null value.
            if (getValue() == null) {
                // l_otherCSValue.getValue() kann auch null sein
                return l_otherCSValue.isExisting() ? l_otherCSValue.getValue() == null : false;
            }
            return getValue().equals(l_otherCSValue.getValue());
        }
        return false;
    }

    /**
     * Aendert hier den wert dieses csvalues. <br>
     * Method für den allgemeinen setWert zu kapseln. DA die Übergebenden paramater aus verschiendensten objekt Typen,
     * von string und mdalfeuer bis integer kommen duerfen
     * 
     * @param value
     * @return 0 bei Erfolg, 1 bei Fehler
     */
    @Override
    public int modify(Object value) {
        try {
            // An unresolved index is resolved first by setting the current value again, because
            // the lookup below uses the element at enumerationOrderIndex.
            if (enumerationOrderIndex == -1) {
                setValue(getValue());
            }
            // Null input and null CSValues are refused with 1 and change nothing.
            if (value == null) {
                return 1;
            }
            if (value instanceof ICSValue && ((ICSValue) value).isNull()) {
                return 1;
            }
            // The element at the current index turns the text of value (a CSValue's own value,
            // otherwise its toString) into a localized string.
            String l_enumWert = ((BaseEnumerationCSValueDescriptor) descriptor).getEnumerationValues().getElement(enumerationOrderIndex).getLocalized(value instanceof ICSValue ? ((ICSValue) value).getValue().toString() : value.toString());
            // The reference test skips an identical string quickly; the equals test also lets a
            // null result replace a non-null text.
            if (l_enumWert != getLocalizedValue()) {
                if (l_enumWert == null || !l_enumWert.equals(getLocalizedValue())) {
                    this.setLocalizedInternal(l_enumWert);
                }
            }
            return 0;
        } catch (Exception e) {
            log.log(1, e);
        }
        return 1;
    }

    @Override
    protected BaseCSValueDescriptor createDescriptor(String panelName, String columnName) {

        Element e = CSValuesConfiguration.getInstance().getBaseElement(panelName, columnName);

        // Entries are loaded for the same panel and column as the element.
        EnumerationValues vals = new EnumerationValues(panelName, columnName);
        String def = e.getAttribute("default");
        String name = e.getAttribute("name");
        String input = e.getAttribute("input");
        // An empty input attribute is stored as null.
        if (input != null && input.length() == 0) {
            input = null;
        }
        String rendere = e.getAttribute("renderer");
        String cha = e.getAttribute("changable");
        // Only "false", in any case, makes the value unchangeable.
        boolean changable = !"false".equalsIgnoreCase(cha);
        // A named renderer is used only if it resolves; otherwise the descriptor is built without
        // a renderer argument.
        if (rendere != null && rendere.length() > 0) {
            ICSTableCellRenderer cnlRenderer = getCellRenderer(rendere);
            if (cnlRenderer != null) {
                return new BaseEnumerationCSValueDescriptor(name, def, vals, input, cnlRenderer, changable);
            }
        }
        return new BaseEnumerationCSValueDescriptor(name, def, vals, input, changable);
    }

    @Override
    public String getSystemValue() {
        // A null value reports "" instead of null; null is returned only if reading the value
        // throws.
        if (isNull) {
            return "";
        }
        try {
            return getValue();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toLocalized(String systemValue) {

        // Conversions go straight to the descriptor's EnumerationValues and do not change this
        // value.
        return ((BaseEnumerationCSValueDescriptor) descriptor).getEnumerationValues().getLocalizedValue(systemValue);
    }

    @Override
    public String toValue(String systemValue) {

        return ((BaseEnumerationCSValueDescriptor) descriptor).getEnumerationValues().getValue(systemValue);
    }

    @Override
    public IEnumerationValues getEnumerationValues() {
        return ((BaseEnumerationCSValueDescriptor) descriptor).getEnumerationValues();
    }

    @Override
    public synchronized String getLocalizedInputValue() {
        return this.getLocalizedValue();
    }

    public int getIndex() {
        // Returns -1 whenever the value is null, regardless of the stored index.
        return isNull ? -1 : enumerationOrderIndex;
    }

    @Override
    public boolean toBoolean() {
        String s = getSystemValue();
        if (s != null) {
            // Accepts "1" or "true" in any case, and "0" or "false"; any other text, including ""
            // for a null value, goes to the superclass rule.
            if ("1".equals(s) || "true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("0".equals(s) || "false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return super.toBoolean();
    }

    @Override
    protected String cloneDelegateInternal(String value) {
        // Strings are immutable, so sharing the reference is enough for a copy.
        return value;
    }

    // ------------------------------------------------

    /**
     * liefert den pusch-descriptor eines csvalues, damit die zuordnung bei einem asynchronen update nach fuellung einer
     * liste zugeordnet werden kann.
     * 
     * @return
     */
    @Override
    public IPushCSValueDescriptor getPushDescriptor() {
        // The descriptor must implement IPushCSValueDescriptor, or this cast throws
        // ClassCastException.
        return (IPushCSValueDescriptor) descriptor;
    }

    /**
     * Verteiler Methode
     */
    @Override
    public void update(Object l_d) {
        // Dispatch is by runtime type; inputs outside these four cases are ignored.
        if (l_d instanceof MdalDataObject) {
            // wird von mdal zeug hereingereicht
            update((MdalDataObject) l_d);
        } else if (l_d instanceof CSValue) {
            // wird von csvalueFelder hereingereicht
            update((CSValue) l_d);
        } else if (l_d instanceof String) {
            // wird zB vom PushPool hereingereicht
            update((String) l_d);
        } else if (l_d == null) {
            // null is routed to the String overload and so passed to setValue.
            update((String) l_d);
        }

    }

    /**
     * Verteiler Methode
     */
    public void update(String value) {
        try {
            // Errors are logged and not passed on, so a rejected value leaves whatever state
            // setValue left.
            setValue(value);
        } catch (ValueNotSupportedException e) {
            log.log(1, e);
        }
    }

    /**
     * Verteiler Methode
     */
    public void update(CSValue value) {
        // value must be a BaseEnumerationCSValue; its system string goes through setValue, so the
        // index is resolved again.
        BaseEnumerationCSValue stringCSValue = (BaseEnumerationCSValue) value;

        try {
            this.setValue(stringCSValue.getValue());
        } catch (ValueNotSupportedException e) {
            log.log(1, e);
        }
    }

    /**
     * Verteiler Methode
     */
    public void update(MdalDataObject l_d) {
        Object l_value = null;
        String l_strValue = null;
        // Objects that fail checkMdgObject are skipped without any change.
        if (!checkMdgObject(l_d)) {
            return;
        }
        try {
            if (l_d.isListObject()) {
                // List objects are read with the extra argument 1 and single objects without it;
                // both use the descriptor's attribute name mapped to the backend field name.
                l_value = l_d.getValue(1, l_d.mapFieldNameToBackendName(descriptor.getAttributeName()));
                // A missing field leaves the current value unchanged.
                if (l_value == null) {
                    return;
                }
                l_strValue = l_value.toString();
            } else {
                l_value = l_d.getValue(l_d.mapFieldNameToBackendName(descriptor.getAttributeName()));
                if (l_value == null) {
                    return;
                }
                l_strValue = l_value.toString();
            }

        } catch (Exception e) {
            // Read failures are logged and also leave the value unchanged.
            log.log(1, e);

            return;
        }
        // The field's toString text is applied as a system value.
        update(l_strValue);
    }
}
