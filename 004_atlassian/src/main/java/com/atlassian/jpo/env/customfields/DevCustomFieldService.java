/*
 * Answers custom field queries with fixed values: every field id lookup, in both its Long and
 * String forms, returns absent, so callers must handle a missing field. The two enablement checks
 * ignore their scope and issue type arguments.
 */
package com.atlassian.jpo.env.customfields;

import com.google.common.base.Optional;

import org.springframework.stereotype.Component;

/**
 * Dev implementation of custom field service.
 */
@Component ("com.atlassian.jpo.env.customfields.DevCustomFieldService")
class DevCustomFieldService implements EnvironmentCustomFieldService
{
    @Override
    public Optional<Long> getEpicLinkFieldId()
    {
        return Optional.absent();
    }

    @Override
    public Optional<Long> getLexoRankFieldId()
    {
        return Optional.absent();
    }

    @Override
    public Optional<Long> getStoryPointFieldIdAsLong()
    {
        return Optional.absent();
    }

    @Override
    public Optional<String> getStoryPointFieldId()
    {
        return Optional.absent();
    }

    @Override
    public Optional<Long> getEpicLabelCustomFieldIdAsLong()
    {
        return Optional.absent();
    }

    @Override
    public Optional<String> getEpicLabelCustomFieldId()
    {
        return Optional.absent();
    }

    @Override
    public Optional<Long> getSprintsFieldId()
    {
        return Optional.absent();
    }

    @Override
    public boolean isEpicLinkFieldEnabled(long scopeId, String issueTypeId)
    {
        // Returns false for every scope and issue type, the opposite of isStoryLinkFieldEnabled
        // below.
        return false;
    }

    @Override
    public boolean isStoryLinkFieldEnabled(long scopeId, String issueTypeId)
    {
        // Returns true for any scope and issue type id, a null id included.
        return true;
    }
}
