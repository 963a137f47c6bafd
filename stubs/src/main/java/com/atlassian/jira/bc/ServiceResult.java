// Stand-in for the host service result.
package com.atlassian.jira.bc;

import com.atlassian.jira.util.ErrorCollection;

public interface ServiceResult
{
    boolean isValid();

    ErrorCollection getErrorCollection();
}
