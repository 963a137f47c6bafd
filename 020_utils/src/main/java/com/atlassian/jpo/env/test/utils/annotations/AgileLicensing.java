package com.atlassian.jpo.env.test.utils.annotations;

/*
 * The Agile license state a test requires.
 */
public enum AgileLicensing
{
    Licensed,
    Unlicensed,
    /**
     * Any is the default for AgileRequirements.licensed.
     */
    Any
}
