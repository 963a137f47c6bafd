/*
 * Reads one custom field as a Double for issues looked up by id in a supplied map, and gives back
 * an absent Optional when the id has no issue or the issue has no value for the field. The
 * story-point factory method picks the field from CustomFields. Every story-point extractor and
 * calculator in this package builds or receives a reader this way.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.RetrievedJiraIssue;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.Map;

/**
 * Retrieves custom field values in a fail safe manner. I.e. if for whatever reason the value could not be read it just
 * returns an absent value instead of failing.
 *
 */
class FailSafeCustomFieldReader {

    private static final Log LOGGER = Log.with(FailSafeCustomFieldReader.class);

    private final CustomField field;

    /**
     * Issues keyed by the id that callers pass in; the map is kept as given, so later changes to
     * it show up in lookups.
     */
    private final Map<String, RetrievedJiraIssue> linkToIssue;

    FailSafeCustomFieldReader(CustomField field, Map<String, RetrievedJiraIssue> linkToIssue) {
        this.field = field;
        this.linkToIssue = linkToIssue;
    }

    /**
     * Both a missing issue and a null field value give absent, logged at debug, so each caller
     * picks its own fallback: the self extractors turn absent into 0, the full calculators take
     * their not-estimated path.
     */
    Optional<Double> getCustomFieldValueForIssueId(String issueId) {
        RetrievedJiraIssue issue = linkToIssue.get(issueId);
        if (issue == null) {
            LOGGER.debug("unknown issue with id: %s", issueId);
            return Optional.absent();
        }

        Object value = issue.getCustomFieldValue(field);
        if (value == null) {
            LOGGER.debug("value for field not set for issue: %s", issueId);
            return Optional.absent();
        }

        return Optional.of((Double) value);
    }

    /**
     * An agile or field lookup failure here propagates to the caller; only the per-issue reads
     * turn a missing value into absent.
     */
    public static FailSafeCustomFieldReader createStoryPointReader(CustomFields customFields, Map<String, RetrievedJiraIssue> issues) throws AgileNotAvailableException, AgileCustomFieldNotAvailableException {
        CustomField storyPointsField = customFields.getStoryPointsCustomField();
        return new FailSafeCustomFieldReader(storyPointsField, issues);
    }
}
