/*
 * Shows two tables side by side with four buttons between them, which move either the selected
 * rows or all rows from one table to the other; a double click moves a table's selection to the
 * opposite table. Subclasses supply the tables, their titles and the actual copy logic. This class
 * only wires buttons and mouse clicks to copySelected and copyAll in the right direction and lays
 * out the grid.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.gui.FloatLayout;
import com.brataza.brokerage.startrader.util.config.GlobalConf;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public abstract class TwoTablesSelectionPanel<T extends JTable> extends JPanel {
  private T leftTable;
  private T rightTable;
  private JButton toLeft = new JButton();
  private JButton toRight = new JButton();
  private JButton toLeftAll = new JButton();
  private JButton toRightAll = new JButton();
  private JPanel buttonsArea = new JPanel();

  /**
   * init runs inside this constructor, so the subclass factory methods are called before the
   * subclass's own fields are initialised and must not rely on them.
   */
  public TwoTablesSelectionPanel() {
    init();
  }
  
  protected void init() {
    leftTable = createLeftTable();
    rightTable = createRightTable();
    // Buttons are added in this order: one right, all right, two blank labels as a gap, then one
    // left, all left.
    buttonsArea.setLayout(new FloatLayout());
    buttonsArea.add(toRight);
    buttonsArea.add(toRightAll);
    buttonsArea.add(new JLabel(" "));
    buttonsArea.add(new JLabel(" "));
    buttonsArea.add(toLeft);
    buttonsArea.add(toLeftAll);

    toLeft.setAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        copySelected(rightTable, leftTable);
      }
    });

    toRight.setAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        copySelected(leftTable, rightTable);
      }
    });

    toLeftAll.setAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        copyAll(rightTable, leftTable);
      }
    });

    toRightAll.setAction(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        copyAll(leftTable, rightTable);
      }
    });

    // Icons are set after setAction, because setAction reconfigures each button from its action,
    // which has no icon, and would clear one set earlier.
    toRight.setIcon(GlobalConf.getImageIcon("ToRight"));
    toLeft.setIcon(GlobalConf.getImageIcon("ToLeft"));
    toRightAll.setIcon(GlobalConf.getImageIcon("ToRightDouble"));
    toLeftAll.setIcon(GlobalConf.getImageIcon("ToLeftDouble"));

    rightTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Only a click count of exactly 2 copies; a third rapid click does nothing.
        if(e.getClickCount() == 2) copySelected(rightTable, leftTable);
      }
    });

    leftTable.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if(e.getClickCount() == 2) copySelected(leftTable, rightTable);
      }
    });

    processLayout();
  }
  
  public T getLeftTable() {
    return leftTable;
  }
  
  public T getRightTable() {
    return rightTable;
  }

  /**
   * Row 0 holds the titles in columns 0 and 2. Row 1 holds the left pane, the buttons and the
   * right pane. The panes split extra width equally at 0.5 each, and the button column takes none.
   */
  protected void processLayout() {
    GridBagLayout gridBagLayout = new GridBagLayout();
    setLayout(gridBagLayout);

    JScrollPane rightScrollPane = new JScrollPane();   
    JScrollPane leftScrollPane = new JScrollPane();

    rightScrollPane.getViewport().add(rightTable);
    leftScrollPane.getViewport().add(leftTable);

    // A tiny preferred size keeps the panes from sizing to their tables' contents, so the grid
    // weights decide their size.
    rightScrollPane.setPreferredSize(new Dimension(20, 20));
    leftScrollPane.setPreferredSize(new Dimension(20, 20));

    add(createLeftTitle(), 
        new GridBagConstraints(
          0, 0, 1, 1, 0., 0.,
          GridBagConstraints.WEST, GridBagConstraints.BOTH, 
          new Insets(0, 0, 0, 0), 5, 5));
    add(createRightTitle(), 
        new GridBagConstraints(
          2, 0, 1, 1, 0., 0.,
          GridBagConstraints.EAST, GridBagConstraints.BOTH, 
          new Insets(0, 0, 0, 0), 5, 5));

    add(leftScrollPane, 
        new GridBagConstraints(
          0, 1, 1, 1, .5, 1.,
          GridBagConstraints.WEST, GridBagConstraints.BOTH, 
          new Insets(0, 0, 0, 0), 5, 5));

    add(buttonsArea, 
        new GridBagConstraints(
          1, 1, 1, 1, 0., 0.,
          GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
          new Insets(5, 5, 5, 5), 5, 5));
    
    add(rightScrollPane, 
        new GridBagConstraints(
          2, 1, 1, 1, .5, 1.,
          GridBagConstraints.EAST, GridBagConstraints.BOTH, 
          new Insets(0, 0, 0, 0), 5, 5));
  }
  
  protected abstract Component createLeftTitle();

  protected abstract Component createRightTitle();

  protected abstract T createLeftTable();

  protected abstract T createRightTable();

  /**
   * Called with the source table first and the destination second; the caller fixes the direction.
   */
  protected abstract void copySelected(T fromTable, T toTable);

  protected abstract void copyAll(T fromTable, T toTable);
}
