package will;

/**
 * Thrown when a method that has not yet been implemented is called.
 */
public class notImplementedException extends RuntimeException
{
	/**
	 * Unchecked, so methods can throw it without declaring it.
	 */
	public notImplementedException()
	{
		super();
	}

	public notImplementedException(String s)
	{
		super(s);
	}
}
