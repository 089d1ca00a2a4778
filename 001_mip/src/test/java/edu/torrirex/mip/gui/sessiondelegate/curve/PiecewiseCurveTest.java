/*
 * Checks PiecewiseCurve: it passes through points added in any order, reproduces a quadratic
 * between them, clamps outside its range, covers the last point with an even count, and stays
 * ungenerated with fewer than three points.
 */
package edu.torrirex.mip.gui.sessiondelegate.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PiecewiseCurveTest {

	@Test
	public void curvePassesThroughItsPointsInAnyOrderAndClampsOutside() {
		PiecewiseCurve c = new PiecewiseCurve();
		// Points on y = x², added out of order.
		double[][] pts = { { 4, 16 }, { 0, 0 }, { 3, 9 }, { 1, 1 }, { 2, 4 } };
		for (int i = 0; i < pts.length; i++)
			c.addPoint(pts[i][0], pts[i][1]);
		c.generateCurve();
		for (int i = 0; i < pts.length; i++)
			assertEquals(pts[i][1], c.getPointValue(pts[i][0]), 1e-9);
		// y = x^2 is a quadratic, so each piece reproduces it between the points too.
		assertEquals(6.25, c.getPointValue(2.5), 1e-9);
		// The start y is that of the lowest x, 0, not of the first point added, (4, 16).
		assertEquals(0, c.getStartY());
		// Below the range the curve keeps the first value, 0; above it, the last, 16.
		assertEquals(0, c.getPointValue(-5), 1e-9);
		assertEquals(16, c.getPointValue(9), 1e-9);
	}

	@Test
	public void evenPointCountCoversTheLastPoint() {
		PiecewiseCurve c = new PiecewiseCurve();
		// Four points on y = 2x + 1; the curve must still reach x = 3, giving 7.
		for (int x = 0; x < 4; x++)
			c.addPoint(x, 2 * x + 1);
		c.generateCurve();
		assertEquals(7, c.getPointValue(3), 1e-9);
		assertEquals(6, c.getPointValue(2.5), 1e-9);
	}

	@Test
	public void fewerThanThreePointsLeaveTheCurveUngenerated() {
		// With one point, then two, generateCurve leaves the curve ungenerated.
		PiecewiseCurve c = new PiecewiseCurve();
		for (int x = 0; x < 2; x++) {
			c.addPoint(x, x);
			c.generateCurve();
			assertFalse(c.isGenerated());
		}
	}
}
