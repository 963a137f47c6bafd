// Stand-in for the host's entity-engine failure.
package org.ofbiz.core.entity;

public class GenericEntityException extends Exception
{
    public GenericEntityException(final String message)
    {
        super(message);
    }
}
