/*
 * Status bar toolbar that collects error messages in a stacked combo box at the far left, filling
 * the available width. As an OSGi service it waits until an IPanelManager is available and then
 * registers itself as IMessageDisplay. Just before registering, it attaches itself to the
 * application frame. Only error messages are kept, each prefixed with the current time and date.
 */
package com.brataza.brokerage.startrader.gui.statusbar;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.controls.StackComboBox;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.lib.osgi.utilities.IOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.ProvidedServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.library.gui.tiles.CToolBar;

import java.awt.BorderLayout;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.osgi.framework.BundleContext;

public class MessageDisplay extends CToolBar implements IMessageDisplay, IOSGiService {

    /**
     * Each setMessage with isError true adds one entry here.
     */
    private StackComboBox messages = new StackComboBox();

    private boolean initialized = false;

    public MessageDisplay() {
        super("Info");
        setLayout(new BorderLayout());

        add(messages);
        setRegridArea(3);
        setXPos(0);     // ALL-Left
        setFilling(100); // as long as possible
    }


    /**
     * Registration is delayed until IPanelManager is available. The overridden registerServices
     * runs check first, so the toolbar is on the frame before other code can obtain
     * IMessageDisplay.
     */
    public void start(BundleContext context) throws Exception {

        RequiredServices requiredServices = new RequiredServices(new Class[] {IPanelManager.class});

        ProvidedServices providedServcies = new ProvidedServices(){
            protected void registerServices() {
                MessageDisplay.this.check();
                super.registerServices();
            }
        };
        providedServcies.addProvidedService(IMessageDisplay.class, this);
        OSGiServices.addListener(requiredServices, providedServcies, getClass());
    }

    public void stop(BundleContext context) throws Exception {
    }

    /**
     * Does nothing if the toolbar already has a parent or the frame does not exist yet, so
     * repeated calls are harmless.
     */
    public void check() {
        if (getParent() == null && ApplicationFrame.getInstance()!=null) {
            // Made before the look and feel was installed: its combo box takes that UI now.
            SwingUtilities.updateComponentTreeUI(this);
            ApplicationFrame.addToolBar(this);
        }
    }


    /* (non-Javadoc)
     * @see IMessageDisplay#setMessage(java.lang.String, boolean)
     */
    public void setMessage(String text, boolean isError) {
        // Messages with isError false are discarded. An error is stored as "<time and date> -
        // <text>".
        if ( isError ) {
            messages.addElement(OSGiServices.get(IFormaterFactory.class).getTimeAndDate(new GregorianCalendar())+ " - "+text);
        }
    }

}
