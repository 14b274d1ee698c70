package com.brataza.brokerage.startrader.sound;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.session.ILoginInfo;
import com.brataza.service.core.IApplicationSettingsListener;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.sound.Sound;
import com.brataza.service.core.sound.SoundFileFilter;
import com.brataza.service.core.sound.SoundManager;
import com.brataza.util.ClassResolver;
import com.brataza.util.config.XmlBaseConfig;
import com.brataza.util.nls.NLS;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JFileChooser;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is the middle tier for every acces to the audio system of the computer.
 * It allows to play sounds according to boolean conditions and also user defined sounds : the
 * users can select their own sounds that will be played when selected alerts are true.
 * Thanck to this class, you can plz midi sequences or sampled sounds also !
 */

public class SoundManagerImpl extends AbstractOSGiService implements SoundManager, IApplicationSettingsListener{

    static Logger logger = Logger.getLogger(SoundManagerImpl.class.getName());

	
	/**
	 * "au" file extension
	 */
	private static final String EXT_AU = "au";
	/**
	 * "rmf" file extension
	 */
	private static final String EXT_RMF = "rmf";
	/**
	 * "wav" file extension
	 */
	private static final String EXT_WAV = "wav";
	/**
	 * "mid" file extension
	 */
	private static final String EXT_MID = "mid";
	/**
	 * "aif" file extension
	 */
	private static final String EXT_AIF = "aif";
	/**
	 * "aiff" file extension
	 */
	private static final String EXT_AIFF = "aiff";
	
	/**
	 * Keys are either single extension strings or String arrays. Arrays hash by identity, so array
	 * entries can only be found by iterating, not by get.
	 */
	HashMap fileTypes = new HashMap();
	

    private static String SOUND_ELEMENT="sound";
    private static String NAME_ATTRIBUTE="name";
    private static String PATH_ATTRIBUTE="path";
    private static String TYPE_ATTRIBUTE="type";
    private static String DIRECTION_ATTRIBUTE="direction";
    private static String SOUNDS_PATH="sounds/";


    HashMap soundMap;
    HashMap defaultSoundMap;

    /** Support class for property change management. */
    private PropertyChangeSupport propertyChangeSupport;

	
	public SoundManagerImpl() 
	{
		
		super();
		
		// File types

		fileTypes.put(EXT_AU, NLS.getNLS("sounds.filetype.au"));
		fileTypes.put(EXT_RMF, NLS.getNLS("sounds.filetype.rmf"));
		fileTypes.put(EXT_WAV, NLS.getNLS("sounds.filetype.wav"));
	    fileTypes.put(EXT_MID, NLS.getNLS("sounds.filetype.mid"));
	    fileTypes.put(new String[] { EXT_AIF, EXT_AIFF },NLS.getNLS("sounds.filetype.aiff"));
		fileTypes.put(new String[] { EXT_AU, EXT_RMF, EXT_WAV, EXT_MID, EXT_AIF, EXT_AIFF },NLS.getNLS("sounds.filetype.allsupported"));

		soundMap = new HashMap();
		defaultSoundMap = new HashMap();
		
	}

	
	protected void initService(BundleContext bc){

		setRequiredServices(new Class[]{	IConfigurationService.class, IUserConfiguration.class});
		setProvidedServices(new Class[]{	SoundManager.class});
		
	}
	
	
	protected void loadService(){
		
		IApplicationSettingsService appService = OSGiServices.get(IApplicationSettingsService.class);
		// Sounds are loaded only when valueChanged is called back for ILoginInfo. Until then both
		// maps are empty and propertyChangeSupport is null.
		appService.addListener(this, new Class[]{ILoginInfo.class});
		super.loadService();
	}
	
	/**
	 * Both arguments are ignored, and every call reloads defaults and stored sounds into the
	 * current maps.
	 */
	public void valueChanged(Class<?> cType, Object obj){
		
		try{
			loadDefaultSounds();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
   /**
    * Load the default sounds into the sound manager. These default sound files
    * will be used if the end user does not choose other ones.
    */
   private void loadDefaultSounds(){
       // Fill SoundManager with default sounds
       try {
           
           // Create urls for local/default sounds
           
    	   URL urlHigh = ClassResolver.getResource((SOUNDS_PATH+ClassResolver.getCountry()+"/").toLowerCase() + HIGH_LIMIT_SOUND);
           URL urlLow = ClassResolver.getResource((SOUNDS_PATH+ClassResolver.getCountry()+"/").toLowerCase() + LOW_LIMIT_SOUND);
           URL urlOrder = ClassResolver.getResource((SOUNDS_PATH+ClassResolver.getCountry()+"/").toLowerCase() + ORDER_PUSH_SOUND);

           // The country folder is tried first. Only the "sounds/<country>/" part is lowercased,
           // not the sound name. Each sound falls back to plain "sounds/" when not found there.
           if(urlHigh == null ) {
               urlHigh = ClassResolver.getResource(SOUNDS_PATH + HIGH_LIMIT_SOUND);
           }
           
           if(urlLow == null ) {
               urlLow = ClassResolver.getResource(SOUNDS_PATH + LOW_LIMIT_SOUND);
           }

           if(urlOrder == null ) {
               urlOrder = ClassResolver.getResource(SOUNDS_PATH + ORDER_PUSH_SOUND);
           }

           // setSound still checks the name's extension and opens the resource, so a failing check
           // leaves that sound absent.
           if(urlHigh != null) {
               setSound(HIGH_LIMIT_SOUND, urlHigh);
           }
           
           if(urlLow != null) {
               setSound(LOW_LIMIT_SOUND, urlLow);
           }

           if(urlOrder != null) {
               setSound(ORDER_PUSH_SOUND, urlOrder);
           }

           
           // Event indices 0, 1 and 2 map to the high limit, low limit and order push sounds,
           // matching getSystemSoundName. They are set even if no URL was found.
           defaultSoundMap.put(new Integer(0), HIGH_LIMIT_SOUND);
           defaultSoundMap.put(new Integer(1), LOW_LIMIT_SOUND);
           defaultSoundMap.put(new Integer(2), ORDER_PUSH_SOUND);
           
           // A fresh PropertyChangeSupport is made on every load, so listeners must be added after
           // the latest call.
           propertyChangeSupport = new PropertyChangeSupport(this);
   
       } catch (Exception e) {
           logger.log(1, e);
       }
       
       // This runs after the defaults, and even if they failed, so stored user entries overwrite
       // defaults with the same name or index.
       load();
   }

    
    /**
     * Load a sound in the sound manager, and set a name for the sound.
     * 
     * @param name
     *            String, the name to set for the sound.
     * @param obj
     *            File or URL, the object to be loaded as a Sound.
     */
    public void setSound(String name, Object obj)
    {
        // The extension is taken from the name, not from the path, so names must end in a
        // supported extension. Rejected entries are dropped silently and leave any earlier entry
        // under that name.
        if(isValidSoundFile(name,obj))
            soundMap.put(name, obj);
    }

    /**
     * Method for removing a sound from the SoundManager.
     * 
     * @param name
     *            String for the sound name to be removed.
     */
    public void removeSound(String name)
    {
            soundMap.remove(name);
   }

    
    /**
     * Returns the default sound assigned to an alert event
     * @param nEvent Alert event type
     * @return the default sound or null
     */
    public String getDefaultSoundName(int nEvent) {
        // Returns null when no sound is assigned to that event index.
        return (String) defaultSoundMap.get(new Integer(nEvent));
    }
    
    
    /**
     * Return the system sound for the requested event.
     * @param type
     * @return
     */
    public String getSystemSoundName(int type) {
        // Only 0 to 2 are known, and any other type returns null.
        String result = null;
        switch(type) {
        case 0:
            result = HIGH_LIMIT_SOUND;
            break;
        case 1:
            result = LOW_LIMIT_SOUND;
            break;
        case 2:
            result = ORDER_PUSH_SOUND;
            break;
        }
        
        return result;
    }

    /**
     * Return true if the sound name is present in the system sound list.
     * @param sName sound to be test.
     * @return
     */
    public boolean isSystemSound(String sName) {
        return (HIGH_LIMIT_SOUND.equals(sName) || LOW_LIMIT_SOUND.equals(sName) || ORDER_PUSH_SOUND.equals(sName));
    }


    
    /**
     * Returns a list with all the names of the available sounds loaded on the
     * sound manager.
     * 
     * @return ArrayList, the list of available sounds.
     */
    public ArrayList getSoundList()
    {
        return new ArrayList(soundMap.keySet());
    }
    
    /**
     * @param soundMap The SoundMap to set for this sound manager.
     * @param defaultSoundMap The default SoundMap to set for this sound manager.
     * */
    public void reloadSoundList(HashMap soundMap, HashMap defaultSoundMap) {
        
        // The old defaults are copied before clearing so listeners receive the previous state. The
        // arguments must not be this manager's own maps, since those are cleared before being
        // read. Incoming sounds pass through setSound again, so invalid ones are dropped.
        HashMap oldDefault = (HashMap)this.defaultSoundMap.clone();
        this.soundMap.clear();
        this.defaultSoundMap.clear();

        
        Iterator i = soundMap.keySet().iterator();
        while(i.hasNext()) {
            String file = (String)i.next();
            setSound(file, soundMap.get(file));  
        }
        
        this.defaultSoundMap.putAll(defaultSoundMap);
        
        // PropertyChangeSupport sends no event when old and new are equal, and HashMap equality
        // compares contents, so unchanged defaults notify nobody.
        firePropertyChange("defaultSoundMap",oldDefault,this.defaultSoundMap.clone());

        
    }
    
    public HashMap getSoundMap() {
        // This is a shallow copy. The File and URL values are shared.
        return (HashMap) this.soundMap.clone();
    }
    
    public HashMap getDefaultSoundMap() {
        return (HashMap)this.defaultSoundMap.clone();
    }
    
    

    /**
     * Returns a Sound loaded on the sound manager with the specified sound
     * name.
     * 
     * @param soundName
     *            String for the requested sound name.
     * @return Sound object for the sound loaded if the name is found, otherwise
     *         null is returned.
     */
    public Sound getSound(String soundName)
    {
        // An unknown name gives a null value, which getSound(Object) turns into null.
        return getSound(soundMap.get(soundName));
    }
    

    /**
     * Return a sound object from a preloaded sound.
     * @param obj
     * @return
     */
    public Sound getSound(Object obj)
    {
        if(obj instanceof File)
            return getSound((File)obj);
        else if(obj instanceof URL)
            return getSound((URL)obj);
        else
            return null;
            
    }
    
    /**
     * Creates a Sound from the content of a file.
     * @param file The file of the sound desired.
     * @return the Sound requested.
     * */
	public Sound getSound(File file) {
		if (file == null) {
			return null;
		}

		// LineUnavailableException ends with null. Other exceptions, including
		// UnsupportedAudioFileException, lead to the MIDI attempts: first from the file, then
		// from a buffered stream of it.
		try {
			Clip clip = loadClip(file);
			return new SampledSound(clip);
		}
		catch(LineUnavailableException ex){
			logger.log(1, ex);
		}
		catch(Exception ex){
			logger.log(1, ex);
		
			try {
				Sequencer sequencer = loadSequencer(file);
				return new SequenceSound(sequencer);
			}
			catch(Exception ex2) {
				logger.log(1, ex2);			
						
			   try {
				   FileInputStream in = new FileInputStream(file);
				   try {
					   Sequencer sequencer = loadSequencer(new BufferedInputStream(in, 1024));
					   return new SequenceSound(sequencer);
				   } finally {
					   in.close();
				   }
			   }
			   catch(Exception ex3) {
				   logger.log(1, ex3);			
				} 
			}
		}
		return null;	                
	}

	
	/**
	 * Creates a Sound from the content of an URL.
	 */
	public Sound getSound(URL url){
		try {
			Clip clip = loadClip(url);
			return new SampledSound(clip);
		}
		catch(LineUnavailableException ex){
			logger.log(1, ex);
		}
		catch(Exception ex){
			logger.log(1, ex);
		    try {
		        Sequencer sequencer = loadSequencer(url);
		        return new SequenceSound(sequencer);
		    }
		    catch(Exception ex2) {
		        logger.log(1, ex2);          
		    }
		    // Last chance - try to load the URL's path as a local file
	        try {
	            // This only works for file-style URLs. getFile returns the path plus any query,
	            // with percent escapes left as they are, so "file:/tmp/a.mid" becomes
	            // "/tmp/a.mid".
	            FileInputStream in = new FileInputStream(new File(url.getFile()));
	            try {
	                Sequencer sequencer = loadSequencer(new BufferedInputStream(in, 1024));
	                return new  SequenceSound(sequencer);
	            } finally {
	                in.close();
	            }
	        }
	        catch(Exception ex3) {
	            logger.log(1, ex3);          
	        }
		}
		return null;
	}
    

    
    Sequencer loadSequencer(File file) throws IOException, InvalidMidiDataException,
            MidiUnavailableException
    {
        // The sequence is read before the sequencer is opened, so invalid MIDI leaves no open
        // sequencer behind. SequenceSound closes it at end of track.
        Sequence sequence = MidiSystem.getSequence(file);
        Sequencer seqncr = MidiSystem.getSequencer();
        seqncr.open();
        seqncr.setSequence(sequence);
        return seqncr;
    }

    Sequencer loadSequencer(URL url) throws IOException, InvalidMidiDataException,
            MidiUnavailableException
    {
        Sequence sequence = MidiSystem.getSequence(url);
        Sequencer seqncr = MidiSystem.getSequencer();
        seqncr.open();
        seqncr.setSequence(sequence);
        return seqncr;
    }

    Sequencer loadSequencer(BufferedInputStream is) throws IOException, InvalidMidiDataException,
            MidiUnavailableException
    {
        Sequence sequence = MidiSystem.getSequence(is);
        Sequencer seqncr = MidiSystem.getSequencer();
        seqncr.open();
        seqncr.setSequence(sequence);
        return seqncr;
    }
    
    Clip loadClip(File file) throws IOException, UnsupportedAudioFileException,
            LineUnavailableException
    {
        AudioInputStream ais = AudioSystem.getAudioInputStream(file);
        try {
            return loadClip(ais);
        } finally {
            ais.close();
        }
    }

    Clip loadClip(URL url) throws IOException, UnsupportedAudioFileException,
            LineUnavailableException
    {
        AudioInputStream ais = AudioSystem.getAudioInputStream(url);
        try {
            return loadClip(ais);
        } finally {
            ais.close();
        }
    }

    Clip loadClip(AudioInputStream ais) throws IOException, UnsupportedAudioFileException,
            LineUnavailableException
    {
        // Create the clip from a line matching the converted format.

        AudioFormat format = convertFormat(ais.getFormat());
        // Converts to the PCM format chosen by convertFormat so a Clip line can play it.
        AudioInputStream convertedAIS = AudioSystem.getAudioInputStream(format, ais);

        // The buffer size is frames times frame size, so 44100 frames of 16-bit stereo give 44100
        // × 4 = 176400 bytes. The frame length is cast to int before multiplying.
        DataLine.Info info = new DataLine.Info(Clip.class, convertedAIS.getFormat(),
                (int)convertedAIS.getFrameLength() * format.getFrameSize());
        Clip clip = (Clip)AudioSystem.getLine(info);
        clip.open(convertedAIS);
        return clip;
    }

    public boolean isValidSoundFile(String extension, Object obj){
    	
    	// The argument is the sound name, and its suffix from the last dot is checked ignoring
    	// case: "Alarm.WAV" gives ".WAV". A name without a dot throws here, outside the try.
    	String ext = extension.substring(extension.lastIndexOf("."));
    	
    	try{
    		
    		if(ext.equalsIgnoreCase(".au")||ext.equalsIgnoreCase(".rmf")||ext.equalsIgnoreCase(".mid")||
    				ext.equalsIgnoreCase(".wav")||ext.equalsIgnoreCase(".aif")||ext.equalsIgnoreCase(".aiff")){
    			// Opening and closing only proves the resource is readable, and the content is not
    			// parsed. A null or non-File, non-URL object ends up as false.
    			InputStream is = null;
    			if(obj instanceof File)
    				is = new FileInputStream((File)obj);
    			else is = ((URL)obj).openStream();
    			
    			is.close();
    			return true;
    		}
    		else return false;
    		
    	}catch(Exception e){return false;}
    }

    
    private AudioFormat convertFormat(AudioFormat format)
    {
        // Convert the audio format so that we can play it properly in Java
        AudioFormat.Encoding encoding = AudioFormat.Encoding.ULAW;

        AudioFormat.Encoding formatEncoding = format.getEncoding();

        if (formatEncoding == AudioFormat.Encoding.ULAW) {
            encoding = AudioFormat.Encoding.ULAW;
        } else if (formatEncoding == AudioFormat.Encoding.ALAW) {
            encoding = AudioFormat.Encoding.ALAW;
        } else if (formatEncoding == AudioFormat.Encoding.PCM_SIGNED) {
            encoding = AudioFormat.Encoding.PCM_SIGNED;
        } else if (formatEncoding == AudioFormat.Encoding.PCM_UNSIGNED) {
            encoding = AudioFormat.Encoding.PCM_UNSIGNED;
        }

        float frequency = format.getFrameRate(); // Frequency
        int numberBits = format.getSampleSizeInBits(); // #bits/Sample
        boolean bigEndian = format.isBigEndian(); // Big/Little-endian
        int NoChannels = format.getChannels(); // Channels
        AudioFormat newFormat;

        if (encoding == AudioFormat.Encoding.ULAW || encoding == AudioFormat.Encoding.ALAW) {
            // µ-law and A-law become signed big-endian PCM at twice the sample size, so 8-bit mono
            // 8000 Hz becomes 16-bit with a 2-byte frame.
            newFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, frequency, numberBits * 2,
                    NoChannels, format.getFrameSize() * 2, frequency, true);
        } else {
            // PCM keeps its encoding and byte order, and the frame size is recomputed: 16-bit
            // stereo gives 2 × 2 = 4 bytes.
            int frameSize = NoChannels * (numberBits / 8);
            newFormat = new AudioFormat(encoding, frequency, numberBits, NoChannels, frameSize,
                    frequency, bigEndian);
        }

        return newFormat;

    }

	public void save(){
        Document doc = OSGiServices.get(IUserConfiguration.class).getDocument();

		// The stored list is rebuilt from soundMap on every call. A default index whose sound name
		// is not in soundMap is not saved.
		Element storedSounds = OSGiServices.get(IUserConfiguration.class).generateName("configuration.alerts_sounds.sounds");
		XmlBaseConfig.clearContent(storedSounds);
		
		Iterator it = soundMap.keySet().iterator();		
		
		while(it.hasNext()){
			
			String strName = (String)it.next();
			
			Element sound = doc.createElement(SOUND_ELEMENT);
			sound.setAttribute(NAME_ATTRIBUTE, strName);
			Object obj = soundMap.get(strName);
			if(obj instanceof File){
				sound.setAttribute(PATH_ATTRIBUTE, ((File)obj).getPath());
				// The type attribute tells load whether to rebuild a File or a URL.
				sound.setAttribute(TYPE_ATTRIBUTE, "file");
			}
			else if (obj instanceof URL){
				sound.setAttribute(PATH_ATTRIBUTE, ((URL)obj).toString());
				sound.setAttribute(TYPE_ATTRIBUTE, "url");
			}
			
			if(defaultSoundMap.containsValue(strName)){
				
				String direction = "";
				
				Iterator itDirections = defaultSoundMap.keySet().iterator();
				
				while(itDirections.hasNext()){
					
					Integer direct = (Integer)itDirections.next();
					
					// Every index pointing at this name is joined with ";". A sound that is the
					// default for 0 and 2 gets "0;2", in HashMap order.
					if(strName.equals(defaultSoundMap.get(direct))){
						
						if(direction.length() == 0)
							direction = direct.toString();
						else
							direction += ";" + direct.toString();
					}
				}
				
				sound.setAttribute(DIRECTION_ATTRIBUTE,direction);
			}

			storedSounds.appendChild(sound);
		}	
		
	}

	public void load(){
			
		Element storedSounds = OSGiServices.get(IUserConfiguration.class).getElement("configuration.alerts_sounds.sounds");

		// With nothing stored, the defaults loaded just before stay unchanged.
		if (storedSounds==null) {
			return;
		}
		
		NodeList list = storedSounds.getChildNodes();
		
		for(int i=0; i<list.getLength(); i++){
			
			if(list.item(i) instanceof Element && ((Element)list.item(i)).getNodeName().equals(SOUND_ELEMENT)){
				
				try{
					Element sound = (Element)list.item(i);
					String strName = sound.getAttribute(NAME_ATTRIBUTE);
					String strType = sound.getAttribute(TYPE_ATTRIBUTE);
					
					// Stored entries pass through setSound and can be rejected. Their directions
					// are applied even then.
					if(strType.equals("file"))
						setSound(strName, new File(sound.getAttribute(PATH_ATTRIBUTE)));
					else if(strType.equals("url"))
						setSound(strName, new URL(sound.getAttribute(PATH_ATTRIBUTE)));
					
					String directions = sound.getAttribute(DIRECTION_ATTRIBUTE);
					
					// DOM returns "" for a missing attribute, and that adds no defaults.
					if((directions != null)&&(directions.length()!=0)){
						
						String[] strDirections = directions.split(";");
						
						// A non-numeric part or a malformed URL throws, and the rest of that entry
						// is skipped silently. Indices already put stay.
						for(int k=0;k<strDirections.length;k++)
							defaultSoundMap.put(Integer.valueOf(strDirections[k]), strName);							
					}
				}catch(Exception ex){}
			}
		}
	}

	public HashMap getFileTypes() {
		// Returns the live map, not a copy.
		return fileTypes;
	}
	

	// Configuration for default controls
    

	public boolean isDefaultAlertSoundActive(){
		
		return OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.alertSounds.defaultActive", true);
	}
	
	public void setDefaultAlertSoundActive(boolean bActive){
		OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.alertSounds.defaultActive", bActive);
	}
	
	public boolean isDefaultOrderPushSoundActive(){
		
		return OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.pushExecutions.soundDefaultActive", true);
	}
	
	public void setDefaultOrderPushSoundActive(boolean bActive){
		OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.pushExecutions.soundDefaultActive", bActive);
	}
	

	public boolean isDefaultExecutionsOnlyPushSoundActive(){
		
		return OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.pushExecutions.executionsOnlyActive", false);
	}
	
	public void setDefaultExecutionsOnlyPushSoundActive(boolean bActive){
		OSGiServices.get(IUserConfiguration.class).setBoolean("configuration.pushExecutions.executionsOnlyActive", bActive);
	}

    
    /**
     * Add a listener for the changes of the sound settings.
     * @param listener the listener to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // propertyChangeSupport is null until loadDefaultSounds has run, so adding or removing
        // listeners before then throws.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a listener.
     * @param listener the listence to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Send a message to the listeners when a sound setting changes.
     * @param fieldName The name of the field that changed.
     * @param oldValue the value before.
     * @param newValue the value after.
     */
    private void firePropertyChange(String fieldName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
    }
    
//	 ############# TEST ZONE ############# //


    
    
	public static void main(String[] args) {
	    
	    // Plays a chosen sound file several times through the sound manager
	    
	    JFileChooser fileChooser = new JFileChooser();
	    fileChooser.showOpenDialog(null);
	    
	    File file = fileChooser.getSelectedFile();
	    if (file != null){
	            
	        for (int i=0 ; i<5 ; i++) {
	            OSGiServices.get(SoundManager.class).getSound(file).play();
	            try{
	            	// Each pass makes a new Sound, so plays 500 ms apart may overlap.
	            	Thread.sleep(500);
	            }
	            catch(Exception ex){}
	        }
	    }
	   
	}
	
	public SoundFileFilter createSoundFileFilter(String  extension, String  description) { 
		return (new SoundFileFilterImpl(extension, description));
	}
	
	public SoundFileFilter createSoundFileFilter(String[]  filters, String  description) { 
		return (new SoundFileFilterImpl(filters, description));
	}

}
