/*
 * Parses etc/lsb-release as KEY=value, reading DISTRIB_ID, DISTRIB_RELEASE and DISTRIB_CODENAME.
 */
package org.lorlerix.utils.os.linux.distribution.file.parser;

public class LsbReleaseParser extends OsReleaseParser {

	public LsbReleaseParser() {
		super("DISTRIB_ID", "DISTRIB_RELEASE", "DISTRIB_CODENAME", "etc/lsb-release");
	}
}
