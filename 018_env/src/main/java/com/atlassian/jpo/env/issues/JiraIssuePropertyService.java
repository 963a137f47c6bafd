/*
 * Keeps, per issue, the set of plan ids the issue is excluded from. The set is stored in a JSON
 * issue property whose "plans" entry is a comma-separated list. Adding and removing both read the
 * current property, or start from an empty object, change the parsed id set, and write the whole
 * object back as the current user. Reading parses each stored id back into a number.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jira.bc.issue.properties.IssuePropertyService;
import com.atlassian.jira.entity.property.EntityProperty;
import com.atlassian.jira.entity.property.EntityPropertyService;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.util.json.JSONException;
import com.atlassian.jira.util.json.JSONObject;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class JiraIssuePropertyService implements EnvironmentIssuePropertyService {
    private static final String ISSUE_PROPERTY_KEY = "jpo-exclude-from-plan";

    private final JiraAuthenticationContext authenticationContext;
    private final IssuePropertyService issuePropertyService;

    @Autowired
    JiraIssuePropertyService(
            final JiraAuthenticationContext authenticationContext,
            final IssuePropertyService issuePropertyService
    ) {
        this.authenticationContext = authenticationContext;
        this.issuePropertyService = issuePropertyService;
    }

    @Override
    public void setIgnoreForPlan(final long issueId, final long planId) throws EnvironmentServiceException {

        try {
            // Entries other than "plans" survive, because the whole object is read and rewritten.
            JSONObject data = getPropertyOrEmptyJson(issueId, ISSUE_PROPERTY_KEY);

            Set<String> planIds = getPlanIds(data);
            // Because this is a set, adding an id that is already present changes nothing. For
            // example, stored "3,7" plus plan 7 still holds 3 and 7, though the order may change
            // since it comes from a hash set.
            planIds.add(String.valueOf(planId));

            String planIdsFlat = Joiner.on(",").join(planIds);
            data.put("plans", planIdsFlat);

            setProperty(issueId, ISSUE_PROPERTY_KEY, data.toString());
        } catch (JSONException e) {
            throw new EnvironmentServiceException("JSON exception", e);
        }

    }

    @Override
    public void setUnignoreForPlan(final long issueId, final long planId) throws EnvironmentServiceException {
        try {
            JSONObject data = getPropertyOrEmptyJson(issueId, ISSUE_PROPERTY_KEY);
            // Removing an id that is not present leaves the set unchanged, and the property is
            // still written back.
            Collection<String> planIds = remove(getPlanIds(data), String.valueOf(planId));
            // An empty set drops the key rather than storing an empty string. getPlanIds would
            // read an empty string back as one empty id.
            if (planIds.isEmpty()) {
                data.remove("plans");
            } else {
                String planIdsFlat = Joiner.on(",").join(planIds);
                data.put("plans", planIdsFlat);
            }

            setProperty(issueId, ISSUE_PROPERTY_KEY, data.toString());
        } catch (JSONException e) {
            throw new EnvironmentServiceException("JSON exception", e);
        }
    }

    @Override
    public Set<Long> getIgnoredPlans(final long issueId) throws EnvironmentServiceException {
        try {
            JSONObject data = getPropertyOrEmptyJson(issueId, ISSUE_PROPERTY_KEY);
            Set<String> planIds = getPlanIds(data);
            // Each stored id is parsed as a long; for example, "3,7" gives {3, 7}.
            return Sets.newHashSet(Iterables.transform(planIds, new Function<String, Long>() {
                @Override
                public Long apply(String s) {
                    return Long.parseLong(s);
                }
            }));
        } catch (JSONException e) {
            throw new EnvironmentServiceException("JSON exception", e);
        } catch (Exception e) {
            // A non-numeric entry makes parseLong throw while the set is filled, and that failure
            // ends up here.
            throw new EnvironmentServiceException("Unable to read plan ids.", e);
        }
    }

    private Set<String> getPlanIds(final JSONObject jsonObject) throws JSONException {
        // No "plans" key means no exclusions. A new mutable set is returned because callers add to
        // it or remove from it.
        if (!jsonObject.has("plans")) {
            return Sets.newHashSet();
        }
        // The split is on commas only, so spaces around an id stay part of that id.
        return Sets.newHashSet(jsonObject.getString("plans").split(","));
    }

    private JSONObject getPropertyOrEmptyJson(final long issueId, final String propertyKey) {
        EntityPropertyService.PropertyResult result = issuePropertyService.getProperty(authenticationContext.getUser(), issueId, propertyKey);

        // A missing property and a value that is not valid JSON both yield an empty object. That
        // object then replaces the stored value on the next write.
        if (result.getEntityProperty().isEmpty()) {
            return new JSONObject();
        } else {
            String json = ((EntityProperty) result.getEntityProperty().get()).getValue();
            try {
                return new JSONObject(json);
            } catch (Exception ex) {
                return new JSONObject();
            }
        }
    }

    private void setProperty(final long issueKey, final String propertyKey, final String propertyValue) {
        final EntityPropertyService.PropertyInput pInput = new EntityPropertyService.PropertyInput(propertyValue, propertyKey);
        // Both validation and the write run as the current user, and the validation result is
        // handed to setProperty as is. Here issueKey holds the numeric issue id that the callers
        // pass in.
        final EntityPropertyService.SetPropertyValidationResult validationResult = issuePropertyService.validateSetProperty(
                authenticationContext.getUser(),
                issueKey, pInput
        );
        issuePropertyService.setProperty(authenticationContext.getUser(), validationResult);
    }

    /**
     * Removes a single element from the collection and returns the same collection.
     */
    protected static <T> Collection<T> remove(Collection<T> collection, T remove) throws NullPointerException {
        // A null collection or element throws NullPointerException before anything changes. The
        // given collection itself is changed and returned.
        Preconditions.checkNotNull(collection);
        Preconditions.checkNotNull(remove);
        collection.remove(remove);
        return collection;
    }
}
