/*
 * Serves filters from fixed data: findFilters returns a new list holding one filter, id 1 named
 * Some Filter, whatever the query, while both lookups by id return absent, even for id 1.
 */
package com.atlassian.jpo.env.filters;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.filters.DevFilterService")
public class DevFilterService implements EnvironmentFilterService
{
    @Override
    public List<JiraFilter> findFilters(Optional<String> query)
    {
        // The query Optional is never read, so absent and any text give the same result.
        return Lists.newArrayList(new JiraFilter()
        {
            @Override
            public long getId()
            {
                return 1L;
            }

            @Override
            public String getName()
            {
                return "Some Filter";
            }
        });
    }

    public Optional<JiraFilter> getFilter(long filterId)
    {
        return Optional.absent();
    }

    public Optional<JiraFilter> getFilterWithoutPermissionCheck(long filterId)
    {
        return Optional.absent();
    }
}
