package com.is_teledata.mdg.controlcenter;

import com.is_teledata.mdg.push.PushSession;
import com.is_teledata.stats.StatsGroup;
import com.is_teledata.stats.StatsHandler;
import com.is_teledata.stats.StatsItem;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Stands in for CCFrame of the outside market-data client library, which can't be had here. The
 * control-centre window: the state of a push session and its statistics, each counter summed up
 * over the running period of every history interval.
 */
public class CCFrame extends JFrame
{
    private PushSession session;

    CCFrame()
    {
        super("Market data session");
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * The session the window shows; null for none.
     */
    public void refreshSession(PushSession session)
    {
        this.session = session;
    }

    /**
     * Fills the window with the session's state and statistics as they are now.
     */
    public void init()
    {
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JLabel(session == null ? "No session" : session.getState().getStatusString()), BorderLayout.NORTH);
        if (session != null)
        {
            StatsHandler stats = session.getStatsHandler();
            String[] columns = new String[stats.historyIntervallStrings.length + 2];
            columns[0] = "Group";
            columns[1] = "Counter";
            System.arraycopy(stats.historyIntervallStrings, 0, columns, 2, stats.historyIntervallStrings.length);
            List<Object[]> rows = new ArrayList<Object[]>();
            for (StatsGroup group : stats.statsGroups)
            {
                for (StatsItem item : group)
                {
                    Object[] row = new Object[columns.length];
                    row[0] = group.name;
                    row[1] = item.name;
                    for (int i = 2; i < columns.length; i++)
                    {
                        row[i] = Long.valueOf(item.getValue(i - 2, 0));
                    }
                    rows.add(row);
                }
            }
            JTable table = new JTable(rows.toArray(new Object[rows.size()][]), columns);
            table.setEnabled(false);
            getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        }
    }

    /**
     * Shows the window in front.
     */
    public void launch()
    {
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        toFront();
    }
}
