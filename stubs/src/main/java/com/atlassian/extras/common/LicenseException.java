// Stand-in for the host licence library's exception for a missing or invalid licence.
package com.atlassian.extras.common;

public class LicenseException extends Exception
{
    public LicenseException(String message)
    {
        super(message);
    }
}
