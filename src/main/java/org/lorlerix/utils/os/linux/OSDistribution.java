/*
 * Holds what was found about a Linux distribution: its type and optional version and branch
 * strings. Each setter returns this, so calls can be chained. Only the type decides validity, and
 * toString prints the set fields as labelled lines.
 */
package org.lorlerix.utils.os.linux;

public class OSDistribution {

	private OSDistributionType type;
	private String versionId;
	private String branch;

	public String getVersionId() {
		return versionId;
	}

	public OSDistribution setVersionId(String versionId) {
		this.versionId = versionId;
		return this;
	}

	public String getBranch() {
		return branch;
	}

	public OSDistribution setBranch(String branch) {
		this.branch = branch;
		return this;
	}

	public OSDistributionType getType() {
		return type;
	}

	public OSDistribution setType(OSDistributionType type) {
		this.type = type;
		return this;
	}

	/**
	 * A version or branch alone does not make the object valid. Only a non-null type does.
	 */
	public boolean isValid() {
		return type != null;
	}

	@Override
	public String toString() {
		// Null fields are left out. For example, type DEBIAN with version "11" and no branch
		// prints "OS distribution info:\nName/ID: debian\nVersion: 11\n".
		StringBuilder osDistributionBuilder = new StringBuilder();
		osDistributionBuilder.append("OS distribution info:\n");
		if (getType() != null) {
			osDistributionBuilder.append("Name/ID: ");
			osDistributionBuilder.append(getType().getId());
			osDistributionBuilder.append("\n");
		}
		if (getVersionId() != null) {
			osDistributionBuilder.append("Version: ");
			osDistributionBuilder.append(getVersionId());
			osDistributionBuilder.append("\n");
		}
		// The branch is the last line, so it gets no trailing newline.
		if (getBranch() != null) {
			osDistributionBuilder.append("Branch: ");
			osDistributionBuilder.append(getBranch());
		}
		return osDistributionBuilder.toString();
	}
}
