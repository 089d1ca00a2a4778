/*
 * A check button whose run copies its selected state into the toolkit setting's grid flag.
 */
package edu.torrirex.mip.gui.toolkitdelegate;

public class GridButtonDelegate extends AbstractCheckButtonDelegate {

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * edu.torrirex.mip.gui.toolkitdelegate.AbstractCheckButtonDelegate#run()
	 */
	@Override
	public void run() {
		tkSetting.setGridOn(isSelected());
	}
}
