package com.brataza.brokerage.startrader.sound;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

/**
 * This class represents a sound object based on a sequence that can appear as
 * a midi file e.g.
 */
public class SequenceSound extends SoundImpl implements MetaEventListener
{
	static Logger logger = Logger.getLogger(SequenceSound.class.getName());
    Synthesizer         synthesizer;
    Sequencer           sequencer;
    /**
     * This stays null unless the sequencer is also a Synthesizer. In that case setGain only stores
     * the value.
     */
    MidiChannel[]       channels=null;

    /**
     * Public constructor.
     */
    public SequenceSound(Sequencer sqnThisNewSequencer)
    {
        super();
        sequencer = sqnThisNewSequencer;

        // Listen to soequencer
        sequencer.addMetaEventListener(this);
        
        if (sequencer instanceof Synthesizer) {
            synthesizer = (Synthesizer)sequencer;
            channels = synthesizer.getChannels();
        }
        
        // Set default gain
        gain = 50.0;
		// The stored volume is a percentage with a default of 50, so 80 gives gain 0.8. The
		// sequencer is not running yet, so this only stores the gain.
		this.setGain((double)OSGiServices.get(IUserConfiguration.class).getInt("configuration.alerts_sounds.volume", 50)/100);
    }
    
    /**
     * Sets the gain and applies it as channel volume while the sequencer is running.
     */
    public void setGain(double gain)
    {
        super.setGain(gain);

        // Volume is sent only while the sequence runs, which is why play calls setGain after
        // start.
        if (channels != null && sequencer.isRunning()) {
        	// Controller 7 is MIDI channel volume. Gain 0.5 gives (int)63.5 = 63, and 1.0 gives
        	// 127.
        	for (int i=0 ; i<channels.length ; i++) {
                // Data bytes are 7 bits
                channels[i].controlChange(7, (int)(gain * 127));
        	}
        }

    }

    public void play()
    {
        // start must come first, because setGain sends nothing to a stopped sequencer.
        sequencer.start();
        setGain(gain);
    }
    
    public void stop()
    {
        if (sequencer.isRunning()) {
            sequencer.stop();
        }
    }
    
    public void close()
    {
        if (sequencer.isOpen()) {
            sequencer.close();
        }
    }


	public void meta(MetaMessage meta)
    {
        // Meta type 47 marks the end of the track
        if (meta.getType() == 47) {
            // End of track closes the sequencer, so this Sound plays only once.
            stop();
            close();
        } else {
            logger.log(2, meta.getType()+" "+meta.getStatus()+" "+meta.getData());
        }
    }
}
