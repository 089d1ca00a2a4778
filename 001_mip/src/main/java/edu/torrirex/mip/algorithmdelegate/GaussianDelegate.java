/*
 * Applies a 7x7 smoothing convolution to the current image when its action runs. run hands off to
 * execute, which fetches the image data, builds and normalises the kernel in guass7, and convolves
 * with the inherited convolve. The result is written back through the canvas's reloadSelectImage,
 * so only the selected region changes when one exists. The convolution is timed and the duration
 * stored in the inherited totalTime.
 */
package edu.torrirex.mip.algorithmdelegate;

import edu.torrirex.mip.views.ImageView;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.IViewPart;

public class GaussianDelegate extends AbstractImageDelegate {

	public GaussianDelegate() {
		super();
	}

	public void init(IViewPart view) {
		// Keeps the view only when it is an ImageView; any other view leaves the inherited field
		// untouched.
		if (view instanceof ImageView)
			this.view = (ImageView) view;
	}

	public void run(IAction action) {

		super.run(action);
		execute();
	}

	public void execute() {

		ImageData imgOrig = getImageData();
		// With no image loaded there is nothing to filter, so the action does nothing.
		if (imgOrig == null)
			return;

		getCanvas().reloadSelectImage(guass7(imgOrig));
	}

	public ImageData guass7(ImageData img) {

		float gauss7[][] = { { 1, 1, 2, 2, 2, 1, 1 }, { 1, 2, 2, 4, 2, 2, 1 },
				{ 2, 2, 4, 8, 4, 2, 2 }, { 2, 4, 8, 16, 8, 4, 2 },
				{ 2, 2, 4, 8, 4, 2, 2 }, { 1, 2, 2, 4, 2, 2, 1 },
				{ 1, 1, 2, 2, 2, 1, 1 } };

		// The weights sum to 140 (row sums 10, 14, 24, 44, 24, 14, 10). Dividing each by it makes
		// them total 1, so the centre weight becomes 16/140, about 0.114, and overall brightness
		// is preserved.
		float s = 0;
		for (int i = 0; i < gauss7.length; i++) {
			for (int j = 0; j < gauss7[0].length; j++) {
				s += gauss7[i][j];
			}
		}
		for (int i = 0; i < gauss7.length; i++)
			for (int j = 0; j < gauss7[0].length; j++) {
				gauss7[i][j] /= s;
			}

		long start = System.currentTimeMillis();
		ImageData ret = convolve(img, gauss7);
		long end = System.currentTimeMillis();

		showTime(end - start);
	    // Converts the elapsed milliseconds to seconds, e.g. 1500 ms becomes 1.5.
	    totalTime = (end - start)/1000.0;
		return ret;
	}

	public void show(String message) {
		System.out.println(message);
	}
}
