package org.lorlerix.utils.os.linux.distribution.file.parser;

import java.nio.file.Paths;
import java.util.List;

import org.lorlerix.utils.os.linux.OSDistribution;
import org.lorlerix.utils.os.linux.OSDistributionType;

/**
 * One-line files such as "CentOS Linux release 7.9.2009 (Core)"; the version is the first number
 * in the line.
 */
public class SingleLineReleaseFilesParser extends ReleaseFileParser {

	public SingleLineReleaseFilesParser() {
		// If several of these files exist, the first listed is parsed, so centos-release goes
		// before redhat-release.
		super("etc/centos-release", "etc/fedora-release", "etc/oracle-release", "etc/redhat-release");
	}

	@Override
	protected OSDistribution parse(String osFilePath, List<String> lines) {
		// The file name without "-release" is the constant's name: CENTOS, FEDORA, ORACLE or REDHAT.
		String fileName = Paths.get(osFilePath).getFileName().toString();
		// valueOf throws IllegalArgumentException for any path added above that has no matching
		// constant.
		OSDistributionType type = OSDistributionType.valueOf(fileName.replace("-release", "").toUpperCase());
		return new OSDistribution().setType(type).setVersionId(getFirstNumber(getFirstLine(lines)));
	}
}
