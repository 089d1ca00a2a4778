/*
 * Holds the shared toolkit state — foreground and background colours, the grid flag, line size and
 * a registry of check buttons — as an Observable. Each colour or grid setter records a bit in the
 * event mask and notifies observers. Each observer then calls checkEvent once to learn which bits
 * changed. The mask clears after as many checkEvent calls as there are observers, so every
 * observer sees the same bits.
 */
package edu.torrirex.mip.gui;

import edu.torrirex.mip.gui.toolkitdelegate.IToolkitCheckButton;

import java.util.HashMap;
import java.util.Observable;
import java.util.Vector;

import org.eclipse.swt.graphics.RGB;

public class ToolkitSetting extends Observable {

	/**
	 * Each flag is a separate bit, so several changes can be combined in one mask and tested with
	 * a bitwise and.
	 */
	public static final int COLOR_FORE = 0x01;

	public static final int COLOR_BACK = 0x02;

	public static final int GRID_ON = 0x04;

	/**
	 * Tool related parameters.
	 */
	private int lineSize = 1;

	/**
	 * Maps each name to its button handler, while chkButtonList keeps the names in registration
	 * order.
	 */
	private HashMap chkButtonMap = new HashMap();

	private Vector chkButtonList = new Vector();

	RGB foreRGB = new RGB(0, 0, 0);

	RGB backRGB = new RGB(255, 255, 255);

	private int event = 0;

	private int counter = 0;

	private boolean gridOn = false;

	// -----------------------------------------------------------------------
	// Check all the observed fields.
	// When numbers of observers are equal to the times accessed the method,
	// the event flags are reset.
	// -----------------------------------------------------------------------
	public int checkEvent() {
		int ret = event;
		counter++;
		// With two observers, setGridOn sets the mask to 4. The first checkEvent returns 4 and
		// raises counter to 1. The second also returns 4 and, with counter at 2, clears both. If
		// an observer skips the call, the bits stay set and carry into the next notification.
		if (counter == countObservers()) {
			event = 0;
			counter = 0;
		}
		return ret;
	}

	// -----------------------------------------------------------------------
	// For the Color related events
	// -----------------------------------------------------------------------
	public RGB getBackRGB() {
		return backRGB;
	}

	public void setBackRGB(RGB backRGB) {
		// A null colour is ignored and no notification is sent.
		if(backRGB == null) return;
		this.backRGB = backRGB;
		event |= COLOR_BACK;
		fireModelChanged();
	}

	public RGB getForeRGB() {
		return foreRGB;
	}

	public void setForeRGB(RGB foreRGB) {
		if(foreRGB == null) return;
		this.foreRGB = foreRGB;
		event |= COLOR_FORE;
		fireModelChanged();
	}

	public void setGridOn(boolean on) {
		gridOn = on;
		event |= GRID_ON;
		fireModelChanged();
	}

	public void switchForeBack() {
		RGB tempf = foreRGB;
		RGB tempb = backRGB;
		foreRGB = tempb;
		backRGB = tempf;
		// Sets both colour bits because swapping changes both colours.
		event = event | COLOR_BACK | COLOR_FORE;
		fireModelChanged();
	}

	public void fireModelChanged() {
		// setChanged is needed because Observable's notifyObservers does nothing unless the object
		// is marked changed.
		setChanged();
		notifyObservers();
	}

	public void registerCHKButtonHandler(String s, IToolkitCheckButton btn) {
		chkButtonMap.put(s, btn);
		// Registering the same name again replaces the map entry but appends the name to the list
		// a second time.
		chkButtonList.add(s);
	}

	public Vector getChkButtonList() {
		return chkButtonList;
	}

	public void setChkButtonList(Vector chkButtonList) {
		this.chkButtonList = chkButtonList;
	}

	public HashMap getChkButtonMap() {
		return chkButtonMap;
	}

	public void setChkButtonMap(HashMap chkButtonMap) {
		this.chkButtonMap = chkButtonMap;
	}

	public boolean isGridOn() {
		return gridOn;
	}

	public int getLineSize() {
		return lineSize;
	}

	public void setLineSize(int lineSize) {
		this.lineSize = lineSize;
	}
}
