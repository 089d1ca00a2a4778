package edu.torrirex.mip.component.loader;

import java.util.Vector;

/**
 * Keeps the registered image loaders and finds the one that handles a format. Open and save ask
 * it for a loader and for the formats their file dialogs offer.
 */
public class ImageLoaderFactory
{
  /**
   * The registered loaders, asked in the order of registration.
   */
  private static Vector loaders = new Vector();

  /**
   * Registers a loader. A second loader of a class already registered is ignored, so opening the
   * image view again does not list its formats twice.
   * 
   * @param loader the loader to register
   */
  public static void registerLoader(IImageLoader loader)
  {
    for (int i = 0; i < loaders.size(); ++i)
    {
      // The class must match exactly, so a subclass of a registered loader is still registered.
      if (loaders.get(i).getClass() == loader.getClass())
      {
        return;
      }
    }
    loaders.add(loader);
  }

  /**
   * Returns a loader for the format, from the first registered loader that can read it (mode
   * READ) or write it (mode WRITE).
   * 
   * @param format the image format, such as "png"; case is ignored
   * @param mode IImageLoader.READ or IImageLoader.WRITE
   * @return the loader for the format
   * @exception UnknownImageFormatException if no registered loader takes the format in that mode
   */
  public static IImageLoader createLoaderFor(String format, int mode) throws UnknownImageFormatException
  {
    for (int i = 0; i < loaders.size(); ++i)
    {
      IImageLoader loader = (IImageLoader) loaders.get(i);
      // A mode other than READ or WRITE matches no loader and ends in the exception.
      if (mode == IImageLoader.READ ? loader.canRead(format) : mode == IImageLoader.WRITE && loader.canWrite(format))
      {
        // The loader makes the loader to return rather than being returned itself.
        return loader.createLoaderFor(format, mode);
      }
    }
    throw new UnknownImageFormatException("do not support " + format);
  }

  /**
   * Returns the formats the registered loaders can read, each once.
   * 
   * @return the readable formats
   */
  public static String[] getReadFormats()
  {
    return getFormats(IImageLoader.READ);
  }

  /**
   * Returns the formats the registered loaders can write, each once.
   * 
   * @return the writable formats
   */
  public static String[] getWriteFormats()
  {
    return getFormats(IImageLoader.WRITE);
  }

  private static String[] getFormats(int mode)
  {
    Vector formats = new Vector();
    for (int i = 0; i < loaders.size(); ++i)
    {
      IImageLoader loader = (IImageLoader) loaders.get(i);
      // Any mode but READ lists write formats. A loader returning null adds nothing.
      String[] list = mode == IImageLoader.READ ? loader.getReadFormats() : loader.getWriteFormats();
      for (int j = 0; list != null && j < list.length; ++j)
      {
        // Formats are lowercased before the check, so "PNG" and "png" count once. The order is
        // that of first appearance.
        if (!formats.contains(list[j].toLowerCase()))
        {
          formats.add(list[j].toLowerCase());
        }
      }
    }
    return (String[]) formats.toArray(new String[formats.size()]);
  }
}
