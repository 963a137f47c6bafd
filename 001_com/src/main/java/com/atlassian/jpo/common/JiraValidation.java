/*
 * Holds static input checks. The private constructor keeps it from being instantiated.
 */
package com.atlassian.jpo.common;

import com.atlassian.jpo.common.validation.DataValidationException;

public abstract class JiraValidation
{

    private JiraValidation()
    {
    }

    /**
     * Null passes, and so does a title of 255 characters or fewer, which is returned unchanged. A
     * title of 256 characters throws.
     */
    public static String checkJiraTitle(String title) throws DataValidationException
    {
        if (null != title && title.length() > FieldConstants.LENGTH_FIELD_TITLE)
        {
            throw new DataValidationException("title too long: " + title);
        }
        return title;
    }
}
