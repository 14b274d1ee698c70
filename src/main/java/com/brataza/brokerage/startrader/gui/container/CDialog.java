/*
 * Base Swing dialog, modal by default, that picks an owner frame when none is given, caps its size
 * and centres itself when shown, and keeps its always-on-top (pinned) state in step with its owner
 * and caller. Showing and hiding both pass through prepareVisibilityChange: on show it records the
 * owner's pin state, and on hide it writes that state back. For a modal dialog, show also
 * registers the dialog as the panel manager's active dialog and turns global focus processing off;
 * hide undoes both. Window bounds can be restored from and saved to user configuration under the
 * runtime class name. Closing the window stores MR_CANCEL as the modal result before disposing.
 */
package com.brataza.brokerage.startrader.gui.container;

import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.gui.actions.ButtonFireAction;
import com.brataza.brokerage.startrader.gui.controls.TitleBar;
import com.brataza.brokerage.startrader.gui.core.Desk;
import com.brataza.brokerage.startrader.gui.core.IExtendedFocusManager;
import com.brataza.brokerage.startrader.gui.winterface.CsWInterface;
import com.brataza.brokerage.startrader.gui.winterface.Pinnable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.util.Tool;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class CDialog extends javax.swing.JDialog implements com.brataza.brokerage.startrader.gui.winterface.Pinnable {
    static Logger logger = Logger.getLogger(CDialog.class.getName());

    /**
     * Result codes kept by setModalResult and getModalResult; the result starts as MR_NONE.
     */
    public static final int MR_NONE = 0, MR_OK = 1, MR_CANCEL = 2, MR_ALL = 3,
                            MR_THIRD_OPTION = 4;
    /**
     * Values for the newMode flag: true marks new data, false marks editing.
     */
    public static final boolean DATA_NEW = true, DATA_EDIT = false;

    /**
     * AppContext key for the root frame, set by setRootFrame or filled lazily by getRootFrame.
     */
    private static final Object sharedFrameKey = CDialog.class;
    /**
     * AppContext key for the hidden shared owner frame; StringBuffer keeps identity equality, so
     * only this exact instance matches.
     */
    private static final Object sharedOwnerFrameKey = new StringBuffer("SwingUtilities.sharedOwnerFrame");

    private boolean pinned;

    BorderLayout mainLayout = new BorderLayout();

    /**
     * modified tracks unsaved edits; modifiedManaged is only stored and returned here.
     */
    private boolean modified = false, modifiedManaged = true;
    private int     modalResult = MR_NONE;
    /**
     * When true, the Object/boolean constructor applies saved bounds after setup.
     */
    private boolean restoreWinStatus = true;
    private boolean newMode = false;
    private TitleBar titleBar=null;
    /**
     * Filled by visitComponents and never cleared, so entries add up across walks; being a set, a
     * repeated walk adds no duplicates.
     */
    protected HashSet visitObjects = new HashSet();
    /**
     * Frame that is repainted under the dialog's area on hide; it also gives the initial pin
     * state.
     */
    private Frame caller = null;

    /**
     * A Frame or Dialog is returned unchanged. A null parent falls back to the panel manager's
     * active panel, and any other component maps to its nearest Frame ancestor. Any exception
     * yields null.
     */
    public static java.awt.Component getOptimalParent(java.awt.Component parent) {
        try {
            if (parent instanceof java.awt.Frame)
                return parent;
            if (parent instanceof java.awt.Dialog)
                return parent;
            if (parent == null)
                parent = (java.awt.Component)com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.brokerage.startrader.gui.core.IPanelManager.class).getActivePanel();
            if (parent == null)
                return null;
            return SwingUtilities.getAncestorOfClass(java.awt.Frame.class, parent);
        } catch (Exception e) {
            return null;
        }
    }

    public CDialog() {
        this(null);
    }

    public CDialog(java.awt.Frame parent) {
        this(parent, "", true);
    }

    /**
     * The owner frame also serves as the caller, so a Pinnable owner's pin state is copied at
     * construction.
     */
    public CDialog(java.awt.Frame parent, String title, boolean modal) {
        this(parent, parent, title, modal);
    }

    /**
     * A null parent becomes getOptimalParent(null), so the result is either the active panel's
     * frame or no owner. initDialog then packs the dialog.
     */
    public CDialog(java.awt.Frame parent, java.awt.Frame caller, String title, boolean modal) {
        super(parent == null
              ? (java.awt.Frame)getOptimalParent(parent)
              : parent, title, modal);
        // setCaller may call pinStateChanged, which changes this dialog's on-top state.
        setCaller(caller);

	initDialog();
    }

    /**
     * parent must be a Component or null; it is walked up to its Frame, and null gives the shared
     * root frame.
     */
    public CDialog(Object parent, String title) {
	this( CDialog.getFrameForComponent( (java.awt.Component)parent), title, true );
    }

    public CDialog(Object parent, Boolean newMode) {
      this(parent, newMode.booleanValue());
    }

    /**
     * The chained constructor has already run initDialog once. Here jbInit installs the
     * BorderLayout and resizing is turned off, then initDialog runs again and saved bounds are
     * applied. Exceptions are logged and construction still completes.
     */
    public CDialog(Object parent, boolean newMode) {
	this( CDialog.getFrameForComponent( (java.awt.Component)parent), "", true );
	try {
	    jbInit();
      this.newMode = newMode;
	    enableEvents( java.awt.AWTEvent.WINDOW_EVENT_MASK );

	    // deactivate size changes during runtime
	    setResizable( false );
      initDialog();
	    // restoreWinStatus is true here unless an overriding initDialog turned it off.
	    if( restoreWinStatus )
		    restoreStatus();
	} catch( Exception ex ) {
	    logger.log( 1, ex);
	}
    }

    /**
     * Sets whether the dialog works on new data.
     * @param newMode boolean
     */
    public void setNewMode(boolean newMode){
      this.newMode = newMode;
    }

    /**
     * Created on first call; later calls return the same instance.
     */
    public TitleBar getTitleBar(){
	if(titleBar==null)
          titleBar=new TitleBar();
	return titleBar;
    }

  /**
   * Makes the dialog visible and centres it, unless running under JUnit.
   */
  public void show(){
    // When the system property RUNING_JUNIT is "true", nothing is shown, so a modal show cannot
    // block.
    if(System.getProperty("RUNING_JUNIT") != null && "true".equals(System.getProperty("RUNING_JUNIT"))){
      return;
    }
    showAndCenter(true);
  }

  /**
   * Shows and centres the dialog window.
   * @param centerOnScreen
   */
  public void showAndCenter(final boolean centerOnScreen){
    // Runs before the window appears, so pinning, the active dialog and the focus settings are in
    // place before a modal show blocks.
    prepareVisibilityChange(true);
    Dimension s1 = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension s2 = getSize();

    //make sure the window size will not be greater than the current presentation display size.
    boolean isChanged = false;
    // Width is capped at the smaller of screen width minus 8 and 1016. On a 1280x1024 screen a
    // 1200-wide dialog becomes 1016; on an 800x600 screen the cap is 792.
    int min = Math.min(s1.width - 8, 1016); //width
    if (s2.width > min) {
      isChanged = true;
      s2.width = min;
    }
    // Height is capped the same way: 760 on a 1280x1024 screen, 592 on an 800x600 screen.
    min = Math.min(s1.height - 8, 760); //height
    if (s2.height > min) {
      isChanged = true;
      s2.height = min;
    }
    if (isChanged) {
      setSize(s2);
    }

    if(centerOnScreen){
      centerOnScreen(this);
    }
    // For a modal dialog super.show blocks until the dialog hides; visibilityChanged(true) has no
    // effect either way.
    showImpl();
    visibilityChanged(true);
  }

  /**
   * Shows the dialog on the event dispatch thread.
   */
  private void showImpl(){
    // Off the event dispatch thread, the method re-enters itself through invokeAndWait and waits
    // for the show there; exceptions are logged, not rethrown.
    if(SwingUtilities.isEventDispatchThread()){
      super.show();
    }else{
      try{
        SwingUtilities.invokeAndWait(new Runnable(){
          public void run(){
            showImpl();
          }

        });
      }catch(Exception e){
        logger.log(1, e);
      }
    }
  }

  /**
   * Centres this dialog on the screen.
   * @param appFrame not used
   */
  public void centerOnScreen(Window appFrame){
    Tool.centerOnScreen(this);
  }

    /**
     * Owner pin state and the focus settings are restored before hiding; the caller's area is
     * repainted after.
     */
    public void hide(){
        prepareVisibilityChange(false);
        super.hide();
        visibilityChanged(false);
    }

    /**
     * The owner's pin state, recorded on show and written back on the following hide.
     */
    private boolean isParentPinned;
	private void prepareVisibilityChange(boolean visible){
		if(visible){
			Pinnable pinParent = null;
			if(getParent() != null && getParent() instanceof Pinnable){
				pinParent = (Pinnable)getParent();
				isParentPinned = pinParent.isPinned();
			}
			// If any on-top frame exists, the dialog is pinned, and so is a Pinnable owner.
			// isParentPinned still holds the owner's earlier state for restoring.
			if(com.brataza.brokerage.startrader.gui.core.Desk.isOnTopFrameExists()){
				setPinned(true);
          if(pinParent != null){
              pinParent.setPinned(true);
          }
			}
			// Only modal dialogs become the active dialog and switch off global processing in the
			// extended focus manager.
			if (isModal()) {
        // Skipped when no panel manager service is available.
        if(((com.brataza.brokerage.startrader.gui.core.IPanelManager)com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.brokerage.startrader.gui.core.IPanelManager.class)) != null)
				   com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.brokerage.startrader.gui.core.IPanelManager.class).setActiveDialog(this);
				if(FocusManager.getCurrentManager() instanceof com.brataza.brokerage.startrader.gui.core.IExtendedFocusManager){
					com.brataza.brokerage.startrader.gui.core.IExtendedFocusManager focusManager =
					(com.brataza.brokerage.startrader.gui.core.IExtendedFocusManager)FocusManager.getCurrentManager();
					focusManager.setGlobalProcessing(false);
				}
			}
			// Closes any open menu path before the dialog appears.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		}else{
			try{
				java.awt.Container parent = getParent();
				if(parent != null && parent instanceof Pinnable){
					Pinnable pinParent = (Pinnable)parent;
					// The owner is written back only when its state differs from the recorded one.
					if(pinParent.isPinned() != isParentPinned){
						pinParent.setPinned(isParentPinned);
					}
				}
			}catch(Exception e){
				logger.log(1, e);
			}
			if (isModal()) {
                if(((com.brataza.brokerage.startrader.gui.core.IPanelManager)com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.brokerage.startrader.gui.core.IPanelManager.class)) != null)
				   com.brataza.lib.osgi.utilities.OSGiServices.get(com.brataza.brokerage.startrader.gui.core.IPanelManager.class).setActiveDialog(null);
				if(FocusManager.getCurrentManager() instanceof com.brataza.brokerage.startrader.gui.core.IExtendedFocusManager){
					IExtendedFocusManager focusManager =
					(IExtendedFocusManager)FocusManager.getCurrentManager();
					focusManager.setGlobalProcessing(true);
				}
			}
		}
	}

    /**
     * Repaints the part of the caller the dialog covered, converting the dialog's origin into
     * caller coordinates. Nothing happens on show or when there is no caller.
     */
    private void visibilityChanged(final boolean visible) {
      if(!visible && caller != null){
        Point loc = SwingUtilities.convertPoint(this, 0, 0, caller);
        caller.repaint(loc.x, loc.y, getWidth(), getHeight());
      }
    }

    private void jbInit() throws Exception  {
	java.awt.Container content = super.getContentPane();
	content.setLayout( mainLayout );
    }

    /**
     * Hook for subclasses; by default it only packs the dialog.
     */
    protected void initDialog() {
	setDefaultSize();
    }

    public void setDefaultSize() {
	pack();
    }

    /**
     * The key is the runtime class name plus ".WINDOW", so each subclass keeps its own bounds.
     * With nothing saved, the dialog is packed and centred.
     */
    public void restoreStatus()
    {
	java.awt.Rectangle r =
	    com.brataza.lib.osgi.utilities.OSGiServices.get( com.brataza.service.core.IUserConfiguration.class).
	    getRectangle(getClass().getName() + ".WINDOW");

	if( r != null ) {
	    setLocation( r.x, r.y );
	    setSize( r.width, r.height );
	} else {
	    this.pack();
	    com.brataza.util.Tool.centerOnScreen(this);
	}
    }

    /**
     * Writes the current bounds under the same key restoreStatus reads.
     */
    public void saveStatus()
    {
	com.brataza.lib.osgi.utilities.OSGiServices.get( com.brataza.service.core.IUserConfiguration.class)
	.setRectangle(getClass().getName() + ".WINDOW", getBounds());
    }


    public void setModifiedManaged(boolean aModified){
	modifiedManaged = aModified;
    }

    public boolean isModifiedManaged(){
	return modifiedManaged;
    }

    public void setModified(boolean aModified) {
	modified = aModified;
    }
    public void setModified() {
	modified = true;
    }
    public boolean isModified() {
	return modified;
    }

    public void setModalResult(int newModalResult)  {
	modalResult = newModalResult;
    }

    public int getModalResult() {
	return modalResult;
    }

    public void setRestoreWinStatus(boolean newRestoreWinStatus)   {
	restoreWinStatus = newRestoreWinStatus;
    }
    public boolean isRestoreWinStatus() {
	return restoreWinStatus;
    }

    /**
     * A Pinnable caller's current pin state is applied at once; any other frame, or null, is only
     * stored.
     */
    public void setCaller(Frame newCaller)
    {
      caller = newCaller;
      if( caller instanceof Pinnable )
        pinStateChanged(((Pinnable)caller).isPinned());
    }


    /**
     * Changes only the native on-top state; unlike setPinned it leaves the pinned flag, so
     * isPinned does not reflect it.
     */
    public void pinStateChanged(boolean newPinState){
      if(newPinState){
        CsWInterface.setOnTop(this);
      }else{
        CsWInterface.setNotOnTop(this);
      }
    }

    /**
     * @param newRootFrame java.awt.Frame
     */
    public void setRootFrame(Frame newRootFrame) {
      if (newRootFrame != null) {
        appContextPut(sharedFrameKey, newRootFrame);
      }
      else {
        appContextRemove(sharedFrameKey);
      }
    }

    /**
     * Used by dialogs that are created parentless to obtain a Frame that is their owner
     * @return Frame
     * @see Desk
     */
    public static Frame getRootFrame(){
      Frame sharedFrame = (Frame)appContextGet(sharedFrameKey);
      if (sharedFrame == null) {
        sharedFrame = getSharedOwnerFrame();
        appContextPut(sharedFrameKey, sharedFrame);
      }
      return sharedFrame;
    }

    /**
     * Created once per AppContext. Its show does nothing, so dialogs it owns have an owner that
     * never appears; any exception during dispose is swallowed.
     */
    static Frame getSharedOwnerFrame() {
      Frame sharedOwnerFrame = (Frame)appContextGet(sharedOwnerFrameKey);
      if (sharedOwnerFrame == null) {
        // invisible owner frame that never shows itself
        sharedOwnerFrame = new Frame() {
          public void show() {}

          public synchronized void dispose() {
            try {
              getToolkit().getSystemEventQueue();
              super.dispose();
            } catch (Exception e) {}
          }
        };
        appContextPut(sharedOwnerFrameKey, sharedOwnerFrame);
      }
      return sharedOwnerFrame;
    }

    /**
     * These helpers wrap the JDK-internal sun.awt.AppContext, which scopes values to the current
     * application context.
     */
    static void appContextPut(Object key, Object value) {
      sun.awt.AppContext.getAppContext().put(key, value);
    }

    static Object appContextGet(Object key) {
      return sun.awt.AppContext.getAppContext().get(key);
    }

    static void appContextRemove(Object key) {
      sun.awt.AppContext.getAppContext().remove(key);
    }

    /**
     * Climbs the parent chain to the first Frame, so a text field in a panel inside a Frame
     * resolves to that Frame. Reaching null, including a null argument, yields the root frame.
     */
    public static java.awt.Frame getFrameForComponent(java.awt.Component parentComponent) {
      if (parentComponent == null) {
        return getRootFrame();
      }

      if (parentComponent instanceof Frame) {
        return (Frame)parentComponent;
      }

      return getFrameForComponent(parentComponent.getParent());
    }

    /**
     * Window-closing events go only to closeDialog and never reach the superclass, so JDialog's
     * default close operation does not run.
     */
    protected void processWindowEvent(java.awt.event.WindowEvent e) {
	if( e.getID() == e.WINDOW_CLOSING ) {
	    closeDialog(e);
	} else {
	    super.processWindowEvent(e);
	}
    }

    /**
     * The result is set to MR_CANCEL before disposing, so code reading getModalResult after show
     * sees the cancel.
     */
    protected void closeDialog(Object event) {
	setModalResult(MR_CANCEL);
	dispose();
    }

  public boolean isNewMode() {
    return newMode;
  }

  /**
   * Stores the flag and applies it as native on-top state.
   */
  public void setPinned(boolean pinned){
    this.pinned = pinned;
    if(pinned)
      CsWInterface.setOnTop(this);
    else
      CsWInterface.setNotOnTop(this);
  }

  public boolean isPinned(){
    return pinned;
  }

  /**
   * Binds the key without modifiers at the root pane, so it fires the button while focus is
   * anywhere inside the dialog.
   */
  protected void registerGlobalButton(JButton button, int keycode) {
    getRootPane().registerKeyboardAction(
      new ButtonFireAction(button),
      KeyStroke.getKeyStroke(keycode, 0),
      JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT
      );
  }

    /**
     * Enter fires ok and Escape fires cancel; ok also becomes the default button. Either argument
     * may be null to skip it.
     */
    protected void registerGlobalStandards(JButton ok, JButton cancel) {
	if(ok != null) {
	    registerGlobalButton(ok, KeyEvent.VK_ENTER);
	    ok.setDefaultCapable(true);
	    this.getRootPane().setDefaultButton(ok);
	}
	if(cancel!=null) {
	    registerGlobalButton(cancel, KeyEvent.VK_ESCAPE);
	}
    }

    /**
     * Adds each non-container leaf and each container visited, including c itself, to
     * visitObjects. Every Swing JComponent is a Container, so labels and text fields are reached
     * by the recursion and added at the end of their own call.
     */
    public void visitComponents(Container c){
	for (int j = 0; j < c.getComponentCount(); j++) {
	    Component comp = c.getComponent(j);
	    if (comp instanceof Container) {
	      visitComponents((Container)comp);
	    } else {
	      visitObjects.add(comp);
	    }
        }
	if(c instanceof Component){
	    visitObjects.add(c);
	}
    }

    /**
     * Keeps the font of the first field-like component (combo box, text component or check box)
     * and of the first JLabel, in the set's iteration order, which is unspecified. Only names
     * listed in FONT_ATTRIBUTES are read; the keys must match writeFontConfiguration exactly,
     * including "LableFont".
     */
    public ConfigurationKeeper getFontConfiguration(String[] FONT_ATTRIBUTES){
	ConfigurationKeeper fontConfiguration=new ConfigurationKeeper();

	visitComponents(this);
	Font fieldFont=null, labelFont=null;
	List attributes=Arrays.asList(FONT_ATTRIBUTES);
        for (Iterator iterator = visitObjects.iterator(); iterator.hasNext(); ) {
	    Component comp = (Component) iterator.next();

	    // Because this is an else-if, a component taken for the field font is never also checked
	    // as a label.
	    if(attributes.contains("FieldFont") && fieldFont == null && (comp instanceof JComboBox || comp instanceof JTextComponent
		    || comp instanceof JCheckBox)){
		fieldFont=comp.getFont();
		fontConfiguration.putObject("FieldFont", fieldFont);
	    }else if(attributes.contains("LableFont") && labelFont==null && comp instanceof JLabel){
		labelFont=comp.getFont();
		fontConfiguration.putObject("LableFont", labelFont);
	    }

        }
	return fontConfiguration;
    }

    /**
     * Each font is applied only if it is stored and named in FONT_ATTRIBUTES. The field font also
     * goes to JButtons, which getFontConfiguration does not read.
     */
    public void writeFontConfiguration(ConfigurationKeeper fontConfiguration, String[] FONT_ATTRIBUTES){
	visitComponents(this);
        Font fieldFont=(Font) fontConfiguration.getObject("FieldFont");
        Font labelFont=(Font) fontConfiguration.getObject("LableFont");
	List attributes=Arrays.asList(FONT_ATTRIBUTES);
        if(fieldFont!=null && attributes.contains("FieldFont")){
          for (Iterator iterator = visitObjects.iterator(); iterator.hasNext(); ) {
            Component comp = (Component) iterator.next();
            if (comp instanceof JComboBox || comp instanceof JTextComponent
            || comp instanceof JCheckBox || comp instanceof JButton) {
              comp.setFont(fieldFont);
            }

          }
        }

        if (labelFont != null && attributes.contains("LableFont")) {
          for (Iterator iterator = visitObjects.iterator(); iterator.hasNext(); ) {
            Component comp = (Component) iterator.next();
            if (comp instanceof JLabel) {
              comp.setFont(labelFont);
            }
          }
        }
    }
}
