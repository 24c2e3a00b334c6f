package org.lorlerix.utils.os.linux.distribution.file.parser;

import java.util.List;

import org.lorlerix.utils.os.linux.OSDistribution;

/**
 * The paths have no leading slash because they are matched against the ends of the found absolute
 * paths.
 */
public interface IOSDistributionParser {

	/**
	 * @return paths of the parser's files relative to the root filesystem, in order of priority
	 */
	List<String> getOSFilesPaths();

	/**
	 * @param foundFiles absolute paths of the distribution files found under the root
	 * @return the distribution read from the parser's file, or null when none of its files was
	 *         found or it could not be read
	 */
	OSDistribution searchAndParseOSDistributionFile(String[] foundFiles);
}
