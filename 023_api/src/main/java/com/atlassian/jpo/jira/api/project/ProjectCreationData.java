/*
 * Immutable set of values for creating a host project, obtainable only through the nested Builder
 * because the constructor is private. Callers chain the with methods, each of which overwrites the
 * field it sets and returns the same builder, then call build, which copies the current values
 * into a new instance. Fields never set stay null, apart from the template, which build defaults.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.user.ApplicationUser;

/**
 * What a new host project is made from, independent of the host version.
 */
public class ProjectCreationData
{
    /**
     * Mutable and reusable: build can be called again after further with calls, and each call
     * yields a separate instance.
     */
    public static class Builder
    {
        private String name;
        private String key;
        private String description;
        private ApplicationUser lead;
        private String url;
        private Long assigneeType;
        private ProjectTemplateKey projectTemplateKey;

        public Builder withName(final String name)
        {
            this.name = name;
            return this;
        }

        public Builder withKey(final String key)
        {
            this.key = key;
            return this;
        }

        public Builder withDescription(final String description)
        {
            this.description = description;
            return this;
        }

        public Builder withLead(final ApplicationUser lead)
        {
            this.lead = lead;
            return this;
        }

        public Builder withUrl(final String url)
        {
            this.url = url;
            return this;
        }

        public Builder withAssigneeType(final Long assigneeType)
        {
            this.assigneeType = assigneeType;
            return this;
        }

        public Builder withTemplate(final ProjectTemplateKey projectTemplateKey)
        {
            this.projectTemplateKey = projectTemplateKey;
            return this;
        }

        public ProjectCreationData build()
        {
            // No builder method sets the avatar id, so it is always null here. A null or missing
            // template becomes JIRA_CORE_TASK_MANAGEMENT; for example, withTemplate(null) gives
            // that key.
            return new ProjectCreationData(name, key, description, lead, url, assigneeType, null,
                    projectTemplateKey == null ? ProjectTemplateKey.JIRA_CORE_TASK_MANAGEMENT : projectTemplateKey);
        }
    }

    private final String name;
    private final String key;
    private final String description;
    private final ApplicationUser lead;
    private final String url;
    /**
     * Null when the builder's withAssigneeType was never called.
     */
    private final Long assigneeType;
    private final Long avatarId;
    private final ProjectTemplateKey projectTemplateKey;

    private ProjectCreationData(final String name, final String key, final String description, final ApplicationUser lead, final String url,
            final Long assigneeType, final Long avatarId, final ProjectTemplateKey projectTemplateKey)
    {
        this.name = name;
        this.key = key;
        this.description = description;
        this.lead = lead;
        this.url = url;
        this.assigneeType = assigneeType;
        this.avatarId = avatarId;
        this.projectTemplateKey = projectTemplateKey;
    }

    public String getName()
    {
        return name;
    }

    public String getKey()
    {
        return key;
    }

    public String getDescription()
    {
        return description;
    }

    public ApplicationUser getLead()
    {
        return lead;
    }

    public String getUrl()
    {
        return url;
    }

    public Long getAssigneeType()
    {
        return assigneeType;
    }

    /**
     * Null for every instance made by Builder.build.
     */
    public Long getAvatarId()
    {
        return avatarId;
    }

    /**
     * Never null when built through Builder.
     */
    public ProjectTemplateKey getProjectTemplateKey()
    {
        return projectTemplateKey;
    }
}
