/*
 * Drives a ToolkitDlg built on a panel with two sessions and a grid check button: session buttons
 * stay mutually exclusive and move the selection and the prompt, the grid toggle turns the grid
 * on, and disposing the dialog leaves only the panel observing the setting.
 */
package edu.torrirex.mip.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.torrirex.mip.component.canvas.IPaintContributor;
import edu.torrirex.mip.component.canvas.session.DefaultSession;
import edu.torrirex.mip.gui.toolkitdelegate.GridButtonDelegate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class ToolkitDlgTest {

	/**
	 * Flips the toggle before notifying, as a real click does.
	 */
	private static void press(Button b) {
		b.setSelection(!b.getSelection());
		b.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void buttonsDriveSessionsAndGridAndBothObserversReadEachEvent() {
		Shell shell = new Shell(Display.getDefault());
		try {
			final String[] prompt = { null };
			// Records the prompt instead of showing it.
			ImagePanel panel = new ImagePanel(shell) {
				public void showPromptMessage(String s) {
					prompt[0] = s;
				}
			};
			final boolean[] gridAdded = { false };
			// Records that the grid registered its painter.
			panel.imageCanvas = new ImageProcessCanvas(shell) {
				public void registerPaintContributor(IPaintContributor c) {
					gridAdded[0] = true;
				}
			};
			DefaultSession a = new DefaultSession(), b = new DefaultSession();
			a.setSessionSelected(true);
			b.setSessionPrompt("prompt b");
			panel.registerSession("a", a);
			panel.registerSession("b", b);
			ToolkitSetting tk = panel.getTkSetting();
			GridButtonDelegate grid = new GridButtonDelegate();
			grid.setToolkitSetting(tk);
			tk.registerCHKButtonHandler("grid", grid);
			ToolkitDlg dlg = new ToolkitDlg(panel);
			// Children follow the constructor's order: sessions a and b, then the grid check
			// button.
			Button[] bs = { (Button) dlg.shell.getChildren()[0], (Button) dlg.shell.getChildren()[1],
					(Button) dlg.shell.getChildren()[2] };
			assertTrue(bs[0].getSelection());
			press(bs[1]);
			assertFalse(bs[0].getSelection() || a.isSessionSelected());
			assertTrue(bs[1].getSelection() && b.isSessionSelected());
			assertEquals("prompt b", prompt[0]);
			// The press flips b off; the listener sets it back on.
			press(bs[1]);
			assertTrue(bs[1].getSelection());

			// the dialog is notified first; the panel still sees the grid flag, then it is cleared
			press(bs[2]);
			assertTrue(grid.isSelected() && tk.isGridOn() && gridAdded[0]);
			dlg.dispose();
			// The dialog removed itself on dispose, so only the panel still observes.
			assertEquals(1, tk.countObservers());
			assertEquals(0, tk.checkEvent());
		} finally {
			shell.dispose();
		}
	}
}
