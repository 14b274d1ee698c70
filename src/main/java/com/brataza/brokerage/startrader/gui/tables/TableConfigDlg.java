/*
 * Builds a non-resizable dialog for arranging table columns: an "Available" list and a "Selected"
 * list side by side, with > and < buttons between them, Top/Up/Down/Bottom buttons on the right
 * and OK/Cancel at the bottom. The constructor first assembles the components in jbInit, then
 * enables window events and fixes the size, and only then calls initDialog and restoreStatus, so
 * those run against the finished layout. Any exception during this setup is logged, and the dialog
 * is still constructed.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.container.CDialog;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TableConfigDlg extends CDialog implements Colors {
    static com.brataza.lib.data.logservice.Logger
            logger = com.brataza.lib.data.logservice.Logger.getLogger(TableConfigDlg.class.getName());
    /**
     * Components and layouts are created with the fields; jbInit only configures and assembles
     * them.
     */
    JPanel pMain = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    Border border1;
    JPanel pBottom = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton pbOk = new JButton();
    JButton pbCancel = new JButton();
    JPanel pShift = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JButton pToTop = new JButton();
    JButton pbUp = new JButton();
    JButton pbDown = new JButton();
    JButton pbToBottom = new JButton();
    JPanel jPanel1 = new JPanel();
    JScrollPane spList = new JScrollPane();
    JList lstColumns = new JList();
    /**
     * Both list panes and the arrow-button column sit in jPanel1 and are laid out by this box
     * layout.
     */
    BoxLayout2 boxLayout21 = new BoxLayout2();
    JScrollPane spList1 = new JScrollPane();
    JList lstColumns1 = new JList();
    JList lstColumns2 = new JList();
    JPanel jPanel2 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JButton pbRemove = new JButton();
    JButton pbAdd = new JButton();
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;

    public TableConfigDlg(Object owner, String title) {
        super(owner, title);

        try {
            jbInit();
            enableEvents(AWTEvent.WINDOW_EVENT_MASK);
            setResizable(false);
            initDialog();
            restoreStatus();
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

    /**
     * Each button gets an action command such as cmdOK or cmdAdd that identifies it to an action
     * listener; jbInit attaches no listeners itself.
     */
    void jbInit() throws Exception {
        // Adds a 12-pixel empty margin around the whole content.
        border1 = BorderFactory.createEmptyBorder(12, 12, 12, 12);
        titledBorder1 = new TitledBorder(BorderFactory.createLineBorder(BORDER_GRAY, 2),
                "Available");
        titledBorder2 = new TitledBorder(BorderFactory.createLineBorder(BORDER_GRAY, 2),
                "Selected");
        titledBorder3 = new TitledBorder(BorderFactory.createLineBorder(BORDER_GRAY, 2),
                "Selected");
        pMain.setLayout(borderLayout1);
        pMain.setBorder(border1);
        pBottom.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        pbOk.setActionCommand("cmdOK");
        pbOk.setText("OK");
        pbCancel.setActionCommand("cmdCancel");
        pbCancel.setText("Cancel");
        pShift.setLayout(verticalFlowLayout1);
        pToTop.setActionCommand("cmdToTop");
        pToTop.setText("Top");
        pbUp.setActionCommand("cmdUp");
        pbUp.setText("Up");
        pbDown.setActionCommand("cmdDown");
        pbDown.setText("Down");
        pbToBottom.setActionCommand("cmdToBottom");
        pbToBottom.setText("Bottom");
        jPanel1.setLayout(boxLayout21);
        jPanel2.setLayout(verticalFlowLayout2);
        verticalFlowLayout2.setAlignment(1);
        pbRemove.setActionCommand("cmdRemove");
        pbRemove.setText("<");
        pbAdd.setActionCommand("cmdAdd");
        pbAdd.setText(">");
        // The left pane shows lstColumns2 under the Available title; the right pane shows
        // lstColumns1 under titledBorder3's Selected title.
        spList.setBorder(titledBorder1);
        spList1.setBorder(titledBorder3);
        getContentPane().add(pMain);
        pMain.add(pBottom, BorderLayout.SOUTH);
        pBottom.add(pbOk, null);
        pBottom.add(pbCancel, null);
        pMain.add(pShift, BorderLayout.EAST);
        pShift.add(pToTop, null);
        pShift.add(pbUp, null);
        pShift.add(pbDown, null);
        pShift.add(pbToBottom, null);
        pMain.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(spList, null);
        jPanel1.add(jPanel2, null);
        jPanel2.add(pbRemove, null);
        jPanel2.add(pbAdd, null);
        // Each list is placed in its scroll pane's viewport so that long column lists can scroll.
        spList.getViewport().add(lstColumns2, null);
        jPanel1.add(spList1, null);
        spList1.getViewport().add(lstColumns1, null);
    }
}
