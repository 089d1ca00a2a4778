/*
 * Lets the user draw, move and resize a rectangular selection on a SessionedImageCanvas with the
 * left mouse button, and cancel it with Escape. While no button is held, mouseMove hit-tests the
 * pointer against zones around the stored selection and sets a cursor. The next press reads that
 * cursor: the cross cursor starts a new rectangle, and any other cursor edits the existing one.
 * Frames are drawn through roiGC in XOR mode, and each step erases the old frame and draws the new
 * one. On release the rectangle is stored in image coordinates and a 100 ms timer loop keeps
 * redrawing it. beginSession must run first because every handler uses sessionCanvas.
 */
package edu.torrirex.mip.component.canvas.session;

import edu.torrirex.mip.component.canvas.SWT2dUtil;
import edu.torrirex.mip.component.canvas.SessionedImageCanvas;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;

/**
 * ROI selection
 */
public class BasicSelectSession extends AbstractImageSession
{
	Menu contextMenu = null;

	/**
	 * The selection being edited, in screen coordinates; while dragging, its width and height go
	 * negative when the pointer is up or left of the press point, e.g. press (50,50), pointer
	 * (30,40) gives width -20, height -10.
	 */
	Rectangle currentRect = new Rectangle(0, 0, 0, 0);

	/**
	 * GC on the canvas, created in XOR mode on each left press and without it when the session
	 * begins again over a selection; disposed before it is replaced and when the session ends.
	 */
	private GC roiGC = null;

	/**
	 * True between a left press and its release; while it is set mouseMove edits the frame,
	 * otherwise it only updates the hover cursor.
	 */
	private boolean mousePressed = false;

	/**
	 * Set by a press that lands over the selection; mouseUp then keeps the edited currentRect
	 * instead of rebuilding it from the press point to the release point.
	 */
	private boolean resizeMode = false;

	/**
	 * Each timer step checks this flag, so clearing it stops the loop even when a step is already
	 * queued.
	 */
	private boolean antRow = true;

	/**
	 * The pending step of the redraw loop, cancelled by abortTriger.
	 */
	private Runnable antTimer = null;

	/**
	 * Direction codes written by checkDirection; processResize chooses its branch from cursor, not
	 * from these.
	 */
	public final int MOVE_N = 0;

	public final int MOVE_S = 1;

	public final int MOVE_E = 2;

	public final int MOVE_W = 3;

	public final int MOVE_NE = 4;

	public final int MOVE_NW = 5;

	public final int MOVE_SE = 6;

	public final int MOVE_SW = 7;

	public final int MOVE_NOMOVE = -1;

	/**
	 * Pointer position at the previous move or resize step; each step applies the delta from here
	 * and then replaces it.
	 */
	Point lastPoint = new Point(0, 0);

	int direction = MOVE_NOMOVE;

	/**
	 * Half-width in pixels of the hit zones; with 3, each edge band is 2*3+1 = 7 pixels across.
	 */
	int mouseStrip = 3;

	/**
	 * SWT cursor style last set through setCursor; mouseDown and processResize branch on it.
	 */
	protected int cursor;

	/**
	 * constructor of derived session must call default constructor of this
	 * class
	 */
	public BasicSelectSession()
	{
		super();
	}

	/**
	 * constructor called programmer to pass a session ID
	 * 
	 * @param id
	 *            passed session ID
	 */
	public BasicSelectSession(String id)
	{
		super(id);
	}

	/**
	 * called while current session is about to start
	 */
	public void beginSession(Object canvas)
	{
		super.beginSession(canvas);
		// All later handlers use this field.
		sessionCanvas = (SessionedImageCanvas) canvas;
		setCursor(SWT.CURSOR_CROSS);
		// Restarts the frame redraw that endSession stopped.
		if (sessionCanvas.getSelectRect() != null)
		{
			roiGC = new GC(sessionCanvas);
			trigerPaint();
		}
	}

	/**
	 * called while current session is ended up
	 */
	public void endSession()
	{
		// Cancels the pending redraw step before the GC it draws with is released.
		abortTriger();
		if (roiGC != null)
		{
			roiGC.dispose();
			// Nulling it makes drawSelectionFrame return early rather than use the disposed GC.
			roiGC = null;
		}
		super.endSession();
	}

	/**
	 * used to decide which kind of cursor should be shown, default is cross,
	 * 
	 * @return paricular kind of cursor
	 */
	public Cursor getSessionCursor()
	{
		// Builds a new Cursor on every call.
		return new Cursor(sessionCanvas.getDisplay(), SWT.CURSOR_CROSS);
	}

	/**
	 * selection is done here
	 * 
	 * @param evt
	 *            request mouse event
	 */
	public void mouseDown(MouseEvent evt)
	{
		super.mouseDown(evt);

		// Only presses on a SessionedImageCanvas are handled; everything after this uses the
		// stored sessionCanvas.
		if (!(evt.getSource() instanceof SessionedImageCanvas))
			return;

		// With no image loaded the press changes nothing, so mousePressed stays false.
		if (sessionCanvas.getSourceImage() == null)
			return;
		if (evt.button == 1)
		{
			Rectangle selectRect = sessionCanvas.getSelectRect();
			if (selectRect != null)
			{
				// Copies the screen image over the canvas at (0,0), covering the current frame
				// before a new one is drawn.
				Image screenImage = sessionCanvas.getScreenImage();
				GC gc = new GC(sessionCanvas);
				gc.drawImage(screenImage, 0, 0);
				gc.dispose();
			}

			// setCurrentCursor chose a non-cross cursor because the pointer was over the
			// selection's centre, an edge or a corner, so this press edits that selection.
			if (cursor != SWT.CURSOR_CROSS)
			{
				resizeMode = true;
				lastPoint = new Point(evt.x, evt.y);
				// Editing starts from the stored selection mapped to screen space, the same space
				// as the pointer.
				currentRect = sessionCanvas.imageToScreen(sessionCanvas
						.getSelectRect());
			}
			else
				currentRect = new Rectangle(evt.x, evt.y, 0, 0);

			// Releases the GC left from an earlier press or from beginSession before it is
			// replaced.
			if (roiGC != null)
				roiGC.dispose();

			roiGC = new GC(sessionCanvas);
			roiGC.setForeground(sessionCanvas.getDisplay().getSystemColor(
					SWT.COLOR_WHITE));
			// In XOR mode, drawing the same pixels twice restores them, so a frame can be removed
			// by drawing it again.
			roiGC.setXORMode(true);

			// Stops the redraw loop so timer steps do not draw over the frame while it is being
			// edited.
			abortTriger();
			// With a null old frame only the start frame is drawn, and a new zero-size rectangle
			// draws nothing.
			drawSelectionFrame(null, currentRect);

			mousePressed = true;
		}
	}

	/**
	 * finish the selection and store it on the canvas
	 * 
	 * @param evt
	 *            request mouse event
	 */
	public void mouseUp(MouseEvent evt)
	{
		super.mouseUp(evt);

		if (evt.button == 1)
		{
			if (evt.getSource() instanceof SessionedImageCanvas)
			{
				if (sessionCanvas.getSourceImage() == null)
					return;

				// Keeps the frame now on screen so it can be erased once currentRect is replaced.
				Rectangle oldRect = currentRect;
				// A new selection runs from the press point to the release point, e.g. press
				// (10,20), release (110,70) gives width 100, height 50.
				if (resizeMode == false)
					currentRect = new Rectangle(currentRect.x, currentRect.y, evt.x
							- currentRect.x, evt.y - currentRect.y);
				sessionCanvas.setSelectRect(sessionCanvas.screenToImage(currentRect));
				// A selection with nonzero size is mapped back from its stored form, so the frame
				// drawn matches what was saved; a zero-size one is left as it is.
				if (currentRect.width != 0 && currentRect.height != 0)
					currentRect = sessionCanvas.imageToScreen(sessionCanvas
							.getSelectRect());

				drawSelectionFrame(oldRect, currentRect);
				// Restarts the loop; its steps do nothing while the stored selection has zero
				// width or height.
				trigerPaint();
			}

			// Both flags are reset even when the release was not on the canvas.
			mousePressed = false;
			resizeMode = false;
		}
	}

	/**
	 * drag the selection or update the cursor
	 * 
	 * @param evt
	 *            request mouse event
	 */
	public void mouseMove(MouseEvent evt)
	{
		super.mouseMove(evt);

		int x = evt.x;
		int y = evt.y;

		if (!(evt.getSource() instanceof SessionedImageCanvas))
			return;

		if (mousePressed)
		{
			// Every drag step stops the loop; mouseUp restarts it.
			abortTriger();
			if (resizeMode)
				processResize(x, y);
			else
			{
				Rectangle oldRect = currentRect;
				// Width and height are measured from the press corner.
				currentRect = new Rectangle(currentRect.x, currentRect.y, x
						- currentRect.x, y - currentRect.y);
				drawSelectionFrame(oldRect, currentRect);
			}
		}
		else
		{
			// Without a press only the cursor changes, and that cursor decides what the next press
			// does.
			setCurrentCursor(x, y);
		}
	}

	/**
	 * Sorts the delta since lastPoint into one of nine codes without updating lastPoint, e.g.
	 * (10,10) to (14,8) gives dx 4, dy -2, so MOVE_NE.
	 */
	void checkDirection(Point curPoint)
	{
		int dx = curPoint.x - lastPoint.x;
		int dy = curPoint.y - lastPoint.y;
		if (dx > 0 && dy > 0)
			direction = MOVE_SE;
		else if (dx > 0 && dy == 0)
			direction = MOVE_E;
		else if (dx > 0 && dy < 0)
			direction = MOVE_NE;
		else if (dx == 0 && dy > 0)
			direction = MOVE_S;
		else if (dx == 0 && dy == 0)
			direction = MOVE_NOMOVE;
		else if (dx == 0 && dy < 0)
			direction = MOVE_N;
		else if (dx < 0 && dy > 0)
			direction = MOVE_SW;
		else if (dx < 0 && dy == 0)
			direction = MOVE_W;
		else if (dx < 0 && dy < 0)
			direction = MOVE_NW;
	}

	private void processResize(int x, int y)
	{
		checkDirection(new Point(x, y));

		if (currentRect == null)
			return;

		// Any cursor other than the listed ones leaves the rectangle unchanged.
		switch (cursor)
		{
		case SWT.CURSOR_SIZEALL: // move rect
			int dx = x - lastPoint.x;
			int dy = y - lastPoint.y;
			moveCurrentRect(dx, dy);
			// Advancing lastPoint after each step keeps the same delta from being applied twice.
			lastPoint = new Point(x, y);
			break;
		case SWT.CURSOR_SIZEW:
		case SWT.CURSOR_SIZEE:
		case SWT.CURSOR_SIZESE:
		case SWT.CURSOR_SIZENW:
		case SWT.CURSOR_SIZEN:
		case SWT.CURSOR_SIZES:
		case SWT.CURSOR_SIZENE:
		case SWT.CURSOR_SIZESW:
			dx = x - lastPoint.x;
			dy = y - lastPoint.y;
			resizeCurrentRect(dx, dy, cursor);
			lastPoint = new Point(x, y);
			break;
		}
	}

	/*
	 * move the current rectangle by the given delta.
	 *
	 * @param dx delta for x
	 * @param dy delta for y
	 */
	private void moveCurrentRect(int dx, int dy)
	{
		// A copy is taken because currentRect is changed in place, and the old position is still
		// needed to erase its frame.
		Rectangle oldRect = new Rectangle(currentRect.x, currentRect.y,
				currentRect.width, currentRect.height);

		currentRect.x += dx;
		currentRect.y += dy;

		currentRect = SWT2dUtil.absRect(currentRect);
		drawSelectionFrame(oldRect, currentRect);
	}

	/**
	 * Moves only the edges named by cursor; for a north or west edge the origin shifts by the
	 * delta and the size shrinks by it, so the opposite edge stays fixed, e.g. SIZEW with x 100,
	 * width 50 and dx 10 gives x 110, width 40, with the right edge still at 150.
	 */
	private void resizeCurrentRect(int dx, int dy, int cursor)
	{
		Rectangle oldRect = new Rectangle(currentRect.x, currentRect.y,
				currentRect.width, currentRect.height);

		switch (cursor)
		{
		case SWT.CURSOR_SIZEN:
			currentRect.y += dy;
			currentRect.height -= dy;
			break;
		case SWT.CURSOR_SIZES:
			currentRect.height += dy;
			break;
		case SWT.CURSOR_SIZEE:
			currentRect.width += dx;
			break;
		case SWT.CURSOR_SIZEW:
			currentRect.x += dx;
			currentRect.width -= dx;
			break;
		case SWT.CURSOR_SIZENE:
			currentRect.y += dy;
			currentRect.height -= dy;
			currentRect.width += dx;
			break;
		case SWT.CURSOR_SIZESE:
			currentRect.width += dx;
			currentRect.height += dy;
			break;
		case SWT.CURSOR_SIZESW:
			currentRect.height += dy;
			currentRect.x += dx;
			currentRect.width -= dx;
			break;
		case SWT.CURSOR_SIZENW:
			currentRect.y += dy;
			currentRect.height -= dy;
			currentRect.x += dx;
			currentRect.width -= dx;
			break;
		}

		drawSelectionFrame(oldRect, currentRect);
	}

	private void setCurrentCursor(int x, int y)
	{
		if (currentRect == null)
			return;
		// A zero-size currentRect means there is no selection to grab, so only the cross cursor is
		// offered.
		if (currentRect.width == 0 || currentRect.height == 0)
		{
			setCursor(SWT.CURSOR_CROSS);
			return;
		}

		int h = mouseStrip;

		if (sessionCanvas.getSelectRect() == null)
			return;

		// The hit zones surround the stored selection mapped to screen space, not currentRect.
		Rectangle r = sessionCanvas.imageToScreen(sessionCanvas
				.getSelectRect());
		// The selection shrunk by h on each side, e.g. r (100,100,60,40) with h 3 gives
		// (103,103,54,34).
		Rectangle center = SWT2dUtil.absRect(new Rectangle(r.x + h, r.y + h,
				r.width - 2 * h, r.height - 2 * h));
		
		// Edge bands are 2h+1 pixels across and centred on the edge line; for r.x 100 the west
		// band covers x 97 to 103.
		Rectangle west = SWT2dUtil.absRect(new Rectangle(r.x - h, r.y + h, 2
				* h + 1, r.height - 2 * h));
		Rectangle east = SWT2dUtil.absRect(new Rectangle(r.x + r.width - h,
				r.y + h, 2 * h + 1, r.height - 2 * h));
		Rectangle north = SWT2dUtil.absRect(new Rectangle(r.x + h, r.y - h,
				r.width - 2 * h, 2 * h + 1));
		Rectangle south = SWT2dUtil.absRect(new Rectangle(r.x + h, r.y
				+ r.height - h, r.width - 2 * h, 2 * h + 1));

		// The corner squares are 2h+1 pixels on each side and centred on the corners.
		Rectangle nw = SWT2dUtil.absRect(new Rectangle(r.x - h, r.y - h, 2 * h
				+ 1, 2 * h + 1));
		Rectangle ne = SWT2dUtil.absRect(new Rectangle(r.x + r.width - h, r.y
				- h, 2 * h + 1, 2 * h + 1));
		Rectangle sw = SWT2dUtil.absRect(new Rectangle(r.x - h, r.y
				+ r.height - h, 2 * h + 1, 2 * h + 1));
		Rectangle se = SWT2dUtil.absRect(new Rectangle(r.x + r.width - h, r.y
				+ r.height - h, 2 * h + 1, 2 * h + 1));

		// The zones overlap, e.g. centre and west both hold x 103, so the test order decides:
		// centre first, then edges, then corners, and the cross cursor for everything else.
		if (center.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZEALL);
		}
		else if (east.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZEE);
		}
		else if (west.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZEW);
		}
		else if (north.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZEN);
		}
		else if (south.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZES);
		}
		else if (ne.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZENE);
		}
		else if (nw.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZENW);
		}
		else if (se.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZESE);
		}
		else if (sw.contains(x, y))
		{
			setCursor(SWT.CURSOR_SIZESW);
		}
		else
		{
			setCursor(SWT.CURSOR_CROSS);
		}
	}

	/**
	 * erase the old selection frame and draw the new one
	 * 
	 * @param oldRect
	 *            frame to erase, may be null
	 * @param newRect
	 *            frame to draw, may be null
	 */
	public synchronized void drawSelectionFrame(Rectangle oldRect,
			Rectangle newRect)
	{
		// Nothing is drawn before a press or beginSession creates the GC, or after endSession
		// releases it.
		if (roiGC == null)
			return;

		try
		{
			// Frames with zero width or height are skipped, so a click without a drag draws
			// nothing.
			if (oldRect != null && oldRect.width != 0 && oldRect.height != 0)
				sessionCanvas.drawFrame(roiGC, SWT2dUtil.absRect(oldRect), true);

			if (newRect != null && newRect.width != 0 && newRect.height != 0)
				sessionCanvas
						.drawFrame(roiGC, SWT2dUtil.absRect(newRect), false);

		}
		catch (Exception e)
		{
			// A drawing exception is only printed, so the mouse handler that called this carries
			// on.
			System.out.println("BasicSelectSession 414");
		}
	}

	/**
	 * Clearing antRow stops the loop, and timerExec with -1 cancels the queued step unless the
	 * canvas is already disposed.
	 */
	public void abortTriger()
	{
		antRow = false;
		if (antTimer != null && !sessionCanvas.isDisposed())
			sessionCanvas.getDisplay().timerExec(-1, antTimer);
	}

	/**
	 * Schedules one step 100 ms later, and each step redraws the stored selection and schedules
	 * the next; the loop ends when antRow is false or the selection is null or empty.
	 */
	private void trigerPaint()
	{
		antRow = true;
		if (sessionCanvas.isDisposed())
			return;

		// Each step replaces antTimer, so abortTriger cancels the most recent pending step.
		antTimer = new Runnable()
		{
			public void run()
			{
				Rectangle rect = sessionCanvas.getSelectRect();
				if (!antRow || rect == null || rect.width == 0
						|| rect.height == 0)
					return;

				// Each step maps the stored selection again instead of reusing currentRect.
				rect = sessionCanvas.imageToScreen(rect);
				// The same rectangle is passed as both old and new, so drawFrame runs with true
				// and then false on one frame.
				drawSelectionFrame(rect, rect);
				trigerPaint();
			}
		};
		sessionCanvas.getDisplay().timerExec(100, antTimer);
	}

	/**
	 * Keeps the canvas cursor and the cursor field the same; mouseDown tests the field.
	 */
	public void setCursor(int style)
	{
		sessionCanvas.changeCursor(style);
		cursor = style;
	}

	public void keyPressed(KeyEvent event)
	{
		// Escape clears the stored selection, so the next timer step finds nothing and the loop
		// stops.
		if (event.keyCode == SWT.ESC)
		{
			sessionCanvas.setSelectRect(null);
			sessionCanvas.redraw();
			setCursor(SWT.CURSOR_CROSS);
		}
	}
}
