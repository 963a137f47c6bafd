// Stand-in for the host data for a new project.
package com.atlassian.jira.bc.project;

import com.atlassian.jira.user.ApplicationUser;

public class ProjectCreationData
{
    public static class Builder
    {
        private String name;
        private String key;
        private String description;
        private ApplicationUser lead;
        private String url;
        private Long assigneeType;
        private Long avatarId;
        private String projectTypeKey;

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

        public Builder withAvatarId(final Long avatarId)
        {
            this.avatarId = avatarId;
            return this;
        }

        public Builder withType(final String projectTypeKey)
        {
            this.projectTypeKey = projectTypeKey;
            return this;
        }

        /**
         * Ignores the template key, unlike Jira, which creates the project from that template.
         */
        public Builder withProjectTemplateKey(final String projectTemplateKey)
        {
            return this;
        }

        public ProjectCreationData build()
        {
            return new ProjectCreationData(this);
        }
    }

    private final Builder values;

    private ProjectCreationData(final Builder values)
    {
        this.values = values;
    }

    public String getName()
    {
        return values.name;
    }

    public String getKey()
    {
        return values.key;
    }

    public String getDescription()
    {
        return values.description;
    }

    public ApplicationUser getLead()
    {
        return values.lead;
    }

    public String getUrl()
    {
        return values.url;
    }

    public Long getAssigneeType()
    {
        return values.assigneeType;
    }

    public Long getAvatarId()
    {
        return values.avatarId;
    }

    public String getProjectTypeKey()
    {
        return values.projectTypeKey;
    }
}
