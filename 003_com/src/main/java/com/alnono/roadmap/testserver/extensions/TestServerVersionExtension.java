/*
 * Acts as a version store with no versions: searches return the shared empty result, creation
 * always fails, and no version maps to a project.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.extensions.versions.CreateVersionRequest;
import com.alnono.roadmap.common.extensions.versions.ListVersionResult;
import com.alnono.roadmap.common.extensions.versions.VersionExtension;

import java.util.Set;

import javax.annotation.Nonnull;

import org.springframework.stereotype.Component;

@Component
public class TestServerVersionExtension implements VersionExtension {

    @Override
    public ListVersionResult findVersions (Long projectId, String searchString, Set<Long> excludedVersions, Integer maxResults) {
        return ListVersionResult.EMPTY;
    }

    @Override
    public Long createVersion (@Nonnull CreateVersionRequest request) throws Exception {
        // Unchecked, and thrown without reading the request, so every request fails the same way.
        throw new RuntimeException("Unable to create version without JIRA");
    }

    @Override
    public Long getProjectIdForVersion (Long version) {
        // Null rather than an exception for every id.
        return null;
    }
}
