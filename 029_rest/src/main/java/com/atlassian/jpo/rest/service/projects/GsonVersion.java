/*
 * JSON form of a version: an item key plus two descriptions, the current values and the originals.
 * A plan Version supplies all three from its own getters. A host JiraVersion has no separate
 * edits, so its id becomes the item key and one description object fills both slots.
 */
package com.atlassian.jpo.rest.service.projects;

import com.atlassian.jpo.env.projects.JiraVersion;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.version.data.Version;
import com.google.common.base.Function;
import com.google.gson.annotations.Expose;

public class GsonVersion implements JpoRestEntity
{
    /**
     * Applied per element to a DeepProject's ordered versions by GsonDeepProject.
     */
    public static final Function<Version, GsonVersion> TRANSFORMATION = new Function<Version, GsonVersion>()
    {
        @Override
        public GsonVersion apply(final Version version)
        {
            return GsonVersion.fromVersionDescription(version);
        }
    };

    /**
     * A host version outside a plan: its values are its originals.
     */
    static final Function<JiraVersion, GsonVersion> FROM_JIRA_VERSION = new Function<JiraVersion, GsonVersion>()
    {
        @Override
        public GsonVersion apply(final JiraVersion version)
        {
            final GsonVersionDescription description = GsonVersionDescription.fromJiraVersion(version);
            // The same instance is shared by values and originals. For example, a version with id
            // 10 serializes with itemKey "10" and identical values and originals.
            return new GsonVersion(String.valueOf(version.getId()), description, description);
        }
    };

    @Expose
    private String itemKey;

    @Expose
    private GsonVersionDescription values;

    @Expose
    private GsonVersionDescription originals;

    /**
     * Private and never called by this code. Gson can use it to create instances when reading
     * JSON.
     */
    @Deprecated
    private GsonVersion()
    {
        // for gson
    }

    private GsonVersion(
            final String itemKey,
            final GsonVersionDescription values,
            final GsonVersionDescription originals)
    {
        this.itemKey = itemKey;
        this.values = values;
        this.originals = originals;
    }

    /**
     * Each side is converted separately, so values and originals may differ when the plan has
     * changed a version.
     */
    static GsonVersion fromVersionDescription(final Version version)
    {
        return new GsonVersion(
                version.getItemKey(),
                GsonVersionDescription.fromVersionDescription(version.getValues()),
                GsonVersionDescription.fromVersionDescription(version.getOriginals()));
    }
}
