/*
 * A Transferable for dragging chart instruments, with one shared flavor.
 */
package com.brataza.service.gui.ichart;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface ChartDragAndDropTransferable extends Transferable {
    /**
     * A JVM-local object flavor, so the dragged objects are passed within one Java VM and are not
     * serialized.
     */
    public static final DataFlavor CHART_INSTRUMENTS_FLAVOUR =
            new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, "Chart instruments");

}
