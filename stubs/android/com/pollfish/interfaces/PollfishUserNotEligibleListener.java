// Stand-in for the Pollfish SDK (not served), written for this project.
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {
    void onUserNotEligible();
}
