/*
 * Formats a double value as a localized string.
 */
package com.atlassian.jpo.env.conversion;

public interface EnvironmentNumberTransformer
{
    String getLocalizedString(double value);
}
