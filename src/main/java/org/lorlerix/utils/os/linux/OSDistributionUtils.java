/*
 * Works out which Linux distribution a directory holds. It first collects the file paths that the
 * registered parsers know about. The file scanner then returns the absolute paths of those files
 * found under the directory. Each parser, in list order, is offered those paths, and the first
 * non-null result is returned. The parser list and the scanner are static and shared by every
 * call.
 */
package org.lorlerix.utils.os.linux;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.lorlerix.utils.files.FilesScanner;
import org.lorlerix.utils.logger.LoggerFactory;
import org.lorlerix.utils.os.linux.distribution.file.parser.AlpineReleaseParser;
import org.lorlerix.utils.os.linux.distribution.file.parser.DebianVersionParser;
import org.lorlerix.utils.os.linux.distribution.file.parser.IOSDistributionParser;
import org.lorlerix.utils.os.linux.distribution.file.parser.LsbReleaseParser;
import org.lorlerix.utils.os.linux.distribution.file.parser.OsReleaseParser;
import org.lorlerix.utils.os.linux.distribution.file.parser.PhotonReleaseParser;
import org.lorlerix.utils.os.linux.distribution.file.parser.SingleLineReleaseFilesParser;

public class OSDistributionUtils {
	
	private final static Logger logger = LoggerFactory.getLogger(OSDistributionUtils.class);
	private final static FilesScanner filesScanner = new FilesScanner();
	/**
	 * The order of this list is the order of precedence. When several parsers could read the found
	 * files, OsReleaseParser's result is taken first and PhotonReleaseParser's last.
	 */
	private final static List<IOSDistributionParser> osDistributionsParsers = Arrays.asList(
															new OsReleaseParser(),
															new SingleLineReleaseFilesParser(),
															new LsbReleaseParser(),
															new AlpineReleaseParser(),
															new DebianVersionParser(),
															new PhotonReleaseParser()
														);

	
	/**
	 * Searching for OS distribution files in a given directory
	 * @param directory path to scan
	 * @return full OS info discovered 
	 */
	public static OSDistribution getOSDistribution(String directory) {
		logger.debug("Searching for OS distribution info in '{}'", directory);
		List<String> allOSDistributionFilesDirs = getAllOSDistributionsFilesDirs();
		// The combined parser paths are given as the first pattern array and an empty array as the
		// second. The result holds absolute paths of the matching files.
		String[] osDistFileDirs = filesScanner.getDirectoryContentWithAbsolutePath(directory, allOSDistributionFilesDirs.toArray(new String[0]), new String[0], true, false);
		for (IOSDistributionParser osDistributionParser : osDistributionsParsers) {
			OSDistribution osDistribution = osDistributionParser.searchAndParseOSDistributionFile(osDistFileDirs);
			// A null result means this parser found nothing usable, so the next one is tried. The
			// method returns null if all of them fail.
			if(osDistribution != null) {
				logger.debug(osDistribution.toString());
				return osDistribution;
			}
		}
		logger.debug("OS distribution wasn't found.");
		return null;
	}
	
	private static List<String> getAllOSDistributionsFilesDirs() {
		// This simply joins each parser's paths in list order. Duplicates shared between parsers
		// are kept.
		List<String> osDistributionsFilesDirs = new LinkedList<String>(); 
		for (IOSDistributionParser osDistributionParser : osDistributionsParsers) {
			osDistributionsFilesDirs.addAll(osDistributionParser.getOSFilesPaths());
		}
		return osDistributionsFilesDirs;
	}
	
}
