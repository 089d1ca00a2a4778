/*
 * Tests that ImageLoaderFactory finds SWTImageLoader by format name and mode, and that
 * SWTImageLoader writes 32-bit data to PNG and BMP files that read back with the same colours.
 * Registering the loader twice must not duplicate any format in the lists.
 */
package edu.torrirex.mip.component.loader;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class SWTImageLoaderTest
{
  @Test
  public void factoryFindsLoaderByFormatAndMode() throws Exception
  {
    ImageLoaderFactory.registerLoader(new SWTImageLoader());
    // The second registration is checked below: "png" must still appear only once among the read
    // formats.
    ImageLoaderFactory.registerLoader(new SWTImageLoader());
    // "PNG" in capitals and "gif" in lower case both resolve, so the lookup ignores case.
    assertTrue(ImageLoaderFactory.createLoaderFor("PNG", IImageLoader.READ) instanceof SWTImageLoader);
    assertTrue(ImageLoaderFactory.createLoaderFor("gif", IImageLoader.READ) instanceof SWTImageLoader);
    // GIF is readable but has no writer, so the write mode fails for it.
    assertUnknown("gif", IImageLoader.WRITE);
    assertUnknown("txt", IImageLoader.READ);
    assertUnknown("png", 7);
    List read = Arrays.asList(ImageLoaderFactory.getReadFormats());
    List write = Arrays.asList(ImageLoaderFactory.getWriteFormats());
    assertEquals(read.indexOf("png"), read.lastIndexOf("png"));
    assertTrue(read.contains("gif"));
    assertFalse(write.contains("gif"));
    assertTrue(write.contains("bmp"));
  }

  /**
   * Passes only when createLoaderFor throws UnknownImageFormatException; if the call returns, fail
   * reports the format and mode.
   */
  private void assertUnknown(String format, int mode)
  {
    try
    {
      ImageLoaderFactory.createLoaderFor(format, mode);
      fail(format + " " + mode);
    }
    catch (UnknownImageFormatException e)
    {
    }
  }

  @Test
  public void pngAndBmpKeepPixelsOf32BitData() throws Exception
  {
    // Makes sure an SWT display exists before any image is written or read.
    Display.getDefault();
    // masks other than SWT's GTK save layout, as a 32-bit canvas image may have
    ImageData img = new ImageData(7, 4, 32, new PaletteData(0xFF00, 0xFF0000, 0xFF000000));
    for (int y = 0; y < img.height; ++y)
    {
      for (int x = 0; x < img.width; ++x)
      {
        // Red x*36 reaches 216 and green y*60 reaches 180; blue (x*y*37)%256 stays in 0..255,
        // since x*y is at most 18 and 18*37 is 666, which becomes 154.
        img.setPixel(x, y, img.palette.getPixel(new RGB(x * 36, y * 60, (x * y * 37) % 256)));
      }
    }
    // "BMP" is in capitals to check that writeImageData accepts the format name regardless of
    // case.
    String[] formats = { "png", "BMP" };
    for (int i = 0; i < formats.length; ++i)
    {
      File file = File.createTempFile("loader", "." + formats[i]);
      file.deleteOnExit();
      new SWTImageLoader().writeImageData(formats[i], file.getPath(), img);
      // The file is read back with SWT's own ImageData constructor, not through the loader under
      // test.
      ImageData back = new ImageData(file.getPath());
      for (int y = 0; y < img.height; ++y)
      {
        for (int x = 0; x < img.width; ++x)
        {
          // Pixel values differ between the two palettes' masks, so the RGB each palette decodes
          // is compared instead.
          assertEquals(formats[i], img.palette.getRGB(img.getPixel(x, y)), back.palette.getRGB(back.getPixel(x, y)));
        }
      }
    }
  }
}
