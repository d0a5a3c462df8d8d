/*
 * Serializable holder for one ParkingSpace row: name and X/Y coordinates.
 */
package com.evvivo.samples.stopcar.db;

import java.io.Serializable;

public class ParkModel implements Serializable {
    public String Name;
    public int X;
    public int Y;
}
