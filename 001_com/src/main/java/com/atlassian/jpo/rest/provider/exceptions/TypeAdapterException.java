package com.atlassian.jpo.rest.provider.exceptions;

/**
 * Unchecked exception carrying a message and the underlying cause
 */
@SuppressWarnings("serial")
public class TypeAdapterException extends RuntimeException
{
	/**
	 * Keeps the original cause so its stack trace survives when rethrown unchecked.
	 */
	public TypeAdapterException(final String message, final Throwable t)
	{
		super(message, t);
	}
}
