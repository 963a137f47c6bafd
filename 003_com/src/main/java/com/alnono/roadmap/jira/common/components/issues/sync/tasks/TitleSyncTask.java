/*
 * Syncs a title in either direction. Toward Jira it sets the issue summary, plus an epic title
 * custom field for epic issue types; toward a work item it sets the work item's title. Titles are
 * cut to 255 characters on construction, and the static factory builds the title from a base text
 * and an optional stage.
 */
package com.alnono.roadmap.jira.common.components.issues.sync.tasks;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;

import java.util.Set;

public class TitleSyncTask implements SyncTask {

    private static final Log LOGGER = Log.with(TitleSyncTask.class);

    private final CustomField epicTitleField;
    private final Set<String> epicIssueTypes;

    /**
     * Truncation applies to the final text, so for a long base title the stage suffix added by
     * getTitle can be cut off.
     */
    private String title;

    public TitleSyncTask(String title, CustomField epicTitleField, Set<String> epicIssueTypes) {
        this.epicTitleField = epicTitleField;
        this.epicIssueTypes = epicIssueTypes;
        if (title != null) {
            if (title.length() > 255) {
                title = title.substring(0, 255);
            }
        }
        this.title = title;
    }

    /**
     * Without an epic field the Jira apply only touches the summary; epicIssueTypes may then be
     * null because the epic check short-circuits on epicTitleField.
     */
    public TitleSyncTask(String title) {
        this(title, null, null);
    }


    @Override
    public boolean apply(MutableIssue issue, IssueInputParameters issueInputParameters) {
        boolean modified = false;
        if (!Objects.equal(issue.getSummary(), title)) {
            issueInputParameters.setSummary(title);
            modified = true;
        }
        // When epicTitleField is set, epicIssueTypes must be non-null; membership is tested
        // against the issue type id.
        if (epicTitleField != null && epicIssueTypes.contains(issue.getIssueTypeObject().getId())) {
            if (!Objects.equal(issue.getCustomFieldValue(epicTitleField), title)) {
                issueInputParameters.addCustomFieldValue(epicTitleField.getIdAsLong(), title);
                modified = true;
            }
        }

        return modified;
    }

    @Override
    public boolean apply(IWorkItem workItem) {
        if (!Objects.equal(title, workItem.getTitle())) {
            workItem.setTitle(title);
            return true;
        }

        return false;
    }

    public static TitleSyncTask createPortfolioToJiraTask(String baseTitle, Optional<IStage> stageOptional, CustomField epicTitleField, Set<String> epicIssueTypes) {
        String title = getTitle(baseTitle, stageOptional);
        return new TitleSyncTask(title, epicTitleField, epicIssueTypes);
    }

    /**
     * A null or blank base becomes "No Summary", and a stage appends its title in parentheses, so
     * "Build API" with stage "Design" gives "Build API (Design)".
     */
    private static String getTitle(String baseTitle, Optional<IStage> stageOptional) {
        if (baseTitle == null || baseTitle.trim().equals("")) {
            baseTitle = "No Summary";
        }

        if (stageOptional.isPresent()) {
            return String.format("%s (%s)", baseTitle, stageOptional.get().getTitle());
        } else {
            return baseTitle;
        }
    }
}
