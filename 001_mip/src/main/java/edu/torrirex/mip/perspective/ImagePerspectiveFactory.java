/*
 * Builds the starting layout of the image perspective: the image view sits to the right of the
 * hidden editor area, and a left folder is split twice from the top into a resource navigator
 * part, a thumbnail part and, below them, the histogram view.
 */
package edu.torrirex.mip.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class ImagePerspectiveFactory implements IPerspectiveFactory {

	public ImagePerspectiveFactory() {
		
	}
	
	public void createInitialLayout(IPageLayout layout) {
		
		
		String editorArea = layout.getEditorArea();
		
		layout.addView("edu.torrirex.mip.views.ImageView",
				IPageLayout.RIGHT,
				0.2f,
				editorArea); 
		
		IFolderLayout left =
			layout.createFolder(
					"left", 
					IPageLayout.LEFT, 
					0.20f,
					editorArea);
		
		IFolderLayout topleftup =
			layout.createFolder(
					"topLeft",
					IPageLayout.TOP, 
					0.4f,
					"left"); 
		
		topleftup.addView("org.eclipse.ui.views.ResourceNavigator");
			
		// Like the split above, this one is relative to "left", so it cuts the part still named
		// left after that first split.
		IFolderLayout bottomleftleftup =
			layout.createFolder(
					"bottomLeLeftUP",
					IPageLayout.TOP, 
					0.4f, 
					"left");
		
		bottomleftleftup.addView("edu.torrirex.mip.component.views.ThumbView");
		
		left.addView("edu.torrirex.mip.views.HistogramView");
		
		layout.setEditorAreaVisible(false);
	}

}
