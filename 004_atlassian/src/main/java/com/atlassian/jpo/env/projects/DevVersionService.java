/*
 * A Spring bean keyed by its class name that accepts version requests without storing anything.
 * Updates return a result wrapping null, creation returns a null id, deletion does nothing, and
 * lookups return an empty list.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jpo.env.projects.data.JiraVersionCreateRequest;
import com.atlassian.jpo.env.projects.data.JiraVersionUpdateRequest;
import com.atlassian.jpo.env.projects.data.JiraVersionUpdateResult;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.stereotype.Component;

@Component(DevVersionService.KEY)
public class DevVersionService implements EnvironmentVersionService
{
    public static final String KEY = "com.atlassian.jpo.env.projects.DevVersionService";

    @Override
    public JiraVersionUpdateResult update(JiraVersionUpdateRequest updateRequest)
    {
        // The request is ignored, and the result wraps null.
        return new JiraVersionUpdateResult(null);
    }

    @Override
    public Long create(JiraVersionCreateRequest createRequest)
            throws DataValidationException
    {
        // Returns a null Long. A caller that unboxes it to a long gets a NullPointerException. The
        // declared DataValidationException is never thrown.
        return null;
    }

    @Override
    public void delete(Long versionId)
    {

    }

    @Override
    public List<JiraVersion> getVersions(Iterable<Long> versionIds)
    {
        // The ids are ignored, so an empty list comes back even for ids that appear on the mocked
        // projects in DevProjectService.
        return Lists.newArrayList();
    }


}
