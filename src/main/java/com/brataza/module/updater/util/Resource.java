package com.brataza.module.updater.util;

import java.util.List;

/**
 * A file of the installation as version.xml describes it (<code>resource</code> element): its name,
 * its location relative to the installation (e.g. <code>current/lib</code>), the URL to download it
 * from, its size and CRC32, and where it was found on this machine.
 * <p>
 * The same relative path is looked for in the installation (work directory), in the update
 * directory (downloads) and in the backup directory of the AT home directory.
 */
public class Resource {

	private String name;
	private String description;
	private String location;
	private String href;
	private String type;
	/** CRC32 of the file, -1 if unknown */
	private long crc = -1;
	/** size of the file in bytes, -1 if unknown */
	private long size = -1;
	private String realLocation;
	private String patchLocation;
	private List<Patch> patches;
	private boolean osDepended;
	private boolean platformDepended;

	public Resource() {
	}

	/**
	 * @param location location relative to the installation, e.g. <code>current/lib</code>
	 * @param name     file name
	 */
	public Resource(String location, String name) {
		this.location = location;
		this.name = name;
	}

	/**
	 * @return the path relative to the installation (location/name), <code>null</code> if the
	 *         location or name is unknown
	 */
	public String getInstallPath() {
		if (location == null || name == null) {
			return null;
		}
		return location + "/" + name;
	}

	/**
	 * @return the path of the file in the installation (work directory)
	 */
	public String getFullLocationPath() {
		return ATHomeDirHelper.getWorkDirectory() + "/" + getInstallPath();
	}

	/**
	 * @return the path the file is downloaded to, in the update directory
	 */
	public String getFullUpdatePath() {
		return ATHomeDirHelper.getUpdateDirectory() + getInstallPath();
	}

	/**
	 * @return the path of the backup copy of the file
	 */
	public String getFullBackupPath() {
		return ATHomeDirHelper.getBackupDirectory() + getInstallPath();
	}

	/**
	 * @return the path in the update directory where a second level update leaves a file of
	 *         <code>lib</code> (<code>.../secondlevel/name</code>)
	 */
	public String getSecondLevelPath() {
		return ATHomeDirHelper.getUpdateDirectory() + location.replaceFirst("lib", "secondlevel") + "/" + name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getCRC() {
		return crc;
	}

	public void setCRC(long crc) {
		this.crc = crc;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * @return the path where a valid copy of the file was found, <code>null</code> if none
	 */
	public String getRealLocation() {
		return realLocation;
	}

	public void setRealLocation(String realLocation) {
		this.realLocation = realLocation;
	}

	/**
	 * @return the path of the file a patch is applied to
	 */
	public String getPatchLocation() {
		return patchLocation;
	}

	public void setPatchLocation(String patchLocation) {
		this.patchLocation = patchLocation;
	}

	/**
	 * @return the patches that build this file from an older version, <code>null</code> if none
	 */
	public List<Patch> getPatches() {
		return patches;
	}

	public void setPatches(List<Patch> patches) {
		this.patches = patches;
	}

	public boolean isOsDepended() {
		return osDepended;
	}

	public void setOsDepended(boolean osDepended) {
		this.osDepended = osDepended;
	}

	public boolean isPlatformDepended() {
		return platformDepended;
	}

	public String toString() {
		return "Resource[name=" + name + ", location=" + location + ", href=" + href + ", size=" + size + ", crc=" + crc
				+ ", realLocation=" + realLocation + "]";
	}
}
