/*
 * Builds small root filesystems in temporary folders and checks that
 * OSDistributionUtils.getOSDistribution reads type, version id and branch from each kind of
 * release file. It also checks that os-release wins over lsb-release and debian_version, that a
 * symbolic-linked os-release works, and that unknown or absent files give an invalid result or
 * null.
 */
package org.lorlerix.utils.os.linux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OSDistributionUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Arguments come as path and content pairs, and the parent folders of each path are created
	 * first.
	 */
	private File root(String... pathsAndContents) throws IOException {
		File root = folder.newFolder();
		for (int i = 0; i < pathsAndContents.length; i += 2) {
			Path file = root.toPath().resolve(pathsAndContents[i]);
			Files.createDirectories(file.getParent());
			Files.write(file, pathsAndContents[i + 1].getBytes());
		}
		return root;
	}

	private void assertDistribution(OSDistributionType type, String versionId, String branch, File root) {
		OSDistribution osDistribution = OSDistributionUtils.getOSDistribution(root.getPath());
		// Comparing the three fields as one list shows all of them in a single failure message.
		assertEquals(Arrays.asList(type, versionId, branch),
				Arrays.asList(osDistribution.getType(), osDistribution.getVersionId(), osDistribution.getBranch()));
	}

	@Test
	public void eachReleaseFileOnItsOwn() throws IOException {
		String debianOsRelease = "PRETTY_NAME=\"Debian GNU/Linux 12 (bookworm)\"\nVERSION_ID=\"12\"\nVERSION_CODENAME=bookworm\nID=debian\n";
		assertDistribution(OSDistributionType.DEBIAN, "12", "bookworm", root("etc/os-release", debianOsRelease));
		// Writing etc/hostname creates the etc folder that the symbolic link below needs.
		File linked = root("usr/lib/os-release", debianOsRelease, "etc/hostname", "");
		Files.createSymbolicLink(linked.toPath().resolve("etc/os-release"), Paths.get("../usr/lib/os-release"));
		assertDistribution(OSDistributionType.DEBIAN, "12", "bookworm", linked);
		assertDistribution(OSDistributionType.UBUNTU, "22.04", "jammy",
				root("etc/lsb-release", "DISTRIB_ID=Ubuntu\nDISTRIB_RELEASE=22.04\nDISTRIB_CODENAME=jammy\n"));
		// The single-line files have no codename, so the branch is null.
		assertDistribution(OSDistributionType.CENTOS, "7.9.2009", null,
				root("etc/centos-release", "CentOS Linux release 7.9.2009 (Core)\n"));
		assertDistribution(OSDistributionType.REDHAT, "8.6", null,
				root("etc/redhat-release", "Red Hat Enterprise Linux release 8.6 (Ootpa)\n"));
		assertDistribution(OSDistributionType.ALPINE, "3.18.4", null, root("etc/alpine-release", "3.18.4\n"));
		// debian_version is taken verbatim, so a non-numeric value such as bookworm/sid is the
		// version.
		assertDistribution(OSDistributionType.DEBIAN, "bookworm/sid", null, root("etc/debian_version", "bookworm/sid\n"));
		// Only the first number on the first line is read; the build number line is ignored.
		assertDistribution(OSDistributionType.PHOTON, "3.0", null,
				root("etc/photon-release", "VMware Photon OS 3.0\nPHOTON_BUILD_NUMBER=a0f216d\n"));
	}

	@Test
	public void osReleaseOutranksOtherFiles() throws IOException {
		// The three files disagree; the os-release answer is expected, with the quotes stripped
		// from its values.
		assertDistribution(OSDistributionType.UBUNTU, "22.04", "jammy", root(
				"etc/os-release", "ID='ubuntu'\nVERSION_ID=\"22.04\"\nVERSION_CODENAME=jammy\n",
				"etc/lsb-release", "DISTRIB_ID=Debian\nDISTRIB_RELEASE=11\n",
				"etc/debian_version", "bookworm/sid\n"));
	}

	@Test
	public void unknownOrMissingFilesGiveNoValidResult() throws IOException {
		// An unknown ID still yields an OSDistribution, but one the test expects to be invalid.
		OSDistribution unknown = OSDistributionUtils.getOSDistribution(root("etc/os-release", "ID=plan9\nVERSION_ID=4\n").getPath());
		assertFalse(unknown.isValid());
		assertNull(unknown.getBranch());
		// With no release file at all, getOSDistribution returns null rather than an empty result.
		assertNull(OSDistributionUtils.getOSDistribution(root("etc/motd", "hello\n").getPath()));
	}
}
