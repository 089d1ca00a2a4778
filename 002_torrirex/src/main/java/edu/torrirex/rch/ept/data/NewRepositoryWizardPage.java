package edu.torrirex.rch.ept.data;

import org.eclipse.jface.wizard.WizardPage;

/**
 * A wizard page to be used in a new repository wizard.
 * 
 * @see edu.torrirex.rch.ept.data
 */
public abstract class NewRepositoryWizardPage extends WizardPage {

	/**
	 * Create a wizard page.
	 */
	public NewRepositoryWizardPage() {
		// Every subclass shares the page name "newrepositorywizard".
		super("newrepositorywizard");
	}

	/**
	 * Retrieve the address of the new repository.
	 * 
	 * @return A valid address for the repository, without an explicit resource.
	 */
	public abstract String getRepositoryRoot();
}
