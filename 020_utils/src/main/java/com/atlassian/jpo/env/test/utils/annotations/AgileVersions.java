package com.atlassian.jpo.env.test.utils.annotations;

/*
 * Used for selecting the versions of Agile to test against.
 */
public enum AgileVersions
{
    /**
     * SpecificRange is the default for AgileRequirements.versions.
     */
    SpecificRange,
    LexoRankExtensionVersions
}
