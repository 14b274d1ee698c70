package com.brataza.module.updater.data.configuration.athomedir;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The profile file of the home directory maps the install folder to its work folder, so that a
 * later start from the same install folder finds the same settings again.
 */
public class ATHomeProfileFileTest {

	@Test
	public void aLaterStartFromAnInstallFolderWithUmlautKeepsItsWorkFolder() throws Exception {
		String profile = new File(Files.createTempDirectory("athome").toFile(), "Profile.txt").getPath();
		ATHomeProfileFile first = new ATHomeProfileFile(profile, "/opt/Händler");
		first.setCountry("DE", null);
		first.saveEntries();

		ATHomeProfileFile later = new ATHomeProfileFile(profile, "/opt/Händler");
		later.setCountry("DE", null);
		assertEquals(first.getDirName(), later.getDirName());
	}
}
