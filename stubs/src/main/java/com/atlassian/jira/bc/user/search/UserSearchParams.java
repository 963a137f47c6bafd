// Stand-in for the host user search options.
package com.atlassian.jira.bc.user.search;

public class UserSearchParams
{
    public static class Builder
    {
        private boolean allowEmptyQuery;
        private boolean includeActive = true;
        private boolean includeInactive;
        private Integer maxResults;

        public Builder allowEmptyQuery(final boolean allowEmptyQuery)
        {
            this.allowEmptyQuery = allowEmptyQuery;
            return this;
        }

        public Builder includeActive(final boolean includeActive)
        {
            this.includeActive = includeActive;
            return this;
        }

        public Builder includeInactive(final boolean includeInactive)
        {
            this.includeInactive = includeInactive;
            return this;
        }

        public Builder maxResults(final Integer maxResults)
        {
            this.maxResults = maxResults;
            return this;
        }

        public UserSearchParams build()
        {
            return new UserSearchParams(this);
        }
    }

    private final Builder values;

    private UserSearchParams(final Builder values)
    {
        this.values = values;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public boolean allowEmptyQuery()
    {
        return values.allowEmptyQuery;
    }

    public boolean includeActive()
    {
        return values.includeActive;
    }

    public boolean includeInactive()
    {
        return values.includeInactive;
    }

    public Integer getMaxResults()
    {
        return values.maxResults;
    }
}
