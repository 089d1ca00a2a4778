/*
 * Contract for a toolbar check button: it carries an id, a tooltip and an icon, and holds the
 * toolkit setting it acts on and its selected state. run applies that state.
 */
package edu.torrirex.mip.gui.toolkitdelegate;

import edu.torrirex.mip.gui.ToolkitSetting;

import org.eclipse.jface.resource.ImageDescriptor;

public interface IToolkitCheckButton {

	public void setToolkitSetting(ToolkitSetting tkSetting);

	public ToolkitSetting getToolkitSetting();

	public String getToolTip();

	public void setToolTip(String toolTip);

	public String getId();

	public void setId(String id);

	public void setIcon(ImageDescriptor icon);

	public ImageDescriptor getIcon();

	public void setSelected(boolean value);

	public boolean isSelected();

	public void run();
}
