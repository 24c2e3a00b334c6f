/*
 * Turns KEY=value release files into an OSDistribution whose type, version id and branch come from
 * three configurable keys. By default it tries etc/os-release before usr/lib/os-release, and
 * subclasses pass other keys and files.
 */
package org.lorlerix.utils.os.linux.distribution.file.parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorlerix.utils.os.linux.OSDistribution;

/**
 * Reads KEY=value files; quotes around a value are not part of it.
 */
public class OsReleaseParser extends ReleaseFileParser {

	private final String idKey;
	private final String versionIdKey;
	private final String branchKey;

	public OsReleaseParser() {
		this("ID", "VERSION_ID", "VERSION_CODENAME", "etc/os-release", "usr/lib/os-release");
	}

	protected OsReleaseParser(String idKey, String versionIdKey, String branchKey, String... osFilesPaths) {
		super(osFilesPaths);
		this.idKey = idKey;
		this.versionIdKey = versionIdKey;
		this.branchKey = branchKey;
	}

	@Override
	protected OSDistribution parse(String osFilePath, List<String> lines) {
		Map<String, String> values = new HashMap<>();
		for (String line : lines) {
			int separatorIndex = line.indexOf('=');
			// A line with no '=' or with '=' first, such as a blank line, adds no key.
			if (separatorIndex > 0) {
				// Drops one matching pair of surrounding quotes: 'ubuntu' becomes ubuntu and
				// "22.04" becomes 22.04, while a lone quote stays.
				String value = line.substring(separatorIndex + 1).trim().replaceAll("^([\"'])(.*)\\1$", "$2");
				// A key that appears twice keeps its last value.
				values.put(line.substring(0, separatorIndex).trim(), value);
			}
		}
		// A missing id gives a null type, and missing version or branch keys leave those fields
		// null.
		return new OSDistribution()
				.setType(getTypeById(values.get(idKey)))
				.setVersionId(values.get(versionIdKey))
				.setBranch(values.get(branchKey));
	}
}
