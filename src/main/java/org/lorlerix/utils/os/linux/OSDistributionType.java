/*
 * Lists the known Linux distributions. Each one pairs the ID text it is matched by with its
 * broader OSType family. Alpine and Arch have their own types, Debian and Ubuntu share DEBIAN, and
 * the others share RPM. Lookup by ID text scans the constants in declaration order.
 */
package org.lorlerix.utils.os.linux;

public enum OSDistributionType {
	ALPINE(OSType.ALPINE, "alpine"),
	ARCHLINUX(OSType.ARCHLINUX,"arch"),


	// DEB based OS
	DEBIAN(OSType.DEBIAN, "debian"),
	UBUNTU(OSType.DEBIAN, "ubuntu"),


	// RPM based OS
	PHOTON(OSType.RPM, "photon"), 
	MAGEIA(OSType.RPM, "mageia"), 

	SLES(OSType.RPM, "sles"), 
	SLED(OSType.RPM, "sled"), 
	CAASP(OSType.RPM, "caasp"), 
	OPENSUSE(OSType.RPM, "opensuse"), 
        OPENSUSE_LEAP(OSType.RPM, "opensuse-leap"), 
	OPENSUSE_TUMBLEWEED(OSType.RPM, "opensuse-tumbleweed"),
	OPENSUSE_TUMBLEWEED_KUBIC(OSType.RPM, "opensuse-tumbleweed-kubic"),
	
	REDHAT(OSType.RPM, "rhel"), 
	CENTOS(OSType.RPM, "centos"), 
	FEDORA(OSType.RPM, "fedora"),
	ORACLE(OSType.RPM, "ol"),
	AMAZON(OSType.RPM, "amzn");
	
	/**
	 * All ids are lowercase, and each is the text that lookup compares against.
	 */
	String id;
	OSType osType;

	OSDistributionType(OSType osType, String id) {
		this.osType = osType;
		this.id = id;
	}

	/**
	 * Both sides are lower-cased, so "Ubuntu" finds UBUNTU. Matching is exact, so "opensuse-leap"
	 * gives OPENSUSE_LEAP and not OPENSUSE. An unknown id returns null, and a null argument throws
	 * NullPointerException from toLowerCase.
	 */
	public static OSDistributionType getOSDistributionTypeById(String osDistributionIdText) {
		osDistributionIdText = osDistributionIdText.toLowerCase(); 
		for (OSDistributionType osDistribution : OSDistributionType.values()) {
			if(osDistribution.id.toLowerCase().equals(osDistributionIdText)) {
				return osDistribution;
			}
		}
		return null;
	}

	public String getId() {
		return id;
	}
	
	public String getIdUpperCase() {
		return id.toUpperCase();
	}

	public OSType getOSType() {
		return osType;
	}
}
