/*
 * Popup that turns a money amount typed by the user into a whole quantity at the last quote of the
 * security chosen in the source editor, and writes that quantity back to the editor. Security and
 * exchange changes rebuild quoteKey, move the market-data subscription held in firstLevel to the
 * new key, and update the button state. Each push event refreshes the shown quote and recomputes
 * the quantity. When the popup is shown, the amount field is prefilled from the editor's current
 * quantity, and the prefilling flag keeps that step from writing back. Enter, Escape or leaving
 * the amount field hides the popup.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.controls.DocumentFactory;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.nls.NLS;
import com.extensions.gui.components.AbstractPopup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CalculateAmountPopup extends AbstractPopup implements KeyListener, IUpdateListener, ICalculateAmountComponent,
        FocusListener {

    /**
     * Subscription for quoteKey. It is null while no key has passed verify, which sends the
     * quote-based updates into their exception paths.
     */
    public IFirstLevel firstLevel = null;
    /**
     * Starts as the factory's dummy key and is replaced whenever the security or exchange changes,
     * even if the new key then fails verify.
     */
    protected IQuoteKey quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey();
    protected AmountPanel calculateAmountPanel;
    /**
     * setButtonState enables this only while quoteKey has both a security code and an exchange id.
     * It is also what getAdjustComponent returns.
     */
    protected JButton button;

    /**
     * source must be a TextEditWithButton, since setAmount and the prefill both cast it to that
     * type.
     */
    public CalculateAmountPopup(TextEditWithButton source, JButton button) {
        super(source);
        this.button = button;

        // init builds the panel here, so the panel exists before any market-data listener is
        // attached.
        init();
    }

    protected void init() {
        calculateAmountPanel = new AmountPanel();
        setLayout(new BorderLayout());
        add(calculateAmountPanel, BorderLayout.CENTER);
        // Key presses on the popup itself also reach keyPress.
        addKeyListener(this);
    }

    protected Component getAdjustComponent() {
        return button;
    }

    @Override
    public void securityCodeChanged(String securityCode) {

        // A null code, or the code already held, skips rebuilding the key, but the button state is
        // still refreshed below.
        if ((securityCode != null) && !securityCode.equals(quoteKey.getSecurityCode())) {
            try {
                // The new key keeps the current exchange, or the configured default when the
                // current key has none.
                String exchange = quoteKey.getStockExchangeId();
                if ((exchange == null) || (exchange.length() == 0)) {
                    exchange = getDefaultStockExchange();
                }
                quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(securityCode, null, exchange);
                // The old feed is detached before verify, so a key that fails it leaves no feed of
                // another security behind; a later exchange change tries the key again.
                if (firstLevel != null) {
                    firstLevel.removeFirstLevelListener(this);
                    firstLevel = null;
                }
                quoteKey.verify();
                // The clocked manager returns the subscription that the last quote and the
                // currency are read from.
                firstLevel = OSGiServices.get(IFirstLevelClockedManager.class).addFirstLevelListener(
                        quoteKey, this);

                setStockExchange();
            } catch (Exception e) {
                // On failure the new key stays in place and firstLevel stays null. The dummy key
                // is put back only if no key is held.
                if (quoteKey == null) {
                    quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey();
                }
            }
        }
        setButtonState();
    }

    @Override
    public void stockExchangeTypeChanged(String stockexchangeType) {
        try {
            // A null or empty type falls back to the configured default exchange.
            if ((stockexchangeType == null) || (stockexchangeType.length() == 0)) {
                stockexchangeType = getDefaultStockExchange();
            }

            try {
                ICSStockExchangeId newStockExchange = OSGiServices.get(ICSValueFactory.class)
                        .getLocalized(ICSStockExchangeId.class, stockexchangeType);
                // An exchange equal to the current one returns at once, with no resubscription and
                // no button update.
                if (newStockExchange.equals(quoteKey.getStockExchange())) {
                    return;
                }
                // The security code comes from the current key, so while the dummy key is held it
                // is that key's code.
                quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(quoteKey.getSecurityCodeObject()
                        .getSecurityCode(), null, newStockExchange);
                if (firstLevel != null) {
                    firstLevel.removeFirstLevelListener(this);
                    firstLevel = null;
                }
                quoteKey.verify();
                firstLevel = OSGiServices.get(IFirstLevelClockedManager.class).addFirstLevelListener(
                        quoteKey, this);
                setStockExchange();
            } catch (Exception e) {
                if (quoteKey == null) {
                    quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey();
                }
            }
            // Runs after a success and after a failure caught by the inner block alike.
            setButtonState();
        } catch (Exception e) {
            // Failures outside the inner block, such as in getDefaultStockExchange, are only
            // printed.
            e.printStackTrace();
        }
    }

    @Override
    public IQuoteKey getQuoteKey() {
        return (quoteKey);
    }

    /**
     * @return the configured stock exchange, or the user's default stock exchange if none is configured
     */
    protected String getDefaultStockExchange() {
        // The business-model setting wins. A null or empty value falls back to the user
        // configuration.
        String exchange = (String) OSGiServices.get(BusinessModelConfiguration.class)
                .getValue("stockExchangeID");
        if ((exchange == null) || (exchange.length() == 0)) {
            exchange = OSGiServices.get(IUserConfiguration.class).getBaseString("bm", "defaultStockExchange");
        }
        return (exchange);
    }

    protected void setButtonState() {
        boolean res = false;
        try {
            // A null code or exchange id throws here and is caught, which also disables the
            // button.
            res = ((quoteKey != null) && !quoteKey.getSecurityCode().isEmpty() && !quoteKey.getStockExchangeId().isEmpty());
        } catch (Exception e) {
            res = false;
        }
        button.setEnabled(res);
    }

    /**
     * The currency label is filled once the push is initialized. Later push events refresh only
     * the quote and the quantity.
     */
    public void pushInitialized(Object source) {
        setCurrency();
    }

    public void valueChanged(IPushEvent event) {
        // The quote label is updated first, and the quantity is then recomputed from the unchanged
        // amount text.
        calculateAmountPanel.updateLastQuote();
        calculateAmountPanel.recalculateQuantity();
    }

    @Override
    public void setVisible(boolean vis) {
        // super.setVisible comes first. Prefilling the amount fires the document listener, but
        // setAmount writes nothing back while prefilling.
        super.setVisible(vis);
        if (vis) {
            calculateAmountPanel.updateAmountFromQuantity();
            // Focus goes to the amount field, so typing starts there and its focus listener can
            // close the popup.
            calculateAmountPanel.amountField.requestFocus();
        }
    }

    @Override
    public void keyTyped(KeyEvent evt) {

    }

    @Override
    public void keyPressed(KeyEvent evt) {
        keyPress(evt);
    }

    @Override
    public void keyReleased(KeyEvent evt) {

    }

    /**
     * Enter and Escape both just hide the popup, since the quantity was already written to the
     * source while typing. Returns true when the key was one of these two and was consumed.
     */
    public boolean keyPress(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
            setVisible(false);
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            evt.consume();
            setVisible(false);
        }

        return (evt.isConsumed());
    }

    @Override
    public void focusGained(FocusEvent e) {

    }

    @Override
    public void focusLost(FocusEvent e) {
        // Registered on the amount field, so moving focus out of it closes the popup.
        setVisible(false);
    }

    /**
     * Writes only while visible and not prefilling, so text changes made while hidden or while
     * prefilling leave the source editor untouched.
     */
    protected void setAmount() {
        // The text written is the content of the quantity label, not the amount typed in the
        // field.
        if (isVisible() && !calculateAmountPanel.prefilling) {
            ((TextEditWithButton) source).valueSelected(calculateAmountPanel.getAmountText());
        }
    }

    public void setCurrency() {
        calculateAmountPanel.updateCurrency();
    }

    public void setStockExchange() {
        calculateAmountPanel.updateStockExchange();
    }

    //------------------------------------------------------------------------
    // class AmountPanel
    //------------------------------------------------------------------------
    private class AmountPanel extends JPanel {

        //----- Declare Variables -------------------------
        GridBagLayout layout = new GridBagLayout();
        /**
         * Rows 0 and 1 hold sumLabel and amountField across both columns. Rows 2 to 5 pair a
         * caption in column 0 with a value label in column 1.
         */
        JLabel sumLabel = new JLabel();
        JTextField amountField = new JTextField();
        JLabel amountLabel = new JLabel();
        JLabel quantityLabel = new JLabel();
        JLabel exchangeRateLabel = new JLabel();
        JLabel lastQuoteLabel = new JLabel();
        JLabel currencyLabel = new JLabel();
        JLabel currencyValueLabel = new JLabel();
        JLabel exchangeLabel = new JLabel();
        JLabel stockExchangeLabel = new JLabel();
        /**
         * Set only during updateAmountFromQuantity, so the document events fired by its setText
         * calls still recompute the quantity while setAmount writes nothing.
         */
        boolean prefilling = false;

        public AmountPanel() {
            buildLayout();
        }

        private void buildLayout() {

            // Enter and Escape typed in the field reach the popup's keyPress.
            amountField.addKeyListener(CalculateAmountPopup.this);
            amountField.setDocument(DocumentFactory.createDocument((ICSValue) OSGiServices.get(ICSValueFactory.class)
                    .get(ICSOrderAmount.class)));
            // The listener is added after setDocument, because a listener on the field's previous
            // document would never see edits to the new one.
            amountField.getDocument().addDocumentListener(new DocumentListener() {

                public void insertUpdate(DocumentEvent evt) {
                    recalculateQuantity();
                }

                public void removeUpdate(DocumentEvent evt) {
                    recalculateQuantity();
                }

                // Attribute changes leave the text as it is, so nothing is recomputed.
                public void changedUpdate(DocumentEvent evt) {
                }
            });
            amountField.addFocusListener(CalculateAmountPopup.this);

            sumLabel.setText(NLS.getNLS("calculate.amount.moneysumme"));
            amountLabel.setText(NLS.getNLS("calculate.amount"));
            exchangeRateLabel.setText(NLS.getNLS("calculate.amount.exchangeRate"));
            currencyLabel.setText(NLS.getNLS("calculate.amount.currency"));
            exchangeLabel.setText(NLS.getNLS("calculate.amount.exchange"));

            this.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            this.setLayout(layout);
            Insets inset = new Insets(2, 2, 2, 2);

            this.add(sumLabel,
                    new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0));
            this.add(amountField,
                    new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0));
            this.add(amountLabel,
                    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0));
            this.add(quantityLabel,
                    new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, inset, 0, 0));
            this.add(exchangeRateLabel,
                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0));
            this.add(lastQuoteLabel,
                    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, inset, 0, 0));
            this.add(currencyLabel,
                    new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0));
            this.add(currencyValueLabel,
                    new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, inset, 0, 0));
            this.add(exchangeLabel,
                    new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0));
            this.add(stockExchangeLabel,
                    new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, inset, 0, 0));
        }

        public String getAmountText() {
            // Returns the computed quantity shown in quantityLabel, which setAmount sends to the
            // source.
            return quantityLabel.getText();
        }

        public void updateLastQuote() {
            try {
                // A null firstLevel or quote throws and blanks the label.
                PushCSValue quote = firstLevel.getLastQuote();
                lastQuoteLabel.setText(quote.getLocalizedValue());
                // A trend of zero is shown in the up color.
                lastQuoteLabel.setForeground(quote.getTrend() < 0 ? Colors.VALUE_DOWN : Colors.VALUE_UP);
            } catch (Exception e) {
                lastQuoteLabel.setText("");
            }
        }

        public void updateCurrency() {
            try {
                // Failures are ignored and leave the previous currency text.
                currencyValueLabel.setText(firstLevel.getCurrency().getLocalizedValue());
            } catch (Exception e) {
            }
        }

        public void updateStockExchange() {
            // Shows the id from quoteKey as it is, even when empty.
            stockExchangeLabel.setText(quoteKey.getStockExchangeId());
        }

        /**
         * Fills the amount field from the quantity in the source editor and the last quote.
         */
        private void updateAmountFromQuantity() {
            prefilling = true;
            try {
                String amountText = ((TextEditWithButton) source).getTextValue();
                // A null or blank quantity in the editor clears the amount field.
                if ((amountText != null) && (amountText.trim().length() > 0)) {
                    double rate = 0.0;

                    // With no subscription, firstLevel is null, so this throws and the field is
                    // cleared.
                    rate = firstLevel.getLastQuote().toDouble();
                    // The quantity is parsed as the localized text it is shown as, e.g. 10 or 2,5.
                    // Other text throws and clears the field.
                    double value = OSGiServices.get(ICSValueFactory.class).getLocalized(
                            ICSOrderAmount.class, amountText).toDouble() * rate;
                    // The product is passed in Java's dot notation and then shown as localized
                    // input. For example, quantity 10 at quote 30.5 gives 305.0, displayed in the
                    // user's format.
                    ICSOrderAmount amount = OSGiServices.get(ICSValueFactory.class).get(
                            ICSOrderAmount.class, (String.valueOf(value)));
                    // This setText fires the document listener, which recomputes the quantity
                    // while prefilling blocks the write-back. The next line then puts the editor's
                    // own text back into quantityLabel.
                    amountField.setText(amount.getLocalizedInputValue());
                    quantityLabel.setText(amountText);
                } else {
                    amountField.setText("");
                }

            } catch (Exception e) {
                amountField.setText("");
                e.printStackTrace();
            } finally {
                // Cleared in finally, so a failed prefill does not block later writes.
                prefilling = false;
            }
        }

        /**
         * Computes the quantity from the entered amount and the last quote.
         */
        private void recalculateQuantity() {
            try {
                // Empty or unparsable text throws and goes to the catch below.
                ICSOrderAmount amount = OSGiServices.get(ICSValueFactory.class).getLocalized(
                        ICSOrderAmount.class, amountField.getText());

                double rate = 0.0;
                rate = firstLevel.getLastQuote().toDouble();
                // Divides the shown decimals and truncates: amount 1000 at quote 30 gives 33.33,
                // which becomes 33, and 1093.56 at 84.12 gives 13.
                int value = (rate != 0.0) ? BigDecimal.valueOf(amount.toDouble()).divide(BigDecimal.valueOf(rate), 0, RoundingMode.DOWN).intValue() : 0;
                quantityLabel.setText(String.valueOf(value));
                // A zero quantity updates the label but not the source. It comes from a zero quote
                // or from an amount below one quote, such as 20 at 30.
                if (value != 0) {
                    setAmount();
                }
            } catch (Exception e) {
                // A cleared or invalid amount blanks the quantity and passes that empty text to
                // the source.
                quantityLabel.setText("");
                setAmount();
            }
        }

    }
}
