package com.brataza.brokerage.startrader.gui.colorselector;

import com.brataza.brokerage.startrader.gui.controls.CPopup;
import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Diese Klasse ist das abstrakte Grundgerüst eines Popups.
 * Das Popup wird relativ zu einer gegebenen (angehefteten)
 * Komponente angezeigt.
 * 
 * Encapsulates a component (such as a JPanel) to be used as a Popup
 * Replicates a JPopupMenu, but displays a Component instead of a MenuElement
 */
public abstract class AbstractPopup extends JPanel implements MenuElement {
    /**
     * Logger shared by all popups; failures in the constructor are logged here with level 1.
     */
    private static Logger logger = Logger.getLogger(AbstractPopup.class.getName());

    /**
     * Keeps track of the Popup window
     */
    transient CPopup popup;

    /**
     * Keeps track of the Popup window
     */
    transient Window popupWindow;

    /**
     * Keeps track of the last showing coordinates.
     */
    private int locationX;
    private int locationY;

    /**
     * The listener is registered with the shared MenuSelectionManager while the popup is shown
     * and removed again when it is hidden.
     */
    PopupDismissListener dismissListener = new PopupDismissListener();

    /**
     * Creates a new Popup.
     */
    public AbstractPopup() {
        // A failing init() is logged and the object is still constructed, with whatever content it
        // had added by then.
        try {
            LookAndFeel.installBorder(this, "PopupMenu.border");
            init();
            // During construction popup is still null, so this pack() does nothing; sizing happens
            // when the popup is first shown.
            pack();
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

    /**
     * Methode um das Popup Fenster in der Größe anzupassen
     * <p>
     * Wenn die Größe von dem Content Panel übereinstimmt so wird einfach
     * ein <code>validate()</code> durchgeführt, sonst wird ein neues
     * Popup erzeugt.
     */
    public void pack(){
        // Only a showing popup is resized; a hidden one picks up its size on the next
        // setVisible(true).
        if(popup!=null){
            Dimension dim = getPreferredSize();
            if(dim!=null && dim.width == getWidth() && dim.height == getHeight()){
                validate();
            }else{
                // A size change cannot be applied in place: createPopup() hides the old window and
                // opens a new one at a freshly computed location.
                popup = createPopup();
            }
        }
    }

    /**
     * Abstrakte Methode welche dazu dient den Content des Popups zu 
     * implementieren.
     * 
     * @throws Exception  mögliche Exception
     */
    protected abstract void init() throws Exception;

    /**
     * Abstrakte Methode die darüber bestimmt um welche Komponente das Popup
     * positioniert werden soll. <code>getAdjustComponent()</code> wird dann
     * als Referenz für das Positionieren herangezogen.
     *
     * @return  Referenzkomponente
     */
    protected abstract Component getAdjustComponent();

    /**
     * Methode um den Offset der Referenzkomponenten zu bestimmen
     * (Default: (0,0) )
     *
     * @return   Liefert den Offset der Referenzkomponenten
     */
    protected Point getReferencePoint() {
        return new Point(0, 0);
    }

    /**
     * Erzeugt den Listener, falls noch keiner existiert
     */
    protected void installListeners(){
        if(dismissListener==null){
            dismissListener = new PopupDismissListener();
        }
    }

    /**
     * Zeigt den Status des Popups an
     *
     * @return   Ist das Popup angezeigt oder nicht
     */
    public boolean isVisible() {
        // Visibility means "a popup window exists", not the JPanel's own flag, so pack() and
        // setVisible() agree on the state.
        if (popup != null) {
            return true;
        }
        return false;
    }

    /**
     * Methode um das Popup anzuzeigen bzw. zu verstecken.
     * 
     * @param   b  anzeigen/verstecken
     */
    public void setVisible(boolean b) {
        // The panel flag is updated first, even when the popup state already matches and the
        // method returns early.
        super.setVisible(b);
        // Repeated calls are no-ops, so a dismiss event that arrives after hiding, or a second
        // show, does nothing.
        if (b == isVisible()) {
            return;
        } else {
            if (b) {
                popup = createPopup();

                // Listeners are attached after the window exists; without them nothing closes the
                // popup on outside clicks or window moves.
                dismissListener.attachListeners(this);
            } else {
                if (popup != null) {
                    popup.hide();
                    // Cleared before detaching, so a hidePopup() fired while detaching finds the
                    // popup already hidden and returns.
                    popup = null;

                    dismissListener.detachListeners();
                }
            }
        }
    }

    /**
     * Erzeugt das Popup Fenster
     * Wenn das Popup schon existiert wird zuerst dieses versteckt und
     * danach wird ein neues erzeugt.
     * Die Lokation wird in Feldern gespeichert.
     *
     * @return     Popup
     * @see        #computeLocation
     */
    private CPopup createPopup(){
        CPopup oldPopup = popup;
        if (oldPopup != null) {
            oldPopup.hide();
        }

        // Ermittle die Position an welcher das Popup angezeigt wird
        Point p = computeLocation();
        // The last position is kept in fields; pack() recomputes it rather than reusing it.
        locationX = p.x;
        locationY = p.y;

        CPopup newPopup = new CPopup(getAdjustComponent(), this, locationX, locationY);
        newPopup.show();

        return newPopup;
    }

    /**
     * Ermittelt die Position an dem das Popup angezeigt wird.
     * Es wird die linke obere Ecke ermittelt.
     * Wenn die Applikation HeadLess läuft, so wird keine Anpassung an den
     * Bildschirm vorgenommen.
     * 
     * @return      Position an dem Popup angezeigt wird.
     */
    Point computeLocation() {
        // getLocationOnScreen() throws if the reference component is not showing, so the popup can
        // only be opened beside a displayed component.
        Point p = getAdjustComponent().getLocationOnScreen();
        Point offset = getReferencePoint();
        p.x += offset.x;
        p.y += offset.y;

        if (GraphicsEnvironment.isHeadless()) {
            // With no screen there is nothing to clamp to, so the raw anchor plus offset is
            // returned.
            return p;
        }
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        GraphicsConfiguration gc = getAdjustComponent().getGraphicsConfiguration();

        Insets screenInsets;
        Rectangle screenBounds;
        if (gc != null) {
            // If we get the graphics configuration, we can properly
            // compute available space, taking insets into account.
            // The working area is restricted to the current screen.
            screenInsets = toolkit.getScreenInsets(gc);
            screenBounds = gc.getBounds();
        } else {
            // If we can't get a graphics configuration, assume no insets
            // and get the default screen bounds.
            screenInsets = new Insets(0, 0, 0, 0);
            screenBounds = new Rectangle(toolkit.getScreenSize());
        }

        // Usable area is the screen minus its insets, e.g. taskbars. Example: 1920 wide with
        // insets 0 left and 0 right gives 1920.
        int screenWidth = screenBounds.width
                          - Math.abs(screenInsets.left + screenInsets.right);
        int screenHeight = screenBounds.height
                           - Math.abs(screenInsets.top + screenInsets.bottom);

        Dimension popupSize = getPreferredSize();

        // vertically center the popup on the reference component
        int tmpY = popupSize.height - getAdjustComponent().getHeight() >> 1;
        p.y -= tmpY;
        // Right and bottom are clamped before left and top, so a popup larger than the screen
        // keeps its top-left corner on screen. Example: x 1100, width 300, usable 1280 from 0: x
        // becomes 980.
        if (p.x + popupSize.width > screenBounds.x + screenInsets.left + screenWidth) {
            p.x = screenBounds.x + screenInsets.left + screenWidth - popupSize.width;
        }
        if (p.y + popupSize.height > screenBounds.y + screenInsets.top + screenHeight) {
            p.y = screenBounds.y + screenInsets.top + screenHeight - popupSize.height;
        }

        if (p.x < screenBounds.x + screenInsets.left) {
            p.x = screenBounds.x + screenInsets.left;
        }
        if (p.y < screenBounds.y + screenInsets.top) {
            p.y = screenBounds.y + screenInsets.top;
        }

        return p;
    }

    //
    // The MenuElement interface 
    // 
    public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
    }

    public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
    }

    /**
     * Any change of the menu selection closes the popup.
     */
    public void menuSelectionChanged(boolean changed) {
        setVisible(false);
    }

    public MenuElement[] getSubElements() {
        return new MenuElement[0];
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Inner listener class that listens to mouse, window and component events
     * and dismisses popup if appropriate. This class binds together all
     * the listeners we are interested in.
     */
    private class PopupDismissListener implements MouseListener,
                                                  MouseMotionListener, MouseWheelListener, WindowListener,
                                                  WindowFocusListener, ComponentListener, ChangeListener {
        Vector components = new Vector();
        MenuElement activeElement = null;
        boolean installed = false;
        MenuElement[] noSubElements = new MenuElement[0];

        public PopupDismissListener() {
        }

        private void attachListeners(Component inv) {
            MenuSelectionManager.defaultManager().addChangeListener(this);
            // Walks the whole window that holds the reference component; the popup itself is the
            // stop point, so it never gets the dismiss listeners.
            attachListenersTo(SwingUtilities.getWindowAncestor(getAdjustComponent()), inv);
        }

        protected void hidePopup() {
            AbstractPopup.this.setVisible(false);
        }

        /**
         * ChangeListener implementation
         */
        public void stateChanged(ChangeEvent event) {
        }

        void attachListenersTo(Container cont, Component org) {
            // Stops recursion at the popup, so clicks inside it do not close it.
            if (cont == org) {
                return;
            }

            Component glassPane = null;

            // Only the window gets window, focus and component listeners, so moving, resizing,
            // hiding, closing or iconifying the owner window closes the popup.
            if (cont instanceof Window) {
                ((Window) cont).addWindowListener(this);
                ((Window) cont).addWindowFocusListener(this);
                ((Window) cont).addComponentListener(this);
                components.addElement(cont);
            } else if (cont instanceof JRootPane) {
                glassPane = ((JRootPane) cont).getGlassPane();
                // A glass pane that has no mouse listeners of its own is not hooked; one that
                // already has some is hooked like any other child.
                if (glassPane.getMouseListeners().length > 0
                        || glassPane.getMouseMotionListeners().length > 0
                        || glassPane.getMouseWheelListeners().length > 0) {
                    glassPane = null;
                }
            }
            // The child list is read under the tree lock so it cannot change during the walk.
            synchronized (cont.getTreeLock()) {
                int ncomponents = cont.getComponentCount();
                Component[] component = cont.getComponents();

                for (int i = 0; i < ncomponents; ++i) {
                    Component comp = component[i];
                    // Only components visible at show time are hooked, along with their visible
                    // descendants.
                    if (comp.isVisible()) {
                        if (comp != glassPane) {
                            comp.addMouseListener(this);
                            comp.addMouseMotionListener(this);
                            comp.addMouseWheelListener(this);
                            // Every hooked component is recorded so detachListeners() can undo
                            // exactly these registrations.
                            components.addElement(comp);
                        }
                        if (comp instanceof Container) {
                            attachListenersTo((Container) comp, org);
                        }
                    }
                }
            }
        }

        void detachListeners(){
            MenuSelectionManager.defaultManager().removeChangeListener(this);
            int length = components.size();
            for (int i = 0; i < length; i++) {
                Component comp = (Component) components.elementAt(i);
                if (comp instanceof Window) {
                    ((Window) comp).removeWindowListener(this);
                    ((Window) comp).removeWindowFocusListener(this);
                    ((Window) comp).removeComponentListener(this);
                } else {
                    comp.removeMouseListener(this);
                    comp.removeMouseMotionListener(this);
                    comp.removeMouseWheelListener(this);
                }
            }
            // A fresh vector, so the next attach starts empty.
            components = new Vector();
            activeElement = null;
            installed = false;
        }

        /**
         * MouseListener implementation.
         * A mouse press hides the popup, a release is passed on to the selection manager.
         */
        public void mousePressed(MouseEvent e) {
            // A press anywhere in the hooked window closes the popup; the press itself is not
            // consumed.
            hidePopup();
        }

        public void mouseReleased(MouseEvent e) {
            // Send an "event" to the selection manager
            MenuSelectionManager.defaultManager().processMouseEvent(e);
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseDragged(MouseEvent e) {
            // Send an "event" to the selection manager
            MenuSelectionManager.defaultManager().processMouseEvent(e);
        }

        public void mouseMoved(MouseEvent e) {
        }

        /**
         * MouseWheelListener method; using the mouse wheel hides the popup.
         */
        public void mouseWheelMoved(MouseWheelEvent e) {
            // Scrolling anywhere in the hooked window also closes the popup.
            hidePopup();
        }

        // ComponentListener
        public void componentResized(ComponentEvent e) {
            hidePopup();
        }

        public void componentMoved(ComponentEvent e) {
            hidePopup();
        }

        public void componentShown(ComponentEvent e) {
            hidePopup();
        }

        public void componentHidden(ComponentEvent e) {
            hidePopup();
        }

        // WindowListener
        public void windowOpened(WindowEvent e) {
        }

        public void windowClosing(WindowEvent e) {
            hidePopup();
        }

        public void windowClosed(WindowEvent e) {
            hidePopup();
        }

        public void windowIconified(WindowEvent e) {
            hidePopup();
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowDeactivated(WindowEvent e) {
        }

        // WindowFocusListener
        public void windowGainedFocus(WindowEvent e) {
        }

        public void windowLostFocus(WindowEvent e) {
        }
    } // end class PopupDismissListener
} // end class AbstractPopup
