/*
 * Reads etc/alpine-release and reports an ALPINE distribution whose version id is the file's first
 * trimmed line; an empty file gives a null version.
 */
package org.lorlerix.utils.os.linux.distribution.file.parser;

import java.util.List;

import org.lorlerix.utils.os.linux.OSDistribution;
import org.lorlerix.utils.os.linux.OSDistributionType;

public class AlpineReleaseParser extends ReleaseFileParser {

	public AlpineReleaseParser() {
		super("etc/alpine-release");
	}

	@Override
	protected OSDistribution parse(String osFilePath, List<String> lines) {
		return new OSDistribution().setType(OSDistributionType.ALPINE).setVersionId(getFirstLine(lines));
	}
}
