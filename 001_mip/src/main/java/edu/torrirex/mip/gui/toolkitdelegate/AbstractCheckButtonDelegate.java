package edu.torrirex.mip.gui.toolkitdelegate;

import edu.torrirex.mip.gui.ToolkitSetting;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Base of the toolkit check buttons: keeps the setting, id, tooltip, icon and state; subclasses
 * apply the state to the setting in run.
 */
public abstract class AbstractCheckButtonDelegate implements IToolkitCheckButton {

	/**
	 * Left for subclasses' run to apply the state to. It is null until setToolkitSetting.
	 */
	protected ToolkitSetting tkSetting;

	private String toolTip;

	private String id;

	private ImageDescriptor icon;

	/**
	 * Starts released. The toolkit window shows this state and sets it before each run.
	 */
	private boolean selected = false;

	public void setToolkitSetting(ToolkitSetting tkSetting) {
		this.tkSetting = tkSetting;
	}

	public ToolkitSetting getToolkitSetting() {
		return tkSetting;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIcon(ImageDescriptor icon) {
		this.icon = icon;
	}

	public ImageDescriptor getIcon() {
		return icon;
	}

	public void setSelected(boolean value) {
		selected = value;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Runs after setSelected has stored the button's new state.
	 */
	public abstract void run();
}
