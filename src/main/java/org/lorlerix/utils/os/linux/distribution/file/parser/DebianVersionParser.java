/*
 * Reads etc/debian_version and reports a DEBIAN distribution whose version id is the first trimmed
 * line as it stands, e.g. "bookworm/sid", or null when the file is empty.
 */
package org.lorlerix.utils.os.linux.distribution.file.parser;

import java.util.List;

import org.lorlerix.utils.os.linux.OSDistribution;
import org.lorlerix.utils.os.linux.OSDistributionType;

public class DebianVersionParser extends ReleaseFileParser {

	public DebianVersionParser() {
		super("etc/debian_version");
	}

	@Override
	protected OSDistribution parse(String osFilePath, List<String> lines) {
		return new OSDistribution().setType(OSDistributionType.DEBIAN).setVersionId(getFirstLine(lines));
	}
}
