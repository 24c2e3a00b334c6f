/*
 * Returns slf4j loggers by delegating to slf4j's own LoggerFactory for each class.
 */
package org.lorlerix.utils.logger;

import org.slf4j.Logger;

public class LoggerFactory {

	public static Logger getLogger(Class<?> clazz) {
		return org.slf4j.LoggerFactory.getLogger(clazz);
	}
}
