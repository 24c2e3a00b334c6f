package org.lorlerix.utils.os.linux.distribution.file.parser;

import java.util.List;

import org.lorlerix.utils.os.linux.OSDistribution;
import org.lorlerix.utils.os.linux.OSDistributionType;

/**
 * The version is the number on the first line, e.g. "3.0" in "VMware Photon OS 3.0".
 */
public class PhotonReleaseParser extends ReleaseFileParser {

	public PhotonReleaseParser() {
		super("etc/photon-release");
	}

	@Override
	protected OSDistribution parse(String osFilePath, List<String> lines) {
		// Only the first line is read, so the build number line never affects the version. A line
		// with no number gives null.
		return new OSDistribution().setType(OSDistributionType.PHOTON).setVersionId(getFirstNumber(getFirstLine(lines)));
	}
}
