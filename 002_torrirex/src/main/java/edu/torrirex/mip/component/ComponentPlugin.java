/*
 * An empty plug-in class inheriting all behaviour from Eclipse's AbstractUIPlugin.
 */
package edu.torrirex.mip.component;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ComponentPlugin extends AbstractUIPlugin {
}
