/*
 * A Spring bean registered under KEY, the fully qualified class name, that fills the environment
 * index enrichment role. Its addEnrichments body is empty, so any call returns at once and adds
 * nothing to the index.
 */
package com.atlassian.jpo.env.issues.enrichment;

import com.google.common.base.Optional;

import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Contributes no enrichment data; the restrictions and writer are never used.
 */
@Component (DevIssueEnrichment.KEY)
public class DevIssueEnrichment implements EnvironmentIndexEnrichment
{
    public static final String KEY = "com.atlassian.jpo.env.issues.enrichment.DevIssueEnrichment";

    @Override
    public void addEnrichments(Optional<Set<Long>> optionalProjectRestrictions, EnvironmentIndexEnrichmentWriter dataWriter)
    {
    }
}
