package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;

/**
 * API for bridging the custom fields Agile manages (epic link, epic label, story points, rank).
 */
public interface AgileCustomFieldServiceBridge
{
    AgileCustomFields getCustomFields() throws AgileNotAvailableException, AgileCustomFieldNotAvailableException;

    /**
     * The rank field alone, taken from the full set.
     */
    default CustomField getRankField() throws AgileNotAvailableException, AgileCustomFieldNotAvailableException
    {
        return getCustomFields().getRankCustomField();
    }
}
