package will;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

/**
 * Used to mark exceptions that are not expected to happen
 */
public class shouldntGetHereException extends RuntimeException
{
	String message;

	/**
	 * Get the message relating to this error; for wrapped exceptions
	 * this includes their stack trace
	 */
	public String getMessage()
	{
		return message;
	}

	public shouldntGetHereException()
	{
		message = null;
		// Flushes both streams so that output already written appears before this exception's
		// report.
		System.out.flush();
		System.err.flush();
	}
	
	public shouldntGetHereException(String s)
	{
		message = s;
		System.out.flush();
		System.err.flush();
	}
	
	public shouldntGetHereException(Exception e)
	{
		// The wrapped exception's stack trace is kept as text in the message, because it is not
		// chained as the cause.
		CharArrayWriter myStream = new CharArrayWriter();
		PrintWriter pStream = new PrintWriter(myStream);
		e.printStackTrace(pStream);
		pStream.flush();
		message = "Exception: " + e.getClass().getName()
			+ "\nat: " + myStream.toString()
			+ "\nMessage: " + e.getMessage();
		System.out.flush();
		System.err.flush();
	}
}
