/*
 * Package-private unchecked exception that carries only a message.
 */
package com.fenmedex.org.base.util.cockroach;

final class QuitCockroachException extends RuntimeException
{
	public QuitCockroachException(final String message)
	{
		super(message);
	}
}
