/*
 * Lets the user choose which panels feed quote keys to one IQuoteKeyLinkListener. The constructor
 * first stores the listener. initListBoxes then walks all panels from the IPanelManager service
 * and adds each IQuoteKeyLinkSource to a LinksSelectionTable, together with its current link state
 * from IQuotekeyLinksManager. Only after that are the controls laid out around the table. OK calls
 * applyChanges, which links or unlinks every row against the listener, and then disposes the
 * dialog; Cancel disposes it without touching any link.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.LinksSelectionTable;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceInfo;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LinkWithQuoteKeySourceDialog extends CDialog
{
    private static Logger logger = Logger.getLogger(LinkWithQuoteKeySourceDialog.class.getName());

    JPanel mainPanel = new JPanel();
    JPanel middlePanel = new JPanel();

    private JTextArea descriptionArea = new JTextArea();
    private BorderLayout borderLayout = new BorderLayout();
    private JPanel buttonPanel = new JPanel();

    private JButton okButton = new OKButton();
    private JButton cancelButton = new CancelButton();

    private LinksSelectionTable linksTable = new LinksSelectionTable();

    private IQuoteKeyLinkListener listener;

    /**
     * The IBasePanel argument only supplies the parent component passed to CDialog; the object
     * whose sources are edited is theListener.
     */
    public LinkWithQuoteKeySourceDialog(IBasePanel listener, IQuoteKeyLinkListener theListener)
    {
        super(listener.getComponent(), NLS.getNLS("LinkWithQuoteKeySourceDialog.DIALOG_TITLE"));
        // Set before initListBoxes, because that method checks link state against this field.
        this.listener = theListener;
        // Any exception, including a ClassCastException from initListBoxes, skips the remaining
        // init steps and is only logged.
        try
        {
            initListBoxes();
            initComponents();
            initDialog();
        }
        catch (Exception ex)
        {
            logger.log(1, ex);
        }
    }

    /** initialisiert die Steuerelemente */
    private void initComponents() throws Exception
    {
        this.setResizable(false);
        mainPanel.setLayout(borderLayout);

        okButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });


        this.getContentPane().add(mainPanel);
        mainPanel.add(getTitleBar(), BorderLayout.NORTH);
        String labelText = NLS.getNLS("LinkWithQuoteKeySourceDialog.CommonDescription");
        //angezeigte Schrift aendern
        descriptionArea.setFont(new Font("Dialog", Font.BOLD, 13));
        descriptionArea.setText(labelText);
        // The read-only text area takes the panel background so it reads as a label and not as an
        // input field.
        descriptionArea.setBackground(mainPanel.getBackground());
        descriptionArea.setEditable(false);
        descriptionArea.setSelectionColor(Colors.BASIC);

        VerticalFlowLayout layout = new VerticalFlowLayout();
        middlePanel.setLayout(layout);

        middlePanel.add(descriptionArea);
        JScrollPane linkPanel = new JScrollPane(linksTable);
        middlePanel.add(linkPanel);

        mainPanel.add(middlePanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        //Buttons hinzufuegen
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        registerGlobalStandards(okButton, cancelButton);
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        applyChanges();
        // dispose follows applyChanges, so the links are updated before the window is released.
        this.dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }

    /** initialisiert die Listboxen mit Werten */
    protected void initListBoxes()
    {
        BasePanel panel;

        // Die Listboxen mit den Panels die evt Quotes liefern koennen befuellen
        Enumeration enumeration = OSGiServices.get(IPanelManager.class).getPanels();
        boolean linked;
        boolean lockIt;
        while (enumeration.hasMoreElements())
        {
            // Every panel from getPanels is cast to BasePanel before the IQuoteKeyLinkSource test,
            // so a panel of any other class throws ClassCastException here.
            panel = (BasePanel) enumeration.nextElement();
            if (panel instanceof IQuoteKeyLinkSource)
            {
                linked = OSGiServices.get(IQuotekeyLinksManager.class).isLinked((IQuoteKeyLinkSource) panel, listener);
                // Here listener is the field, so lockIt is false only for the row whose source is
                // the listening panel itself and true for every other row.
                lockIt = panel != listener;
                linksTable.add(linked, (IQuoteKeyLinkSource) panel, lockIt);
            }
        }
    }

    protected void applyChanges()
    {
        QuoteKeyLinkSourceInfo info;
        // Every row is written back, not just the rows the user changed. An unchanged linked row
        // is linked again, and an unchanged unlinked row is unlinked again. The manager service is
        // looked up again for each row.
        for (int i = 0; i < linksTable.getRowCount(); i++)
        {
            info = linksTable.getQuoteKeyLinkSourceInfo(i);
            if (info.isLinked())
            {
                OSGiServices.get(IQuotekeyLinksManager.class).link(info.getQuoteKeyLinkSource(), listener);
            } else
            {
                OSGiServices.get(IQuotekeyLinksManager.class).unlink(info.getQuoteKeyLinkSource(), listener);
            }

        }
    }

    /** stellt eine Liste mit Titel dar*/
    protected class LinkSourcesListPanel extends JPanel
    {
        /**
         * Puts a read-only bold title above a scroll pane that holds the given list. The title
         * takes its background from the enclosing dialog's mainPanel, so the class needs an
         * enclosing instance.
         */
        public LinkSourcesListPanel(String title, JList list)
        {
            // init attributes
            this.setLayout(new BorderLayout());
            JTextArea titleLabel = new JTextArea();
            titleLabel.setFont(new Font("Dialog", Font.BOLD, 13));
            titleLabel.setText(title);
            titleLabel.setBackground(mainPanel.getBackground());
            titleLabel.setEditable(false);
            titleLabel.setSelectionColor(Colors.BASIC);
            JScrollPane scroll = new JScrollPane();
            // add controles
            this.add(titleLabel, BorderLayout.NORTH);
            this.add(scroll, BorderLayout.CENTER);
            scroll.getViewport().add(list, null);
        }
    }
}
