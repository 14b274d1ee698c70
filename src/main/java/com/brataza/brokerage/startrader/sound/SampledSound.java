package com.brataza.brokerage.startrader.sound;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * This class represents a sampled sound object that is useful to play back PCM secquences.
 */
public class SampledSound extends SoundImpl implements LineListener
{
	static Logger logger = Logger.getLogger(SampledSound.class.getName());

    Clip                        clip;

    /**
     * Constructor.
     * 
     * @param newClip the clip to play.
     */
    SampledSound(Clip newClip)
    {
        super();
        clip = newClip;
        
        // Listen to line
        clip.addLineListener(this);
        // Set default gain
		gain = 50.0;
		// The stored volume is a percentage with a default of 50, and dividing by 100 gives the
		// 0.0 to 1.0 gain, so 80 becomes 0.8. This replaces the 50.0 set just above.
		this.setGain((double)OSGiServices.get(IUserConfiguration.class).getInt("configuration.alerts_sounds.volume", 50)/100);
    }
    
    /**
     * Sets the gain value of this Sound object.
     * 
     * @param gain
     *            The new gain value.
     */
    public void setGain(double gain)
    {
        try {
            // Set gain
            FloatControl gainControl = null;
            gainControl = (FloatControl)clip.getControl(FloatControl.Type.MASTER_GAIN);
            // Linear gain to decibels is 20·log10(gain), so 1.0 gives 0 dB and 0.5 gives about -6
            // dB. Zero becomes 0.0001, which is -80 dB, because log(0) is negative infinity.
            double db = Math.log(gain!=0.0?gain:0.0001)/Math.log(10.0)*20.0;
            gainControl.setValue((float)db);
            // The gain is stored only after the control accepted it, so if the control is missing
            // or the value is out of range, the old gain stays.
            super.setGain(gain);
        } catch (Exception ex) {
            logger.log(1, ex);
        }
    }

    public void play()
    {
        setGain(gain);
        clip.start();
    }
    
    public void stop()
    {
        if (clip.isRunning()) {
            clip.stop();
        }
    }
    
    public void close()
    {
        if (clip.isOpen()) {
            clip.close();
        }
    }
    
    /**
     * Any STOP event, including the one at the natural end of the clip, closes the clip. A
     * SampledSound therefore plays once, and replaying needs a new Sound.
     */
    public void update(LineEvent event)
    {
        if (event.getType() == LineEvent.Type.STOP) {
            stop();
            close();
        }
    }

    
}
