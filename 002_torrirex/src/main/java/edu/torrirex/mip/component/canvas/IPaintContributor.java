package edu.torrirex.mip.component.canvas;

import org.eclipse.swt.graphics.GC;

/**
 * Lets other code draw on a canvas around its image paint, in the order prePaint, paint,
 * postPaint.
 */
public interface IPaintContributor
{
	// called before paintImage, may setXORMode here
	public void prePaint(GC gc);
	
	// this maybe the place to draw dynamic content
	public void paint(GC gc);
	
	// called after paintImage, may resetXORMode here
	public void postPaint(GC gc);
}
