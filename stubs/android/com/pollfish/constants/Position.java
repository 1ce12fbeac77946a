// Stand-in for the Pollfish SDK (not served), written for this project.
package com.pollfish.constants;

/** Where the survey indicator would sit on the screen. */
public enum Position {
    MIDDLE_RIGHT
}
