package edu.torrirex.mip.gui;

import edu.torrirex.mip.component.canvas.SWT2dUtil;
import edu.torrirex.rch.ept.data.DataFactory;
import edu.torrirex.rch.ept.data.IDataLayerEditorInput;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.part.EditorInputTransfer;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Loads an image dropped on the canvas: a workspace file dragged from the navigator, or an editor
 * input. The drop is always a copy, so the source is never moved away.
 */
public class ImageDropAdapter extends DropTargetAdapter {

	private ImageProcessCanvas canvas;

	public ImageDropAdapter(ImageProcessCanvas canvas) {
		this.canvas = canvas;
	}

	public void dragEnter(DropTargetEvent event) {
		// Only copy is accepted. A source that offers no copy gets DROP_NONE and the drop is
		// refused.
		event.detail = (event.operations & DND.DROP_COPY) != 0 ? DND.DROP_COPY : DND.DROP_NONE;
	}

	public void dragOperationChanged(DropTargetEvent event) {
		// Re-checked when modifier keys change the offered operation.
		dragEnter(event);
	}

	/**
	 * Only the first dropped item is loaded. A file is loaded by its location, as Open loads a
	 * chosen file; a data layer input is read from its address.
	 */
	public void drop(DropTargetEvent event) {
		Object item = null;
		if (ResourceTransfer.getInstance().isSupportedType(event.currentDataType)) {
			Object[] resources = (Object[]) event.data;
			if (resources != null && resources.length > 0)
				item = resources[0];
		} else if (EditorInputTransfer.getInstance().isSupportedType(event.currentDataType)) {
			EditorInputTransfer.EditorInputData[] inputs = (EditorInputTransfer.EditorInputData[]) event.data;
			if (inputs != null && inputs.length > 0)
				item = inputs[0].input;
		}
		// getLocation is null for a file with no local file-system location, so such a file is not
		// loaded.
		if (item instanceof IFile && ((IFile) item).getLocation() != null) {
			canvas.reloadImage(((IFile) item).getLocation().toString());
		} else if (item instanceof IPathEditorInput) {
			canvas.reloadImage(((IPathEditorInput) item).getPath().toString());
		} else if (item instanceof IDataLayerEditorInput) {
			load(((IDataLayerEditorInput) item).getAddress());
		}
		// Redrawn even when nothing was loaded.
		canvas.redraw();
	}

	private void load(String address) {
		try {
			// The loaded image is made 32-bit, the depth of the canvas's data. It is then shown at
			// scale 1 from the top-left.
			canvas.setImageData(SWT2dUtil.createDepth32Data(DataFactory.getInstance().getImage(address)));
			canvas.showOriginal();
			canvas.scrollTo(0, 0);
		} catch (Exception ex) {
			// As with Open, an unreadable input leaves the current image.
			System.out.println("Incorrect file format!");
		}
	}
}
