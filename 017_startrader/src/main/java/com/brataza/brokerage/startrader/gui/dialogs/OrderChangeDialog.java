package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.DefaultCancelAction;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.panels.OrderChangePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.util.ClassResolver;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;

import javax.swing.Action;

/**
 * This is a dialog to change a new or a fetched order. To show this dialog the
 * OrderChangeDialog.showOrderChangeDialog(...) must be used.
 * 
 */
public class OrderChangeDialog extends OrderDialog
{
    protected BaseOrder er_placeholder_guard;
}
