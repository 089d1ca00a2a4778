package edu.torrirex.rch.ept.data;

import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IRegistryProvider;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.eclipse.core.runtime.spi.RegistryStrategy;

/**
 * The host's part outside OSGi: an extension registry holding 002's own plugin.xml (read from the
 * working folder, which is 002_torrirex under Maven), made the default registry. DataFactory loads
 * its drivers once, when its class is first used, so install must run before that; a JVM takes
 * one default registry, so calls after the first do nothing.
 */
public class PluginXmlRegistry {

	/**
	 * Set only after every step has succeeded, so a failed install leaves it null and a later call
	 * tries again.
	 */
	private static IExtensionRegistry registry;

	public static synchronized void install() throws Exception {
		if (registry != null) {
			return;
		}
		// The same token goes to addContribution, which checks it against the one given at
		// creation.
		Object token = new Object();
		final IExtensionRegistry created = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
		// Relative path: fails unless run from the folder holding plugin.xml.
		InputStream in = new FileInputStream("plugin.xml");
		try {
			created.addContribution(in, new RegistryContributor("edu.torrirex", "edu.torrirex", null, null), false,
					"plugin.xml", null, token);
		} finally {
			in.close();
		}
		// Only one default provider is accepted per JVM, which is why later calls return early.
		RegistryFactory.setDefaultRegistryProvider(new IRegistryProvider() {
			public IExtensionRegistry getRegistry() {
				return created;
			}
		});
		registry = created;
	}
}
