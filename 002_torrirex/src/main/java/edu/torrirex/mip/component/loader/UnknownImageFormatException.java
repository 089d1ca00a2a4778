package edu.torrirex.mip.component.loader;

/**
 * Checked exception, so callers must deal with an unsupported format or mode.
 */
public class UnknownImageFormatException extends Exception
{
  /**
   * Creates an exception with the specified message.
   * 
   * @param msg the message of the exception to be created.
   */
  public UnknownImageFormatException(String msg)
  {
    super(msg);
  }
}
