/*
 * Builds a small tool shell whose buttons and swatches edit the panel's ToolkitSetting. The
 * constructor creates the children in a fixed order: one session button per id in the panel's
 * sidList, one toggle per registered check button, the fore swatch, the back swatch, then the
 * switch button. The two-column grid places them by that order. Images made for the buttons are
 * collected in one list and disposed with the shell. The dialog subscribes to the setting once its
 * widgets exist and unsubscribes when the shell goes, so update only ever touches live swatches.
 */
package edu.torrirex.mip.gui;

import edu.torrirex.mip.MIPImagePlugin;
import edu.torrirex.mip.component.canvas.session.IImageSession;
import edu.torrirex.mip.gui.toolkitdelegate.IToolkitCheckButton;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Tool window over the workbench window: a button per registered session (one pressed at a time),
 * a toggle per registered check button, the fore and back colour swatches and the switch button.
 * It observes the panel's ToolkitSetting and stops when its shell is disposed.
 */
public class ToolkitDlg implements Observer {

	public Shell shell;

	private ImagePanel panel;

	private ToolkitSetting tkSetting;

	/**
	 * Session buttons in sidList order; a press walks this list to release every other one.
	 */
	private Vector sessionButtons = new Vector();

	/**
	 * Images created for the buttons, disposed together when the shell is disposed.
	 */
	private Vector images = new Vector();

	private Canvas foreSwatch;

	private Canvas backSwatch;

	public ToolkitDlg(ImagePanel panel) {
		this.panel = panel;
		tkSetting = panel.getTkSetting();
		// Closing the shell through its close box disposes it, which runs the dispose listener
		// below.
		shell = new Shell(panel.parent.getShell(), SWT.TOOL | SWT.TITLE | SWT.CLOSE);
		shell.setText(MIPImagePlugin.getResourceString("toolkit.title"));
		shell.setLayout(new GridLayout(2, true));
		// With no sidList there are no session buttons and the check buttons come first.
		if (panel.sidList != null) {
			for (int i = 0; i < panel.sidList.size(); i++)
				addSessionButton((String) panel.sidList.get(i));
		}
		// Check buttons appear in the order of the setting's id list, each looked up in its map by
		// id.
		Vector ids = tkSetting.getChkButtonList();
		for (int i = 0; i < ids.size(); i++)
			addCheckButton((IToolkitCheckButton) tkSetting.getChkButtonMap().get(ids.get(i)));
		foreSwatch = createSwatch(true);
		backSwatch = createSwatch(false);
		Button switchButton = new Button(shell, SWT.PUSH);
		switchButton.setImage(MIPImagePlugin.getSwitchImage());
		images.add(switchButton.getImage());
		switchButton.setToolTipText(MIPImagePlugin.getResourceString("toolkit.switch"));
		switchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tkSetting.switchForeBack();
			}
		});
		// Registered only after both swatches exist, because update redraws them.
		tkSetting.addObserver(this);
		// Removing the observer here stops the setting from notifying a disposed dialog, whether
		// the shell was closed by the user or through dispose().
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				tkSetting.deleteObserver(ToolkitDlg.this);
				for (int i = 0; i < images.size(); i++) {
					if (images.get(i) != null)
						((Image) images.get(i)).dispose();
				}
			}
		});
		// Placed 10 pixels right of and below the panel parent's top-left corner, in display
		// coordinates.
		shell.pack();
		shell.setLocation(panel.parent.toDisplay(10, 10));
	}

	/**
	 * The shell stays hidden after construction until open is called.
	 */
	public void open() {
		shell.setVisible(true);
	}

	public void dispose() {
		if (!shell.isDisposed())
			shell.dispose();
	}

	/**
	 * Calls checkEvent once, as every observer must, and repaints the swatches on colour events.
	 */
	public void update(Observable o, Object arg) {
		// The event is a bit mask, so either colour flag triggers a redraw of both swatches,
		// whatever other bits are set.
		int event = tkSetting.checkEvent();
		if ((event & (ToolkitSetting.COLOR_FORE | ToolkitSetting.COLOR_BACK)) != 0) {
			foreSwatch.redraw();
			backSwatch.redraw();
		}
	}

	/**
	 * A toggle button; with a null icon it has no image and shows only its tooltip.
	 */
	private Button createButton(ImageDescriptor icon, String toolTip, boolean selected) {
		Button b = new Button(shell, SWT.TOGGLE);
		if (icon != null) {
			b.setImage(icon.createImage());
			images.add(b.getImage());
		}
		b.setToolTipText(toolTip);
		b.setSelection(selected);
		return b;
	}

	/**
	 * Pressing a session button makes its session current and releases the others; pressing the
	 * current one again keeps it pressed.
	 */
	private void addSessionButton(final String sid) {
		final IImageSession session = panel.getSessionByID(sid);
		final Button b = createButton(session.getSessionIcon(), session.getSessionToolTip(),
				session.isSessionSelected());
		sessionButtons.add(b);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A toggle flips itself on click, so pressing the current button would release it;
				// this puts it back.
				b.setSelection(true);
				for (int i = 0; i < sessionButtons.size(); i++) {
					if (sessionButtons.get(i) != b)
						((Button) sessionButtons.get(i)).setSelection(false);
				}
				// Every registered session is cleared, not only those with buttons, so at most one
				// stays selected.
				for (int i = 0; i < panel.sidList.size(); i++)
					panel.getSessionByID((String) panel.sidList.get(i)).setSessionSelected(false);
				session.setSessionSelected(true);
				panel.setSessionByID(sid);
			}
		});
	}

	private void addCheckButton(final IToolkitCheckButton chk) {
		final Button b = createButton(chk.getIcon(), chk.getToolTip(), chk.isSelected());
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The button's new state is copied before run, so run sees it.
				chk.setSelected(b.getSelection());
				chk.run();
			}
		});
	}

	/**
	 * A swatch painted in the current fore or back colour; a click picks a new one.
	 */
	private Canvas createSwatch(final boolean fore) {
		final Canvas c = new Canvas(shell, SWT.BORDER);
		c.setLayoutData(new GridData(24, 24));
		c.setToolTipText(MIPImagePlugin.getResourceString(fore ? "toolkit.fore" : "toolkit.back"));
		c.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				// A Color holds a system resource, so one is made for each paint and disposed
				// right after the fill.
				Color color = new Color(c.getDisplay(), fore ? tkSetting.getForeRGB() : tkSetting.getBackRGB());
				e.gc.setBackground(color);
				e.gc.fillRectangle(c.getClientArea());
				color.dispose();
			}
		});
		c.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				// The dialog opens on the swatch's current colour.
				ColorDialog dlg = new ColorDialog(shell);
				dlg.setRGB(fore ? tkSetting.getForeRGB() : tkSetting.getBackRGB());
				RGB rgb = dlg.open();
				if (fore)
					tkSetting.setForeRGB(rgb);
				else
					tkSetting.setBackRGB(rgb);
			}
		});
		return c;
	}
}
