package edu.torrirex.mip.component.io;

import edu.torrirex.rch.ept.data.DataFactory;
import edu.torrirex.rch.ept.data.MalformedAddressException;
import edu.torrirex.rch.ept.data.ResourceNotFoundException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;

/**
 * Static helpers that turn workspace files into input streams. Failures are printed, not thrown,
 * so callers must handle a null result.
 */
public class Utils
{

	// returns an input stream for a file resource or its stored URL
	public static InputStream resolveFileAddress(String filename)
	{
		DataFactory dataFactory = DataFactory.getInstance();
		try
		{
			// The address is built from the path as passed in; a workspace file replaces it with its
			// location below.
			String address = "file://" + filename;
			IPath path = new Path(filename);

			// attempt to get resource from workspace
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			String rootPath = root.getLocation().toString();
			// Absolute paths under the workspace location lose that prefix so findMember can look
			// them up. Any other path is looked up as given.
			if (path.toString().startsWith(rootPath))
			{
				// correct path
				path = new Path(path.toString().substring(rootPath.length()));
			}

			IResource resource = root.findMember(path);
			if (resource != null)
			{ // resource is within workspace
				// Any non-null member is cast to IFile, so a folder or project path here throws
				// ClassCastException instead of being caught.
				IFile file = (IFile) resource;
				address = "file://" + file.getLocation().toString();

				// attempt to get persistent URL property
				try
				{
					String temp = file.getPersistentProperty(new QualifiedName("location", "URL"));
					if (temp != null)
					{ // URL property found
						URL url = new URL(temp);
						return url.openStream();
					}
				} catch (CoreException e1)
				{
					e1.printStackTrace();
				} catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}

			// no URL property available, read the file address directly
			return dataFactory.getInputStream(address);
		} catch (MalformedAddressException e)
		{
			e.printStackTrace();
		} catch (ResourceNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Reached only after a caught exception from the local file address. A MalformedURLException
		// or an IOException from the stored URL falls through to the local file instead.
		return null;
	}

	/**
	 * As in resolveFileAddress, any failure with the stored URL still falls through to the local
	 * file address.
	 */
	public static InputStream resolveFile(IFile file)
	{
		DataFactory dataFactory = DataFactory.getInstance();
		// getLocation() must not be null, or this throws before the try.
		String address = "file://" + file.getLocation().toString();
		try
		{
			// attempt to get persistent URL property
			String temp = file.getPersistentProperty(new QualifiedName("location", "URL"));
			if (temp != null)
			{
				// URL property found
				URL url = new URL(temp);
				return url.openStream();
			}

		} catch (CoreException e1)
		{
			e1.printStackTrace();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		try
		{
			return dataFactory.getInputStream(address);
		} catch (MalformedAddressException e)
		{
			e.printStackTrace();
		} catch (ResourceNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		// Null means neither the stored URL nor the local file address could be opened.
		return null;
	}

	public static String resolvePath(IFile file)
	{
		// Builds the file's location from its project's location plus its project-relative path.
		return file.getProject().getLocation().append(file.getProjectRelativePath()).toString();
	}

	public static boolean exists(String address)
	{
		// Checks the local file system only, not the workspace.
		return (new File(address)).exists();
	}
}
