package com.brataza.service.core.sound;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/* TODO Generic: Sound support for plugin bundles: Each plugin needs a way to add Sounds and these need to be replaced correctly by a plugin restart
 * - remove or replace sounds when the plugin is reloaded
 * - add or replace sounds when user loads the plugin
 * - set default sound to active when a new sound is added by the plugin
 */

/**
 * Interface for managing sounds.
 * Sounds can be assigned to keywords.
 * If no sound is set for a specific keyword the sound assigned to the keyword "default" will be used.
 * If the keyword "default" has no sound assigned a predefined sound will be used.
 * The interface can be implemented to support different kinds of sound files.
 * Predefined sounds can be overridden by keeping the keys (they can be changed and accessed  using the statics declared in this interface).
 **/
public interface SoundManager {

    /**
     * Not compile-time constants, so these lookups run once, when the interface is first
     * initialized. The configuration service must be registered by then, and later configuration
     * changes never reach these fields.
     */
    public final static String HIGH_LIMIT_SOUND = OSGiServices.get(IConfigurationService.class).getString("configuration.alertSounds.highLimitSoundName");
    public final static String LOW_LIMIT_SOUND = OSGiServices.get(IConfigurationService.class).getString("configuration.alertSounds.lowLimitSoundName");
    public final static String ORDER_PUSH_SOUND = OSGiServices.get(IConfigurationService.class).getString("configuration.pushExecutions.soundName");

    /**
     * Index values, listed in the same order as the three sound names above. Being compile-time
     * constants, these and the string keys below are copied into callers, so changing one means
     * recompiling every user.
     */
    public final static int HIGH_LIMIT_SOUND_INDEX = 0;
    public final static int LOW_LIMIT_SOUND_INDEX = 1;
    public final static int ORDER_PUSH_SOUND_INDEX = 2;

    public final static String DEFAULT_SOUNDMAP_PROPERTY = "defaultSoundMap";

    public final static String SOUND_CONFIG_STRING = "configuration.alerts_sounds.sounds";
    public final static String SOUND_VOLUME_CONFIG_STRING = "configuration.alerts_sounds.volume";
    public final static String ALERT_SOUND_DEFAULT_SOUNDS_ACTIVE_STATE_CONFIG_STRING = "configuration.alertSounds.defaultActive";
    public final static String ORDERPUSH_SOUND_DEFAULT_SOUNDS_ACTIVE_STATE_CONFIG_STRING = "configuration.pushExecutions.soundDefaultActive";
    public final static String ORDERPUSH_EXECUTIONS_ONLY_SOUNDS_ACTIVE_STATE_CONFIG_STRING = "configuration.pushExecutions.executionsOnlyActive";


    /** adds or replaces the sound file by the given key, audio repesentation can be a File, a URL or an URL-String **/
    public void setSound(String key, Object audioRepresentation);

    /** removes a key with its assigned sound **/
    public void removeSound(String key);


    /** returns the default name of predefined sounds by the given index **/
    public String getDefaultSoundName(int soundIndex);

    /** returns a sound name by the given index, the list may changes after every session,but it will start from zero index **/
    public String getSystemSoundName(int soundIndex);

    /** returns true if the given key is a systemsound **/
    public boolean isSystemSound(String key);

    public ArrayList getSoundList();



    public void reloadSoundList(HashMap userSoundMap, HashMap defaultSoundMap);

    public HashMap getSoundMap();

    public HashMap getDefaultSoundMap();

    /** returns the sound stored by the key **/
    public Sound getSound(String key);

    /** returns the audio representation as a sound object **/
    public Sound getSound(Object audioRepresentation);

    /**
     * Java picks the overload by the argument's declared type. A File or URL held in an Object
     * variable goes to getSound(Object). A String always goes to getSound(String key), so a URL
     * string is handled as audio only when passed as Object.
     */
    public Sound getSound(File file);

    public Sound getSound(URL url);

    public boolean isValidSoundFile(String key, Object value);

    /** Storing sounds to configuration **/
    public void save();

    /** Loading sounds from configuration **/
    public void load();

    public HashMap getFileTypes();

    public boolean isDefaultAlertSoundActive();

    public void setDefaultAlertSoundActive(boolean active);

    public boolean isDefaultOrderPushSoundActive();

    public void setDefaultOrderPushSoundActive(boolean active);

    public boolean isDefaultExecutionsOnlyPushSoundActive();

    public void setDefaultExecutionsOnlyPushSoundActive(boolean active);


    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);


    /**
     * The two factories take their arguments in opposite order: description comes first here and
     * last in the array form.
     */
    public SoundFileFilter createSoundFileFilter(String description, String extension);

    public SoundFileFilter createSoundFileFilter(String[] extensions, String description);

 }
