/*
 * Type for a kind of issue link; it declares no methods.
 */
package com.atlassian.jpo.env.issues;

public interface IssueLinkType
{
}
