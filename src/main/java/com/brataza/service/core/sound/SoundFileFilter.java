package com.brataza.service.core.sound;

import java.io.File;

/**
 * File filter for sound files.
 * Does accept all sound format Files.
 *
 */
public interface SoundFileFilter{

    public String getExtension(File f);

    public boolean accept(File f);

    /**
     * SoundManager factories take either a single extension or an array.
     */
    public void addExtension(String extension);

    public String getDescription();

    public void setDescription(String description);

}
