package com.brataza.service.core.clientcore.csvalues.push;

import com.brataza.service.core.clientcore.csvalues.CSValue;

/**
 * Interface for an advanced {@link CSValue}.
 */

public interface PushCSValue extends CSValue {
    /**
     * Trend codes for getTrend, ordered so the sign gives the direction: -1 fell, 0 unchanged, 1
     * rose. As interface constants they are compiled into callers, so changing a number needs
     * those callers rebuilt.
     */
    public final static int VALUE_DECREASED = -1;
    /**
     * An int trend field left at its default of 0 reads as this value.
     */
    public final static int VALUE_STAY = 0;
    public final static int VALUE_INCREASED = 1;

    /**
     * Returns the attribute name of this value.
     *
     * @return the attribute name
     */
    public String getAttributeName();

    /**
     * Returns the trend of a value. This trend may be either {@link PushCSValue#VALUE_DECREASED},
     * {@link PushCSValue#VALUE_STAY} or {@link PushCSValue#VALUE_INCREASED}.
     * @return the trend
     */
    public int getTrend();

    /**
     * Sets the trend of a value.
     *
     * @param trend the trend
     */
    public void setTrend(int trend);

    /**
     * Sets the incdec trend of a value.
     *
     * @param incdecTrend the incdec trend
     */
    public void setIncDecTrend(int incdecTrend);

    /**
     * Gets the incdec trend of a value.
     *
     * @return the incdec trend
     */
    public int getIncDecTrend();

    /**
     * Returns the last time when this {@link PushCSValue} has been updated.
     *
     * @return the time of the last update
     */
    public long getLastTime();

    /**
     * Returns a boolean value that indicates whether this {@link PushCSValue} has expired.
     * An expired {@link PushCSValue} is stale and should therefore be rendered as such.
     *
     * @return <code>true</code> if the {@link PushCSValue} has expired,
     *         <code>false</code> otherwise.
     */
    public boolean isExpired();

    /**
     * Returns the corresponding {@link IPushCSValueDescriptor} that belongs to this {@link PushCSValue}.
     *
     * @return the corresponding {@link IPushCSValueDescriptor} instance.
     */
    public IPushCSValueDescriptor getPushDescriptor();

    /**
     * Updates this {@link PushCSValue} with a new value.
     *
     * @param newValue the new actual value which is known as an {@link Object}.
     */
    public void update(Object newValue);

    /**
     * Updates this {@link PushCSValue} with a new value.
     *
     * @param newCSValue the new actual value which is known as an {@link CSValue}.
     */
    public void update(CSValue newCSValue);

}
