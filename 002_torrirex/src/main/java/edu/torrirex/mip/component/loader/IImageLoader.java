package edu.torrirex.mip.component.loader;

import org.eclipse.swt.graphics.ImageData;

/**
 * One image format handler. It reports the formats it can read and write, and it reads and writes
 * SWT ImageData by URL.
 */
public interface IImageLoader
{
  /**
   * Mode values passed to createLoaderFor. No other values are accepted there.
   */
  static final int READ = 0;
  static final int WRITE = 1;

  /**
   * Returns a IImageLoader for the specified format. If the format is used
   * for reading, then mode should be READ. If the format is used for writing, then
   * mode should be WRITE.
   *
   * @param format the format that is to be loaded
   * @param mode the purpose of using the format (either READ or WRITE).
   * @return the loader for the format
   * @exception UnknownImageFormatException if there is no available loader for the format
   */
  public IImageLoader createLoaderFor(String format, int mode) throws UnknownImageFormatException;

  /**
   * Returns the image data from the source.
   *
   * @param srcURL the URL of the image data
   * @return the image data from the source.
   */
  public ImageData readImageData(String srcURL);

  /**
   * Writes the image data to the destination.
   *
   * @param destFormat the format of the file to be written
   * @param destURL the URL of the file to be written
   * @param img the image data to write into the destination
   */
  public void writeImageData(String destFormat, String destURL, ImageData img);

  /**
   * Returns the list of image formats which can be read.
   *
   * @return the list of image formats which can be read.
   */
  public String[] getReadFormats();
  
  /**
   * Returns the list of image formats which can be written.
   *
   * @return the list of image formats which can be written.
   */
  public String[] getWriteFormats();
  
  /**
   * Returns true if the loader can read the given image format.
   *
   * @param format the image format to be checked
   * @return true if the loader can read the given image format.
   */
  public boolean canRead(String format);
  
  /**
   * Returns true if the loader can write the given image format.
   *
   * @param format the image format to be checked
   * @return true if the loader can write the given image format.
   */
  public boolean canWrite(String format);
}
