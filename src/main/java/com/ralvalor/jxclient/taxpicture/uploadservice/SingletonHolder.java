/*
 * Keeps the single Logger, built once when this class is first initialized.
 */
package com.ralvalor.jxclient.taxpicture.uploadservice;

class SingletonHolder {
	static final Logger instance = new Logger();
}
