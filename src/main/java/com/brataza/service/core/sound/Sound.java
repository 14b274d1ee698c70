package com.brataza.service.core.sound;

/**
 * Interface for playing sounds.
 * To get a Sound object use SoundManager.getSound().
 * The interface can be implemented to support different kinds of sound files
 **/
public interface Sound {

    /**If a sound is already playing it will be interrupted and started from the beginning.**/
    public void play();
    /**Stops a playing sound. The sound will not continue from the position where it was stopped- It will start from the beginning the next time play() is called **/
    public void stop();
    /** Closes and disposes the sound. **/
    public void close();
    /** Sets the sound's volume gain. **/
    public void setGain(double gain);
    /** Gets the sound's volume gain. **/
    public double getGain();
}
