/*
 * Builds an immutable plan creation request. The only way to build one is createRequest, which
 * rejects a title or JQL that is null or empty before the private constructor runs.
 */
package com.atlassian.jpo.crud;

import com.atlassian.jpo.data.DataValidationException;
import com.google.common.base.Strings;

/**
 * A new plan: its title and the JQL that selects its issues, both required.
 */
public class CreatePlanRequest
{
    private final String title;
    private final String jql;

    private CreatePlanRequest(final String title, final String jql)
    {
        this.title = title;
        this.jql = jql;
    }

    /**
     * The title is checked first, so when both values are empty the message names title.
     */
    public static CreatePlanRequest createRequest(final String title, final String jql) throws DataValidationException
    {
        return new CreatePlanRequest(notEmpty(title, "title"), notEmpty(jql, "jql"));
    }

    private static String notEmpty(final String value, final String name) throws DataValidationException
    {
        // Only null and "" fail here; a value of " " passes as it is.
        if (Strings.isNullOrEmpty(value))
        {
            throw new DataValidationException(name + " must not be empty");
        }
        return value;
    }

    public String getTitle()
    {
        return title;
    }

    public String getJql()
    {
        return jql;
    }
}
