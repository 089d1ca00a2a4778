package edu.torrirex.mip.gui.sessiondelegate.curve;

//A 2D point class that uses doubles for storage instead of integers
public class DPoint {
	public double x, y;

	/**
	 * Stores coordinates as given, with no rounding.
	 */
	public DPoint(double newX, double newY) {
		x = newX;
		y = newY;
	}
}
