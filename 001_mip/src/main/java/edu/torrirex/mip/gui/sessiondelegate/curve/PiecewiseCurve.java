package edu.torrirex.mip.gui.sessiondelegate.curve;

import java.util.Vector;

/*Has the capability of taking a series of points (x, y) and generating a curve to fit them using piecewise Lagrange
Cubic polynomials.
 */
public class PiecewiseCurve {
	/**
	 * Points sorted by x once the curve is generated; duplicate x values make the coefficient
	 * division by zero.
	 */
	private Vector<DPoint> pointSet;
	private Vector<LagrangeCubic> curve;
	private boolean generated;

	public PiecewiseCurve() {
		generated = false;
		pointSet = new Vector<DPoint>();
		curve = new Vector<LagrangeCubic>();
	}

	public void addPoint(double x, double y) {
		pointSet.add(new DPoint(x, y));
	}

	//Uses the points within pointSet to generate a curve of piecewise Lagrange Cubic polynomials
	public void generateCurve() {
		// Fewer than three points leave the curve ungenerated; at least three points are needed for
		// a polynomial.
		if (pointSet.size() < 3) return;
		sortPoints();
		// Each cubic centres on every second point, so neighbouring pieces share end points: 5
		// points give centres 1 and 3.
		int current = 1;
		while (current <= pointSet.size() - 2) {
			curve.addElement(new LagrangeCubic(current));
			current += 2;
		}
		// With an even count one point is left over; a last piece centred at size-2 covers it,
		// e.g. 4 points give centres 1 and 2.
		if ((pointSet.size() - current) == 1) {
			curve.addElement(new LagrangeCubic(pointSet.size() - 2));
		}
		generated = true;
	}

	//Tells whether the curve has been generated
	public boolean isGenerated() {
		return generated;
	}

	//Finds the polynomial to use at the x value specified and returns the y value
	public double getPointValue(double x) {
		// Points below the first x use piece 0 and beyond the last use the final piece, which
		// holds the end y.
		int polyToUse = getPolyToUse(x);
		try {
			curve.elementAt(polyToUse);
		} catch (Exception e) {
			System.out.println(polyToUse + e.toString());
		}
		return curve.elementAt(polyToUse).getValueAt(x);
	}

	//Returns the y value at the left-most point
	public int getStartY() {
		if (generated == true) return (int) pointSet.elementAt(0).y;
		else return 0;
	}

	//Prints out the curve as a series of points
	public void printCurve() {
		for (int i = 0; i < pointSet.size(); i++) {
			DPoint current = pointSet.elementAt(i);
			System.out.println(current.x + "  " + current.y);
		}
	}

	private int getPolyToUse(double x) {
		// Relies on sorted points, so generateCurve must run first.
		if (x < pointSet.elementAt(0).x) return 0;
		int currentPoly = 0;
		while (currentPoly < curve.size()) {
			// First piece whose right bound reaches x wins, so a shared end point goes to the left
			// piece.
			if (x <= curve.elementAt(currentPoly).getRightBound()) {
				return currentPoly;
			}
			currentPoly++;
		}
		return currentPoly - 1;
	}

	//Uses insertion sort to sort all the points stored in order of x value, small to big
	private void sortPoints() {
		int i, j;
		DPoint key;

		// Stable insertion sort; equal x values keep their insertion order.
		for (j = 1; j < pointSet.size(); j++) {
			key = pointSet.elementAt(j);
			i = j - 1;

			while ((i >= 0) && (pointSet.elementAt(i).x > key.x)) {
				pointSet.setElementAt(pointSet.elementAt(i), i + 1);
				i--;
			}
			pointSet.setElementAt(key, i + 1);
		}
	}

	/*
	Uses the center point along with the points to its left and right to generate the Lagrange Cubic polynomial.
	 */
	class LagrangeCubic {
		private double coeff0;
		private double coeff1;
		private double coeff2;
		private int centerIdentity;  //Identifies the index of the center point
		private DPoint leftPoint, centerPoint, rightPoint;

		public LagrangeCubic(int index) {
			centerIdentity = index;
			leftPoint = pointSet.elementAt(centerIdentity - 1);
			centerPoint = pointSet.elementAt(centerIdentity);
			rightPoint = pointSet.elementAt(centerIdentity + 1);
            // Lagrange basis denominators for the three points; the sum of terms passes through
            // all three exactly.
            coeff0 = leftPoint.y/((leftPoint.x - centerPoint.x)*(leftPoint.x - rightPoint.x));
            coeff1 = centerPoint.y/((centerPoint.x - leftPoint.x)*(centerPoint.x - rightPoint.x));
            coeff2 = rightPoint.y/((rightPoint.x - leftPoint.x)*(rightPoint.x - centerPoint.x));
		}

        //Returns the y-value for an x-value; outside the bounds the y of the nearest end point is returned
		public double getValueAt(double x) {
			// Outside its three points the piece is clamped to the end values, not extrapolated.
			if (x < leftPoint.x) return leftPoint.y;
			if (x > rightPoint.x) return rightPoint.y;
            double term0 = coeff0*(x - centerPoint.x)*(x - rightPoint.x);
            double term1 = coeff1*(x - leftPoint.x)*(x - rightPoint.x);
            double term2 = coeff2*(x - leftPoint.x)*(x - centerPoint.x);
            return term0+term1+term2;
		}

        //Returns the leftmost x value that this polyomial is valid over
		public double getLeftBound() {
			if (centerIdentity < 1) return centerPoint.x;
			else return leftPoint.x;
		}

        //Returns the rightmost x value that this polyomial is valid over
		public double getRightBound() {
			if (centerIdentity > pointSet.size()) return centerPoint.x;
			else return rightPoint.x;
		}
	}
}
