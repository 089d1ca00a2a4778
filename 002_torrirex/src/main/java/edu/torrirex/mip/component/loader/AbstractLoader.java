package edu.torrirex.mip.component.loader;

/**
 * AbstractLoader provides a default implementation of the readFormats, writeFormats, canRead(String),
 * and canWrite(String) method required by IImageLoader.
 * 
 */
public abstract class AbstractLoader implements IImageLoader
{
  /**
   * The list of image formats which can be read. 
   */
  public String[] READ_FORMATS = new String[0];
  
  /**
   * The list of image formats which can be written. 
   */
  public String[] WRITE_FORMATS = new String[0];
  
  /**
   * @see IImageLoader#createLoaderFor(String, int)
   */
  public IImageLoader createLoaderFor(String format, int mode) throws UnknownImageFormatException
  {
    // Any mode other than READ or WRITE skips both lists and throws.
    if (mode == IImageLoader.READ)
    {
      if (READ_FORMATS != null)
      {
        for (int i = 0; i < READ_FORMATS.length; ++i)
        {
          // Matching ignores case, so "PNG" and "png" select the same loader. A null entry in the
          // list throws NullPointerException.
          if (READ_FORMATS[i].equalsIgnoreCase(format))
          {
            // The loader returns itself instead of a new instance, so all callers share its state.
            return this;
          }
        }
      }
    }
    else if (mode == IImageLoader.WRITE)
    {
      if (WRITE_FORMATS != null)
      {
        for (int i = 0; i < WRITE_FORMATS.length; ++i)
        {
          if (WRITE_FORMATS[i].equalsIgnoreCase(format))
          {
            return this;
          }
        }
      }
    }
    // Also thrown when the list is null or empty.
    throw new UnknownImageFormatException("do not support " + format);
  }
  
  /**
   * Returns the list of image formats which can be read.
   *
   * @return the list of image formats which can be read.
   */
  public String[] getReadFormats()
  {
    // The public array itself is returned, so changes made by the caller alter what this loader
    // accepts.
    return READ_FORMATS;
  }
  
  /**
   * Returns the list of image formats which can be written.
   *
   * @return the list of image formats which can be written.
   */
  public String[] getWriteFormats()
  {
    return WRITE_FORMATS;
  }
  
  /**
   * @see IImageLoader#canRead(String)
   */
  public boolean canRead(String format)
  {
    // Subclasses may set the public list to null, which means no format is accepted.
    if (READ_FORMATS == null)
    {
      return false;
    }
    for (int i = 0; i < READ_FORMATS.length; ++i)
    {
      if (READ_FORMATS[i].equalsIgnoreCase(format))
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * @see IImageLoader#canWrite(String)
   */
  public boolean canWrite(String format)
  {
    if (WRITE_FORMATS == null)
    {
      return false;
    }
    for (int i = 0; i < WRITE_FORMATS.length; ++i)
    {
      if (WRITE_FORMATS[i].equalsIgnoreCase(format))
      {
        return true;
      }
    }
    return false;
  }
  
}
