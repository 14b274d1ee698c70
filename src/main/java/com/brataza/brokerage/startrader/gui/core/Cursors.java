/*
 * Builds the shared mouse cursors once, when the class is first loaded. The update cursor is made
 * from the image named Updatecursor, with its hotspot at the top-left corner. When that image is
 * null, the plain default cursor is used and a log entry is written.
 */
package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.lib.data.logservice.Logger;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Cursors is a collection of often used Cursors.
 */
public abstract class Cursors
{

    static Logger logger = Logger.getLogger(Cursors.class.getName());


    // Mouse cursors
    public static final Cursor UPDATE_CURSOR;
    public static final Cursor INTERACTION_BLOCKED_CURSOR;
    public static final Cursor INTERACTION_UNBLOCKED_CURSOR;
    public static final Cursor HAND_CURSOR;
    public static final Cursor DEFAULT_CURSOR;
    public static final Cursor DRAGGABLE_CURSOR;



    // Static initialization of the mouse cursors
    static
    {
        Cursor updateCur = new Cursor(Cursor.DEFAULT_CURSOR);
        final Image img =
			ServiceConfiguration.getImageIcon("Updatecursor").getImage();

        if (img != null)
        {

            updateCur = Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(0, 0), "updateCursor");

        }
        else logger.log(2, "Updatecursor.png not found!");


        // UPDATE_CURSOR and INTERACTION_BLOCKED_CURSOR point to the same Cursor object, so both
        // show the custom image or both fall back together.
        UPDATE_CURSOR = updateCur;
        INTERACTION_BLOCKED_CURSOR = updateCur;
        INTERACTION_UNBLOCKED_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
        HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
        DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
        DRAGGABLE_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

}
