// Stand-in for the host issue input parameters.
package com.atlassian.jira.issue;

public class IssueInputParameters
{
    private Long projectId;
    private String issueTypeId;
    private String summary;
    private String description;
    private String assigneeId;
    private String reporterId;
    private Long[] fixVersionIds;

    public IssueInputParameters setProjectId(final Long projectId)
    {
        this.projectId = projectId;
        return this;
    }

    public Long getProjectId()
    {
        return projectId;
    }

    public IssueInputParameters setIssueTypeId(final String issueTypeId)
    {
        this.issueTypeId = issueTypeId;
        return this;
    }

    public String getIssueTypeId()
    {
        return issueTypeId;
    }

    public IssueInputParameters setSummary(final String summary)
    {
        this.summary = summary;
        return this;
    }

    public String getSummary()
    {
        return summary;
    }

    public IssueInputParameters setDescription(final String description)
    {
        this.description = description;
        return this;
    }

    public String getDescription()
    {
        return description;
    }

    public IssueInputParameters setAssigneeId(final String assigneeId)
    {
        this.assigneeId = assigneeId;
        return this;
    }

    public String getAssigneeId()
    {
        return assigneeId;
    }

    public IssueInputParameters setReporterId(final String reporterId)
    {
        this.reporterId = reporterId;
        return this;
    }

    public String getReporterId()
    {
        return reporterId;
    }

    public IssueInputParameters setFixVersionIds(final Long... fixVersionIds)
    {
        this.fixVersionIds = fixVersionIds;
        return this;
    }

    public Long[] getFixVersionIds()
    {
        return fixVersionIds;
    }

    private final java.util.Map<Long, String[]> customFieldValues = new java.util.LinkedHashMap<Long, String[]>();

    public IssueInputParameters addCustomFieldValue(final Long customFieldId, final String... values)
    {
        customFieldValues.put(customFieldId, values);
        return this;
    }

    /** The values given for the custom field; null when none. */
    public String[] getCustomFieldValue(final Long customFieldId)
    {
        return customFieldValues.get(customFieldId);
    }

    private String originalEstimate;
    private String remainingEstimate;

    /**
     * The flag is ignored here, while the host keeps it and skips the screen check when it
     * validates.
     */
    public IssueInputParameters setSkipScreenCheck(final boolean skipScreenCheck)
    {
        return this;
    }

    /**
     * Both flags are ignored in this stub, while the host keeps them for validating an update.
     */
    public IssueInputParameters setRetainExistingValuesWhenParameterNotProvided(final boolean retain, final boolean onlyValidateProvided)
    {
        return this;
    }

    /** Estimates in the host's duration format, e.g. "90m". */
    public IssueInputParameters setOriginalAndRemainingEstimate(final String originalEstimate, final String remainingEstimate)
    {
        this.originalEstimate = originalEstimate;
        this.remainingEstimate = remainingEstimate;
        return this;
    }

    public IssueInputParameters setOriginalEstimate(final String originalEstimate)
    {
        this.originalEstimate = originalEstimate;
        return this;
    }

    public IssueInputParameters setRemainingEstimate(final String remainingEstimate)
    {
        this.remainingEstimate = remainingEstimate;
        return this;
    }

    public String getOriginalEstimate()
    {
        return originalEstimate;
    }

    public String getRemainingEstimate()
    {
        return remainingEstimate;
    }

    /** Estimates in minutes. */
    public IssueInputParameters setOriginalAndRemainingEstimate(final Long originalEstimate, final Long remainingEstimate)
    {
        return setOriginalAndRemainingEstimate(originalEstimate == null ? null : originalEstimate + "m",
                remainingEstimate == null ? null : remainingEstimate + "m");
    }

    /**
     * The comment is dropped in this stub, while the host stores it with the issue change.
     */
    public IssueInputParameters setComment(final String comment)
    {
        return this;
    }
}
