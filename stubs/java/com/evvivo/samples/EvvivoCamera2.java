// Stand-in for the AR screens' camera (a device that can't be had here); the boss screen only
// declares one, so it has no members.
package com.evvivo.samples;

public class EvvivoCamera2 {
}
