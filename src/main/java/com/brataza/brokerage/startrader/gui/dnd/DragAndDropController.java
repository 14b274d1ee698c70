/*
 * Routes AWT drag and drop events for many components to the AbstractDrag handlers registered on
 * them, through one shared listener instance. register attaches a gesture recognizer and an active
 * drop target to a component the first time, then appends the handler to that component's entry in
 * a static map. unregister removes the handler and detaches both once none remain. A drag gesture
 * bundles the data from every handler on the source into one MultiTransferable, while drop events
 * go to the first handler that accepts the offered flavors.
 */
package com.brataza.brokerage.startrader.gui.dnd;

import com.brataza.lib.data.logservice.Logger;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.HashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DragAndDropController implements DropTargetListener, DragSourceListener, DragGestureListener {
    static Logger logger = Logger.getLogger(DragAndDropController.class.getName());

    // The one listener given to every recognizer and drop target, so each callback finds its
    // handlers by looking up the event's component.
    private static DragAndDropController instance;
    // Maps each registered Component to its BasicDnDInfo; an entry exists only while the component
    // has at least one handler, so event methods read info.drags without a null check.
    private static HashMap dragComponents;

    static {
        instance = new DragAndDropController();
        dragComponents = new HashMap();
    }

    // Per-component record of the handlers plus the recognizer and drop target created for them,
    // kept so unregister can detach both.
    private static class BasicDnDInfo {
        AbstractDrag[] drags;
        DragGestureRecognizer dragGestureRecognizer;
        DropTarget dropTarget;

        public BasicDnDInfo(DragGestureRecognizer dragGestureRecognizer, DropTarget dropTarget) {
            this.drags = null;
            this.dragGestureRecognizer = dragGestureRecognizer;
            this.dropTarget = dropTarget;
        }

        /**
         * Grows the array by one and puts the new handler last, which gives lookups their
         * registration order; null is ignored.
         */
        public synchronized void addDrag(AbstractDrag drag) {
            if (drag != null) {
                AbstractDrag[] drags;

                if (this.drags != null) {
                    drags = new AbstractDrag[this.drags.length + 1];
                    System.arraycopy(this.drags, 0, drags, 0, this.drags.length);
                } else {
                    drags = new AbstractDrag[1];
                }
                drags[drags.length - 1] = drag;
                this.drags = drags;
            }
        }

        public synchronized void removeDrag(AbstractDrag drag) {

            if (drag != null) {
                try {
                    // The copy is one shorter: if the handler is absent, copying every element
                    // overflows it and the caught exception leaves the array as it was, and a null
                    // array is likewise left alone.
                    AbstractDrag[] drags = new AbstractDrag[this.drags.length - 1];
                    int pos = 0;
                    for (int i = 0; i < this.drags.length; i++) {
                        if (this.drags[i] != drag) {
                            drags[pos++] = this.drags[i];
                        }
                    }

                    // Keeps null rather than an empty array as the marker that isEmpty and
                    // unregister test.
                    if (drags.length == 0) {
                        this.drags = null;
                    } else {
                        this.drags = drags;
                    }
                } catch (Exception err) { /* nothing to do */
                }
            }
        }

        public synchronized boolean isEmpty() {
            return this.drags == null;
        }
    }

    public static void unregister(AbstractDrag drag, Component component) {
        if (drag != null && component != null) {
            BasicDnDInfo info = (BasicDnDInfo) dragComponents.get(component);
            if (info != null) {
                info.removeDrag(drag);

                // no drags anymore, remove the drop manager
                if (info.isEmpty()) {
                    // Detach the shared listener and clear the drop target before removing the map
                    // entry, so the component's events no longer reach this controller.
                    info.dragGestureRecognizer.removeDragGestureListener(instance);
                    info.dropTarget.removeDropTargetListener(instance);
                    component.setDropTarget(null);

                    dragComponents.remove(component);
                }
            }
        }
    }

    public static void register(AbstractDrag drag, Component component) {
        if (drag != null && component != null) {

            // Removing first keeps a handler listed once per component; if it was the only
            // handler, the recognizer and drop target are torn down and rebuilt below.
            unregister(drag, component);

            BasicDnDInfo info = (BasicDnDInfo) dragComponents.get(component);

            if (info == null) {
                DragSource dragSource = DragSource.getDefaultDragSource();
                DragGestureRecognizer dragGestureRecognizer = dragSource.createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY_OR_MOVE, instance);
                // The drop target is created active, accepts copy or move, and uses no custom
                // flavor map.
                DropTarget dropTarget = new DropTarget(component, DnDConstants.ACTION_COPY_OR_MOVE, instance, true, null);

                info = new BasicDnDInfo(dragGestureRecognizer, dropTarget);
                dragComponents.put(component, info);
            }

            info.addDrag(drag);
        }
    }

    // DragSourceListener
    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) { /* nothing todo */
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) { /* nothing todo */
    }

    @Override
    public void dragExit(DragSourceEvent dse) { /* nothing todo */
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) { /* nothing todo */
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) { /* nothing todo */
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        dragRecognized(dge);
    }

    // Asks each handler on the source component for a Transferable with forceDrop false and starts
    // the drag with the default cursor only if at least one returned data; with three handlers of
    // which two return data, the MultiTransferable holds those two.
    private boolean dragRecognized(DragGestureEvent dge) {
        Component component = dge.getComponent();
        BasicDnDInfo info = (BasicDnDInfo) dragComponents.get(component);
        boolean result = false;

        if (info != null) {
            MultiTransferable multiTransferable = new MultiTransferable();
            for (int i = 0; i < info.drags.length; i++) {
                Transferable transferable = info.drags[i].dragRecognized(dge, false);
                if (transferable != null) {
                    multiTransferable.addTransferable(transferable);
                    result = true;
                }
            }

            if (result) {
                dge.startDrag(null, multiTransferable, this);
            }
        }
        return result;
    }

    // DropTargetListener
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        AbstractDrag drag = getSupportedDrag(dtde);
        if (drag != null) {
            drag.dragOver(dtde);
        }
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
        AbstractDrag drag = getSupportedDrag(dtde);
        if (drag != null) {
            drag.dropActionChanged(dtde);
        }
    }

    @Override
    public void dragExit(DropTargetEvent dte) { /* nothing todo */
    }

    // Hands the whole drop to the first handler accepting the offered flavors, leaving acceptance
    // to it; with no match or no entry for the component, the drop is rejected here.
    @Override
    public void drop(DropTargetDropEvent dtde) {
        try {
            Component component = dtde.getDropTargetContext().getComponent();
            DataFlavor[] flavors = dtde.getCurrentDataFlavors();

            BasicDnDInfo info = (BasicDnDInfo) dragComponents.get(component);

            if (info != null) {
                for (int i = 0; i < info.drags.length; i++) {
                    if (info.drags[i].isDataFlavorsSupported(flavors)) {
                        info.drags[i].drop(dtde);
                        return;
                    }
                }
            }
            dtde.rejectDrop();
        } catch (Exception err) {
            // Exceptions are logged and swallowed so they do not propagate out of the drop
            // callback.
            logger.log(1, err);
        }
    }

    @Override
    public void dragEnter(final DropTargetDragEvent dtde) {
        AbstractDrag drag = getSupportedDrag(dtde);
        if (drag != null) {
            drag.dragEnter(dtde);
        }
    }

    // Returns the first handler in registration order whose flavor check passes, or null;
    // dragEnter, dragOver and dropActionChanged forward only to it, and dragExit forwards to none.
    protected AbstractDrag getSupportedDrag(DropTargetDragEvent dtde) {
        Component component = dtde.getDropTargetContext().getComponent();
        DataFlavor[] flavors = dtde.getCurrentDataFlavors();
        BasicDnDInfo info = (BasicDnDInfo) dragComponents.get(component);

        if (info != null) {
            for (int i = 0; i < info.drags.length; i++) {
                if (info.drags[i].isDataFlavorsSupported(flavors)) {
                    return info.drags[i];
                }
            }
        }
        return null;
    }
}
