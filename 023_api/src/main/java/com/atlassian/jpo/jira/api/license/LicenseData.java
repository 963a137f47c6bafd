/*
 * Immutable result of a license check: a valid flag and, for a failed check, a message, an error
 * type and details. The constructor is private, so the two static factories are the only way to
 * build one.
 */
package com.atlassian.jpo.jira.api.license;

public class LicenseData
{
    private final boolean valid;
    private final String message;
    private final LicenseErrorType errorType;
    private final String errorDetails;

    private LicenseData(final boolean valid, final String message, final LicenseErrorType errorType, final String errorDetails)
    {
        this.valid = valid;
        this.message = message;
        this.errorType = errorType;
        this.errorDetails = errorDetails;
    }

    public boolean isValid()
    {
        return valid;
    }

    public String getMessage()
    {
        return message;
    }

    public LicenseErrorType getErrorType()
    {
        return errorType;
    }

    public String getErrorDetails()
    {
        return errorDetails;
    }

    /**
     * A valid result leaves message, error type and details null, so callers check isValid before
     * reading them.
     */
    public static final LicenseData createValid()
    {
        return new LicenseData(true, null, null, null);
    }

    /**
     * Stores the arguments as given, with no null checks.
     */
    public static final LicenseData createInvalid(final String message, final LicenseErrorType licenseErrorType, final String errorDetails)
    {
        return new LicenseData(false, message, licenseErrorType, errorDetails);
    }
}
