package com.brataza.brokerage.startrader.sound;

import com.brataza.service.core.sound.Sound;

/**
 * This class represents a sound object that has to be played on the computer audio device.
 */
public abstract class SoundImpl implements Sound
{
	/**
	 * The gain of the sound.
	 */
	protected double gain = 0; 

    
    /**
     * Sets the gain value of this Sound object.
     * 
     * @param gain The new gain value in the range 0.0 to 1.0;
     */
    public void setGain(double gain)
    {
        // There is no range check here. Subclasses expect 0.0 to 1.0 and map it to decibels or to
        // a MIDI volume.
        this.gain = gain;
    }

    /**
     * Returns the current gain of the sonud.
     * @return the current gain
     */
    public double getGain()
    {
        return gain;
    }
}
