package org.lorlerix.utils.os.linux.distribution.file.parser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.lorlerix.utils.logger.LoggerFactory;
import org.lorlerix.utils.os.linux.OSDistribution;
import org.lorlerix.utils.os.linux.OSDistributionType;

/**
 * Finds the first of its files among the found ones and hands its lines to parse.
 */
public abstract class ReleaseFileParser implements IOSDistributionParser {

	private final static Logger logger = LoggerFactory.getLogger(ReleaseFileParser.class);
	/**
	 * Digits with optional dot groups, e.g. "8.6" in "release 8.6 (Ootpa)". A trailing dot is not
	 * taken.
	 */
	private final static Pattern VERSION_NUMBER = Pattern.compile("\\d+(\\.\\d+)*");
	private final List<String> osFilesPaths;

	protected ReleaseFileParser(String... osFilesPaths) {
		// The given order sets the priority. getOSFilesPaths hands out this same fixed-size list.
		this.osFilesPaths = Arrays.asList(osFilesPaths);
	}

	@Override
	public List<String> getOSFilesPaths() {
		return osFilesPaths;
	}

	@Override
	public OSDistribution searchAndParseOSDistributionFile(String[] foundFiles) {
		// The parser's own paths form the outer loop, so its first path that was found wins,
		// whatever the order of foundFiles.
		for (String osFilePath : osFilesPaths) {
			for (String foundFile : foundFiles) {
				// endsWith compares whole name elements, so "etc/os-release" matches
				// "/r/etc/os-release" but not "/r/etc/xos-release".
				if (Paths.get(foundFile).endsWith(osFilePath)) {
					try {
						// readAllLines decodes UTF-8 and throws on malformed bytes, so such a file
						// gives null.
						return parse(osFilePath, Files.readAllLines(Paths.get(foundFile)));
					} catch (IOException e) {
						logger.debug("Failed to read OS distribution file '{}'", foundFile, e);
						// A read failure ends the search, and the parser's later paths are not
						// tried.
						return null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * @param osFilePath the one of getOSFilesPaths() that was found
	 * @param lines the file's lines
	 */
	protected abstract OSDistribution parse(String osFilePath, List<String> lines);

	protected static String getFirstLine(List<String> lines) {
		return lines.isEmpty() ? null : lines.get(0).trim();
	}

	/**
	 * The first dotted number in the text, e.g. "7.9.2009" in "CentOS Linux release 7.9.2009 (Core)".
	 */
	protected static String getFirstNumber(String text) {
		Matcher matcher = VERSION_NUMBER.matcher(text == null ? "" : text);
		return matcher.find() ? matcher.group() : null;
	}

	/**
	 * A missing id gives null instead of the exception getOSDistributionTypeById throws.
	 */
	protected static OSDistributionType getTypeById(String id) {
		return id == null ? null : OSDistributionType.getOSDistributionTypeById(id);
	}
}
