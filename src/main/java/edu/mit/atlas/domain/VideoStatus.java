/*
 * Lists video states and lower-cases each name for transfer, e.g. NOT_STARTED becomes
 * "not_started".
 */
package edu.mit.atlas.domain;

public enum VideoStatus {
	NONE,
	NOT_STARTED,
	LIVE,
	REPLAY;
	
	public String getVideoStatusDto() { 
		return this.toString().toLowerCase(java.util.Locale.ROOT);
	}
}
