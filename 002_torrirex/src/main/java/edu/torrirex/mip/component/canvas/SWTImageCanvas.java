/*
 * A ThumbedImageCanvas subclass whose two constructors both store a reference to the canvas itself
 * in instance, and whose context-menu setup is passed unchanged to the superclass.
 */
package edu.torrirex.mip.component.canvas;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Composite;

/**
 * Representing basic SWT image canvas
 * 
 */
public class SWTImageCanvas extends ThumbedImageCanvas
{
	protected SWTImageCanvas instance;

	public SWTImageCanvas(Composite parent)
	{
		super(parent);
		instance = this;
	}

	public SWTImageCanvas(Composite parent, int style)
	{
		super(parent, style);
		instance = this;
	}

	public void initContextMenu(IMenuManager menuManager)
	{
		super.initContextMenu(menuManager);
	}
}
