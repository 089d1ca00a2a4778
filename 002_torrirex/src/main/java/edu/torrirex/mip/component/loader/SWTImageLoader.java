package edu.torrirex.mip.component.loader;

import edu.torrirex.mip.component.canvas.SWT2dUtil;
import edu.torrirex.mip.component.io.Utils;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * Reads and writes images with SWT's ImageLoader. GIF is read only: SWT on GTK cannot write it.
 * ICO is written only up to 256 pixels wide and high.
 */
public class SWTImageLoader extends AbstractLoader
{
  /**
   * The formats written, each followed by its SWT image type.
   */
  private static final Object[][] TYPES = { { "png", new Integer(SWT.IMAGE_PNG) },
      { "bmp", new Integer(SWT.IMAGE_BMP) }, { "jpg", new Integer(SWT.IMAGE_JPEG) },
      { "jpeg", new Integer(SWT.IMAGE_JPEG) }, { "ico", new Integer(SWT.IMAGE_ICO) },
      { "tif", new Integer(SWT.IMAGE_TIFF) }, { "tiff", new Integer(SWT.IMAGE_TIFF) } };

  public SWTImageLoader()
  {
    // gif is readable but has no entry in TYPES, so it is never offered for writing.
    READ_FORMATS = new String[] { "png", "gif", "bmp", "jpg", "jpeg", "ico", "tif", "tiff" };
    // The write list comes from TYPES, so the two cannot drift apart.
    WRITE_FORMATS = new String[TYPES.length];
    for (int i = 0; i < TYPES.length; ++i)
    {
      WRITE_FORMATS[i] = (String) TYPES[i][0];
    }
  }

  /**
   * Reads the image from the stream that Utils.resolveFileAddress opens for the path.
   * 
   * @exception org.eclipse.swt.SWTException if the file cannot be opened or is not an image
   */
  public ImageData readImageData(String srcURL)
  {
    InputStream in = Utils.resolveFileAddress(srcURL);
    if (in == null)
    {
      // SWT.error throws, so a null stream never reaches ImageData.
      SWT.error(SWT.ERROR_IO);
    }
    try
    {
      return new ImageData(in);
    }
    finally
    {
      try
      {
        // The stream closes whether decoding succeeds or throws. A close error is dropped so it
        // cannot hide the decode result or exception.
        in.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * Writes the image to the file in the given format. The pixels are first copied to 32-bit
   * 0xFF0000/0xFF00/0xFF data (SWT2dUtil.createDepth32Data), the only layout SWT on GTK saves
   * without mixing up the channels.
   * 
   * @exception org.eclipse.swt.SWTException if the format is not written or the file fails
   */
  public void writeImageData(String destFormat, String destURL, ImageData img)
  {
    int type = -1;
    for (int i = 0; i < TYPES.length; ++i)
    {
      // Case is ignored, and "jpg" and "jpeg" both give IMAGE_JPEG.
      if (((String) TYPES[i][0]).equalsIgnoreCase(destFormat))
      {
        type = ((Integer) TYPES[i][1]).intValue();
      }
    }
    // The 32-bit copy is what gets saved. img itself is not changed.
    ImageData data = SWT2dUtil.createDepth32Data(img);
    ImageLoader loader = new ImageLoader();
    loader.data = new ImageData[] { data };
    loader.save(destURL, type);
  }
}
