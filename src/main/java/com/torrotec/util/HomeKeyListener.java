/*
 * Callbacks the home-key receiver calls for the home and recent-apps keys.
 */
package com.torrotec.util;

public interface HomeKeyListener {

    void onHomeKey();
    
    void onRecentApps();
}
