/* Stand-in for the JD Kepler SDK (not served by any registry): status of an open-page request. */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
