package com.brataza.module.updater.util;

/**
 * A patch (jar diff) that builds a resource from an older version of it. Name and location are
 * those of the resource; size and CRC are those of the patch file, while the source size and CRC
 * (<code>ssize</code>, <code>scrc</code>) identify the older file the patch applies to.
 */
public class Patch extends Resource {

	private String patchName;
	/** CRC32 of the file the patch applies to */
	private long sCRC = -1;
	/** size of the file the patch applies to */
	private long sSize = -1;

	public String getPatchName() {
		return patchName;
	}

	public void setPatchName(String patchName) {
		this.patchName = patchName;
	}

	public long getSCRC() {
		return sCRC;
	}

	public void setSCRC(long sCRC) {
		this.sCRC = sCRC;
	}

	public long getSSize() {
		return sSize;
	}

	public void setSSize(long sSize) {
		this.sSize = sSize;
	}

	/**
	 * @return the path the patch file is downloaded to, beside the resource in the update
	 *         directory
	 */
	public String getFullWritingPath() {
		return ATHomeDirHelper.getUpdateDirectory() + getLocation() + "/" + patchName;
	}
}
