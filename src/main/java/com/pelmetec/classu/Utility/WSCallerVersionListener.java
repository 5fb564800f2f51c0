/*
 * Callbacks for a version check: a current-version flag or an error message.
 */
package com.pelmetec.classu.Utility;

public interface WSCallerVersionListener {
	public void onGetResponse(boolean isCurrentVersion);
	public void onGetError(String error);
}
