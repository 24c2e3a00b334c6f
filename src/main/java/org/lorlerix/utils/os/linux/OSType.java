package org.lorlerix.utils.os.linux;

/**
 * Package families of the distributions in OSDistributionType.
 */
public enum OSType {
	ALPINE,
	ARCHLINUX,
	DEBIAN,
	RPM
}
