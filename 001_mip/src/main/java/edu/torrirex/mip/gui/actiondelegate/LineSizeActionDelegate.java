/*
 * Gives a view action a drop-down of eight check items, for line sizes 1 to 8, that read and write
 * the line size in the view panel's toolkit setting. selectionChanged registers this delegate as
 * the action's menu creator, getMenu then builds the menu when asked, and dispose releases it.
 */
package edu.torrirex.mip.gui.actiondelegate;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class LineSizeActionDelegate extends AbstractViewActionDelegate implements IMenuCreator {
	private Menu fMenu;

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		action.setMenuCreator(this);
	}

	public void run(IAction action) {
	}

	public void dispose() {
		if (fMenu != null) {
			fMenu.dispose();
			fMenu = null;
		}
	}

	@Override
	public Menu getMenu(Control parent) {
		
		// A new menu is built on every call; the one built before is disposed first.
		dispose();
		fMenu = new Menu(parent);
		int i = 1;
		while (i <= 8) {
			MenuItem item = new MenuItem(fMenu, SWT.CHECK);
			// Only the item that matches the current line size starts checked; for example, size 3
			// checks "line size x3".
			if (view.imagePanel.getTkSetting().getLineSize()==i) {
				item.setSelection(true);
			}
			item.setText("line size x"+i);
			// The listener reads the size back from the widget data, so each item carries its own
			// value.
			item.setData(new Integer(i));
			item.addSelectionListener(new SelectionListener(){
				@Override
				public void widgetSelected(SelectionEvent e) {
					Integer lineSize = (Integer) e.widget.getData();
					view.imagePanel.getTkSetting().setLineSize(lineSize);
					System.out.println("lineSize=" + view.imagePanel.getTkSetting().getLineSize());
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
			i++;
			
		}
		
		
		
		return fMenu;
	}

	@Override
	public Menu getMenu(Menu parent) {
		// Returning null means no cascading submenu is offered.
		return null;
	}
}
