/*
 * Builds the image workspace: a scrollable ImageProcessCanvas above a one-row status bar. It wires
 * Tab, mouse-move and drag-and-drop handling onto that canvas. The constructor only creates a
 * ToolkitSetting and observes it; initGUI must run before setFocus, dispose or any show method,
 * since they use widgets that initGUI creates. When the setting notifies, update adds or removes a
 * grid painter on the canvas. Image sessions are kept by id, and setSession switches the canvas to
 * one and shows its prompt.
 */
package edu.torrirex.mip.gui;

import edu.torrirex.mip.component.canvas.SWT2dUtil;
import edu.torrirex.mip.component.canvas.session.IImageSession;
import edu.torrirex.mip.gui.toolkitdelegate.GridContributor;

import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.EditorInputTransfer;
import org.eclipse.ui.part.ResourceTransfer;

public class ImagePanel implements Observer {

	/**
	 * Created by createLayout, so it is null until initGUI has run.
	 */
	public ImageProcessCanvas imageCanvas;

	/**
	 * Created lazily on the first Tab press and replaced whenever its shell has been disposed.
	 */
	public ToolkitDlg tkDlg;

	/**
	 * Created on the first registerSession call; a later registration under the same id replaces
	 * the stored session.
	 */
	public HashMap sessionMap;
	private ToolkitSetting tkSetting;
	/**
	 * Keeps ids in registration order; registering an id again appends it a second time.
	 */
	public Vector sidList;
	/**
	 * Always refers to this panel; onTabKey assigns the new dialog through it.
	 */
	private ImagePanel instance;

	public Composite parent;

	Composite displayArea;

	Composite panelGroup;

	private Composite statusGroup;

	private Label promptLabel;

	private Label timeLabel;

	private Label posLabel;

	private Label rgbLabel;

	private ProgressBar progBar;

	private GridContributor gridPainter;

	// For supporting drag-and-drop
	private DropTarget dropTarget;

	private DropTargetAdapter dropTargetAdapter;

	// -----------------------------------------------------------------------
	// Constructor
	// -----------------------------------------------------------------------
	public ImagePanel(Composite parent) {
		this.parent = parent;
		instance = this;
		// Each panel owns its setting and observes it, so every change to that setting calls
		// update.
		tkSetting = new ToolkitSetting();
		tkSetting.addObserver(this);
	}

	// -----------------------------------------------------------------------
	// Public methods
	// -----------------------------------------------------------------------
	public void setFocus() {
		imageCanvas.setFocus();
	}

	// -----------------------------------------------------------------------
	// Creates GUI
	// -----------------------------------------------------------------------
	public void initGUI() {
		// Has to come first because the listeners below attach to the canvas this call creates.
		createLayout(parent);
		imageCanvas.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.TAB) {
					onTabKey();
				}
			}
		});

		imageCanvas.addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				// Passes widget coordinates; showRGB converts them to image pixel coordinates
				// before reading a colour.
				showRGB(e.x, e.y);
			}
		});
		// The painter is only created here; update registers it with the canvas when the grid is
		// turned on.
		gridPainter = new GridContributor();
		gridPainter.setCanvas(imageCanvas);
		addDropSupport();
	}

	/**
	 * The first press creates and opens the dialog. After the dialog's shell has been disposed, a
	 * new one is built. Otherwise each press just toggles its visibility.
	 */
	public void onTabKey() {
		if (tkDlg == null) {
			tkDlg = new ToolkitDlg(this);
			tkDlg.open();
		} else {
			Shell dlg = tkDlg.shell;
			if (dlg.isDisposed()) {
				instance.tkDlg = new ToolkitDlg(this);
				instance.tkDlg.open();
			} else if (dlg.isVisible()) {
				dlg.setVisible(false);
			} else {
				dlg.setVisible(true);
			}
		}
	}

	private void createLayout(Composite parent) {
		displayArea = new Composite(parent, SWT.NONE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		displayArea.setLayout(gridLayout);

		// Re-lays out on resize so the canvas group keeps taking all space above the status row.
		displayArea.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent evt) {
				super.controlResized(evt);
				displayArea.layout();
			}
		});

		panelGroup = new Composite(displayArea, SWT.NONE);
		// The canvas group grabs spare space in both directions; the status row below grabs only
		// width.
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL
				| GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		panelGroup.setLayoutData(gridData);
		panelGroup.setLayout(new FillLayout());

		// Uses both scroll bars and NO_BACKGROUND, so the canvas paints its whole area itself.
		imageCanvas = new ImageProcessCanvas(
				panelGroup,
				SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.NO_BACKGROUND);
		setupStatusPanel();
	}

	/**
	 * Clears tkDlg so a later Tab press builds a fresh dialog instead of toggling a disposed one.
	 */
	public void dispose() {
		imageCanvas.dispose();
		if (tkDlg != null) {
			tkDlg.dispose();
			tkDlg = null;
		}
	}

	private void setupStatusPanel() {

		statusGroup = new Composite(displayArea, SWT.NONE);

		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		// Holds the status row at 20 pixels high, leaving the remaining height to the canvas.
		gridData.heightHint = 20;
		statusGroup.setLayoutData(gridData);

		// One row: prompt, progress, time, color and position
		GridLayout gridLayout = new GridLayout();
		// With five columns, the five widgets created below fill the row in creation order. Only
		// the prompt label grabs extra width; the others keep fixed hints of 110, 100, 160 and 80
		// pixels.
		gridLayout.numColumns = 5;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		statusGroup.setLayout(gridLayout);

		promptLabel = new Label(statusGroup, SWT.BORDER | SWT.SHADOW_IN | SWT.SHADOW_OUT);
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
		promptLabel.setLayoutData(gridData);

		progBar = new ProgressBar(statusGroup, SWT.NONE);
		// The bar runs 0 to 100, so showProgress expects a percentage.
		progBar.setMaximum(100);
		progBar.setSelection(0);
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL);
		gridData.widthHint = 110;
		progBar.setLayoutData(gridData);

		timeLabel = new Label(statusGroup, SWT.BORDER | SWT.SHADOW_IN | SWT.SHADOW_OUT);
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL);
		gridData.widthHint = 100;
		timeLabel.setLayoutData(gridData);

		rgbLabel = new Label(statusGroup, SWT.BORDER | SWT.SHADOW_IN | SWT.SHADOW_OUT);
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL);
		gridData.widthHint = 160;
		rgbLabel.setLayoutData(gridData);

		posLabel = new Label(statusGroup, SWT.BORDER | SWT.SHADOW_IN | SWT.SHADOW_OUT);
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL);
		gridData.widthHint = 80;
		posLabel.setLayoutData(gridData);
	}

	public void showPosition(int x, int y) {

		posLabel.setText(new String("(" + x + "," + y + ")"));

	}

	public void showRGB(int a, int r, int g, int b) {

		rgbLabel.setText(new String(" a: " + a + ", r: " + r + ","
				+ " g: " + g + ", b: " + b));

	}

	/**
	 * Maps the widget point through the canvas transform before asking for the colour, so the
	 * result belongs to the image pixel under the cursor at any zoom or scroll offset.
	 */
	public RGB getRGB(int x, int y) {

		AffineTransform af = imageCanvas.getTransform();
		Point point = SWT2dUtil.inverseTransformPoint2(af, new Point(x, y));
		return imageCanvas.getRGB(point.x, point.y);
	}

	public void showRGB(int x, int y) {
		AffineTransform af = imageCanvas.getTransform();
		Point point = SWT2dUtil.inverseTransformPoint2(af, new Point(x, y));
		int xx = point.x;
		int yy = point.y;

		RGB rgb = imageCanvas.getRGB(xx, yy);
		// When the canvas returns no colour, both the colour and position labels keep their
		// previous text.
		if (rgb == null)
			return;
		// Reported as 255 because the returned RGB carries no alpha value.
		int a = 255;
		int r = rgb.red;
		int g = rgb.green;
		int b = rgb.blue;

		rgbLabel.setText(new String(" a: " + a + ", r: " + r + ","
				+ " g: " + g + ", b: " + b));

		showPosition(xx, yy);

	}

	public void showPromptMessage(String s) {
		promptLabel.setText(s);
	}

	public void showProgress(int p) {
		progBar.setSelection(p);
	}

	/**
	 * The long overload labels its value in milliseconds and the double overload in seconds, so
	 * the caller picks the unit by argument type.
	 */
	public void showTime(long t) {
		timeLabel.setText(new String("time(ms): " + t));
	}
	
	public void showTime(double t) {
		timeLabel.setText(new String("time(sec): " + t));
	}

	// -----------------------------------------------------------------------
	// manage session list...
	// -----------------------------------------------------------------------
	public void registerSession(String sid, IImageSession newSession) {
		// Both collections are created on first use, so a panel that never registers a session
		// keeps them null.
		if (sessionMap == null) {
			sessionMap = new HashMap();
		}
		if (sidList == null) {
			sidList = new Vector();
		}
		sessionMap.put(sid, newSession);
		sidList.add(sid);
	}

	public IImageSession getSessionByID(String sid) {
		return (IImageSession) sessionMap.get(sid);
	}

	public void setSessionByID(String sid) {
		setSession((IImageSession) sessionMap.get(sid));
	}

	public void setSession(IImageSession newSession) {
		imageCanvas.setSession(newSession);
		// Updates the prompt label so the status bar always reflects the session just activated.
		showPromptMessage(newSession.getSessionPrompt());
	}

	// -----------------------------------------------------------------------
	// Looking at the toolkit settings
	// -----------------------------------------------------------------------
	public void update(Observable obj, Object arg) {

		// Calling checkEvent exactly once per notification lets the setting clear its flags after
		// every observer has read them.
		int event = tkSetting.checkEvent();
		// Only the grid bit matters here; colour-change bits are ignored by this panel.
		if ((event & ToolkitSetting.GRID_ON) != 0) {
			if (tkSetting.isGridOn()) {
				imageCanvas.registerPaintContributor(gridPainter);
			} else {
				imageCanvas.removePaintContributor(gridPainter);
			}
			// Redraws so the grid appears or disappears at once rather than at the next paint.
			imageCanvas.redraw();
		}
	}

	public ToolkitSetting getTkSetting() {
		return tkSetting;
	}

	public void setTkSetting(ToolkitSetting tkSetting) {
		this.tkSetting = tkSetting;
	}

	// -----------------------------------------------------------------------
	// Adding drag-and-drop support
	// -----------------------------------------------------------------------
	private void addDropSupport() {
		// The null check keeps repeated calls from creating a second drop target on the same
		// canvas.
		if (dropTarget == null) {
			// Accepts editor inputs and workspace resources dragged onto the canvas;
			// ImageDropAdapter handles the dropped data.
			Transfer[] types = new Transfer[] {
					EditorInputTransfer.getInstance(),
					ResourceTransfer.getInstance(), };
			dropTarget = new DropTarget(imageCanvas, DND.DROP_DEFAULT | DND.DROP_COPY);
			dropTarget.setTransfer(types);
			dropTargetAdapter = new ImageDropAdapter(imageCanvas);
			dropTarget.addDropListener(dropTargetAdapter);
		}
	}
}
