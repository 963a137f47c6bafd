package com.atlassian.rm.common.rest.permissions;

import com.google.common.base.Optional;

/**
 * Outcome of a permission check: passed, or failed with the key of the missing permission.
 */
public class PermissionValidationResult
{
    private final Optional<String> failureKey;

    private PermissionValidationResult(Optional<String> failureKey)
    {
        this.failureKey = failureKey;
    }

    public static PermissionValidationResult passed()
    {
        return new PermissionValidationResult(Optional.<String>absent());
    }

    public static PermissionValidationResult failed(String failureKey)
    {
        return new PermissionValidationResult(Optional.of(failureKey));
    }
}
