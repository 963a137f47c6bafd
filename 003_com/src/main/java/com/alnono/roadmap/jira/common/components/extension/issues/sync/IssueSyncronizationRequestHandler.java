/*
 * For each extension link of a work item, loads the linked issue as the current user, fills an
 * issue update with only the fields the validated sync configuration enables, and validates and
 * applies it while the synchronization flag is raised. A link whose key carries no stage id is the
 * main issue; only it receives title, description and fix version, and, for scheduling items,
 * links in from the main issues of the item's prerequisites. Stage links receive their stage's
 * share of the estimate. Persistence beans are found by type through the persistence index.
 * Problems found along the way become violation messages; exceptions from lookups and persistence
 * propagate out of syncToExtention.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridge;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridgeProxy;
import com.google.common.collect.Lists;
import com.atlassian.jira.project.version.Version;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.utils.estimate.EstimateUtil;
import com.alnono.roadmap.common.utils.stages.StagePercentageUtil;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioReleasePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.handlers.sync.workitems.ValidatedWorkItemSyncConfiguration;
import com.alnono.roadmap.common.handlers.sync.workitems.WorkItemSyncRequest;
import com.alnono.roadmap.common.data.persistence.PersistenceIndex;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioResourcePersistence;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.extensions.workitems.SyncRequest;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.jira.common.components.extension.JiraUserManagementExtension;
import com.alnono.roadmap.jira.common.components.sync.SynchronizationFlagHandler;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Writes a work item's values to its host issue as the current user, then syncs its dependency
 * links. Problems come back as violation messages.
 */
public class IssueSyncronizationRequestHandler {

    /**
     * Application property key read with getOption; its boolean value goes to
     * EstimateSyncUtils.setEstimatesOnJiraIssue together with the planning unit and hours per day.
     */
    static final String LEGACY_TIME_TRACKING = "jira.timetracking.estimates.legacy.behaviour";

    private final SynchronizationFlagHandler flagHandler;
    private final CustomFields customFields;
    private final LocaleManager localeManager;
    private final ApplicationProperties applicationProperties;
    private final JiraAuthenticationContext authenticationContext;
    private final IssueService issueService;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final PermissionManager permissionManager;
    private final VersionManager versionManager;
    /**
     * Searched by bean type in persistence(), where the first bean that is an instance of the
     * asked class wins.
     */
    private final PersistenceIndex persistenceIndex;
    private final IssueLinkManager issueLinkManager;
    private final IssueLinkService issueLinkService;
    private final IssueLinkServiceBridgeProxy issueLinkServiceBridgeProxy;
    private final IssueLinkTypeManager issueLinkTypeManager;
    private final PortfolioResourcePersistence resourcePersistence;
    private final JiraUserManagementExtension jiraUserManagementExtension;
    private final FeatureExtension featureExtension;

    /**
     * Extension links are read from the work item, not from their persistence.
     */
    public IssueSyncronizationRequestHandler(SynchronizationFlagHandler flagHandler, CustomFields customFields,
            LocaleManager localeManager, ApplicationProperties applicationProperties,
            JiraAuthenticationContext authenticationContext, IssueService issueService,
            IssueServiceBridgeProxy issueServiceBridgeProxy, VersionManager versionManager,
            PermissionManager permissionManager, IssueLinkManager issueLinkManager, IssueLinkService issueLinkService,
            IssueLinkServiceBridgeProxy issueLinkServiceBridgeProxy, IssueLinkTypeManager issueLinkTypeManager,
            PersistenceIndex persistenceIndex, PortfolioResourcePersistence resourcePersistence,
            PortfolioExtensionLinkPersistence extensionLinkPersistence,
            JiraUserManagementExtension jiraUserManagementExtension, FeatureExtension featureExtension) {
        this.flagHandler = flagHandler;
        this.customFields = customFields;
        this.localeManager = localeManager;
        this.applicationProperties = applicationProperties;
        this.authenticationContext = authenticationContext;
        this.issueService = issueService;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.permissionManager = permissionManager;
        this.versionManager = versionManager;
        this.persistenceIndex = persistenceIndex;
        this.issueLinkManager = issueLinkManager;
        this.issueLinkService = issueLinkService;
        this.issueLinkServiceBridgeProxy = issueLinkServiceBridgeProxy;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.resourcePersistence = resourcePersistence;
        this.jiraUserManagementExtension = jiraUserManagementExtension;
        this.featureExtension = featureExtension;
    }

    /**
     * Writes the item to each issue it links: the main issue gets the summary, description, fix
     * version and dependency links; each issue (stage issues with their stage's share) gets the
     * estimate and the assignee, as the configuration asks.
     */
    public List<ViolationMessage> syncToExtention(SyncRequest syncRequest) throws Exception {
        // Only WorkItemSyncRequest is handled; any other SyncRequest fails here with a
        // ClassCastException.
        WorkItemSyncRequest request = (WorkItemSyncRequest) syncRequest;
        IWorkItem workItem = request.getWorkItem();
        ValidatedWorkItemSyncConfiguration configuration = request.getConfiguration();
        IPlanConfiguration planConfiguration = request.getPlanConfiguration();
        List<IStage> stages = request.getStages();
        // Computed once per call and shared by the estimate sums of every stage link below.
        Map<String, Double> stagePercentages = StagePercentageUtil.computeStagePercentages(stages);
        List<ViolationMessage> violations = Lists.newArrayList();
        // Fetched once: every issue read, validation, update and link sync below runs as this
        // user, so this user's permissions bound what can change.
        ApplicationUser user = authenticationContext.getUser();
        IssueServiceBridge issueServiceBridge = issueServiceBridgeProxy.get();

        // Links are handled independently; a failure on one adds a violation and the loop moves on
        // to the next link.
        for (IExtensionLink link : workItem.getExtensionLinks()) {
            Optional<IStage> stage = LinkUtils.getStageFromLink(link, stages);
            // The main issue is the link whose key yields no stage id; for such a link the stage
            // lookup above is expected to be absent, so the full estimate is used.
            boolean mainIssue = !LinkUtils.getStageIdFromLink(link.getExtensionKey()).isPresent();
            IssueService.IssueResult issueResult = issueServiceBridge.getIssue(user, link.getExtensionLink());
            MutableIssue issue = issueResult.getIssue();
            // Either an invalid result or a null issue skips this link entirely, reporting an
            // error with the link's value; nothing is updated or linked for it.
            if (!issueResult.isValid() || issue == null) {
                violations.add(new ViolationMessage.Impl("error", "jira-issue-not-found", link.getExtensionLink()));
                continue;
            }

            IssueInputParameters parameters = issueService.newIssueInputParameters();
            // Fields not set below keep their current values instead of being treated as cleared,
            // so a disabled or absent setting leaves the issue as it is.
            parameters.setRetainExistingValuesWhenParameterNotProvided(true, true);
            if (mainIssue && configuration.isSummarySynced()) {
                parameters.setSummary(workItem.getTitle());
            }
            if (mainIssue && configuration.isDescriptionSynced()) {
                parameters.setDescription(workItem.getDescription());
            }
            if (mainIssue && configuration.isVersionSynced()) {
                setFixVersion(parameters, issue, workItem, configuration.syncVersionsDestructively());
            }
            // Estimates are written only for items that carry estimates; with a stage, estimateSum
            // gives that stage's share, otherwise the total over all stages.
            if (configuration.isEstimateSynced() && workItem instanceof IEstimationEnrichedWorkItem) {
                IEstimationEnrichedWorkItem estimated = (IEstimationEnrichedWorkItem) workItem;
                Optional<Double> current = estimateSum(estimated.getCurrentEstimates(), stage, stages, stagePercentages);
                // Without original estimates the original stays absent, and only the current
                // estimate is available to write.
                Optional<Double> original = estimated.getHasOriginalEstimates()
                        ? estimateSum(estimated.getOriginalEstimates(), stage, stages, stagePercentages) : Optional.<Double>absent();
                // Story-point plans write only the current estimate, formatted for the user's
                // locale, into the story points custom field; the original estimate is ignored,
                // and an absent current estimate writes nothing and adds no warning.
                if (PlanningUnit.STORY_POINTS.unit().equals(planConfiguration.getPlanningUnit())) {
                    if (current.isPresent()) {
                        parameters.addCustomFieldValue(customFields.getStoryPointsCustomField().getIdAsLong(),
                                FormattingUtils.formatStoryPoints(localeManager.getLocaleFor(user), current.get()));
                    }
                } else if (!EstimateSyncUtils.setEstimatesOnJiraIssue(parameters, current, original,
                        planConfiguration.getPlanningUnit(), planConfiguration.getHoursPerDay(),
                        applicationProperties.getOption(LEGACY_TIME_TRACKING))) {
                    violations.add(new ViolationMessage.Impl("warning", "jira-estimate-not-synced", issue.getKey()));
                }
            }
            if (configuration.isAssigneeSynced()) {
                // Assignments are narrowed to this solution, item and stage before their resources
                // are collected.
                Set<String> assigned = AssignmentUtils.getAssignedResources(
                        AssignmentUtils.getFilteredAssignments(request.getSolution(), workItem, stage));
                // When no resource is assigned no assignee is set, and because existing values are
                // retained the issue keeps its current assignee.
                if (!AssignmentUtils.noResourceAssigned(workItem, assigned)) {
                    String userName = AssignmentUtils.getExternalUserName(workItem, assigned, resourcePersistence,
                            jiraUserManagementExtension);
                    // A null name, a resource that resolves to no host user, likewise leaves the
                    // assignee untouched.
                    if (userName != null) {
                        parameters.setAssigneeId(userName);
                    }
                }
            }

            // The host's issue events of this update are the plan's own change, not one to sync back.
            flagHandler.startJiraUpdate();
            // The finally block ends the update even when validation or update throws, so the flag
            // never stays raised for later, unrelated issue events.
            try {
                // A failed validation copies its errors into the violations and skips the update;
                // the issue-link sync below still runs for the main issue.
                IssueService.UpdateValidationResult validation = issueServiceBridge.validateUpdate(user, issue.getId(), parameters);
                if (validation.isValid()) {
                    issueServiceBridge.update(user, validation);
                    // Counted only after an update has been applied.
                    JiraSyncTracker.recordNewSyncCall();
                } else {
                    addErrors(violations, validation.getErrorCollection());
                }
            } finally {
                flagHandler.endJiraUpdate();
            }

            // A new links handler is built for each main issue; the prerequisites' main issues
            // become inward links, the outward list is empty, and the destructive setting comes
            // from the configuration.
            if (mainIssue && configuration.areIssueLinksSynced() && workItem instanceof SchedulingWorkItem) {
                SyncIssueLinksRequestHandler linksHandler = new SyncIssueLinksRequestHandler(issueLinkManager,
                        issueLinkService, issueLinkServiceBridgeProxy.get(), issueLinkTypeManager, issueServiceBridge,
                        permissionManager, featureExtension);
                violations.addAll(linksHandler.syncIssueLinks(new SyncIssueLinksRequest(issue, user,
                        configuration.getIssueLinkTypeId(), prerequisiteIssueKeys((SchedulingWorkItem) workItem),
                        Lists.<String>newArrayList(), configuration.syncIssueLinksDesctructively())));
            }
        }
        // May mix errors, warnings and raw validation messages; an empty list means every link was
        // found and updated without complaint.
        return violations;
    }

    /**
     * The main issues of the items the work item depends on: they link in to its issue.
     */
    private List<String> prerequisiteIssueKeys(SchedulingWorkItem workItem) throws Exception {
        // Throws IllegalStateException when the index holds no work item persistence.
        PortfolioWorkItemPersistence workItemPersistence = persistence(PortfolioWorkItemPersistence.class);
        List<String> keys = Lists.newArrayList();
        for (String prerequisiteId : workItem.getPrerequisites()) {
            // Only stage-less links of each prerequisite are taken, so a prerequisite with two
            // main links adds two keys; duplicates are kept as they come.
            for (IExtensionLink link : workItemPersistence.get(prerequisiteId).getExtensionLinks()) {
                if (!LinkUtils.getStageIdFromLink(link.getExtensionKey()).isPresent()) {
                    keys.add(link.getExtensionLink());
                }
            }
        }
        return keys;
    }

    /**
     * The version the item's release stands for; added to the issue's fix versions, or replacing
     * them when syncing destructively.
     */
    private void setFixVersion(IssueInputParameters parameters, MutableIssue issue, IWorkItem workItem,
            boolean destructive) throws Exception {
        // Items that are not scheduling items, or have no release, leave the parameters without
        // fix versions, so the issue keeps the ones it has.
        if (!(workItem instanceof SchedulingWorkItem) || !((SchedulingWorkItem) workItem).getReleaseId().isPresent()) {
            return;
        }
        IRelease release = persistence(PortfolioReleasePersistence.class)
                .get(((SchedulingWorkItem) workItem).getReleaseId().get());
        // The primary version is stored as a string and parsed to a version id; a release with
        // none, or an id the version manager does not know, changes nothing.
        Version version = release.getPrimaryVersion() == null ? null
                : versionManager.getVersion(Long.valueOf(release.getPrimaryVersion()));
        if (version == null) {
            return;
        }
        // A linked set keeps the existing order and drops a repeat: existing versions 10 and 11
        // with release version 11 give [10, 11], and destructive syncing gives [11].
        Set<Long> versionIds = Sets.newLinkedHashSet();
        if (!destructive && issue.getFixVersions() != null) {
            for (Version fixVersion : issue.getFixVersions()) {
                versionIds.add(fixVersion.getId());
            }
        }
        versionIds.add(version.getId());
        parameters.setFixVersionIds(versionIds.toArray(new Long[versionIds.size()]));
    }

    /**
     * The item's estimate, or with a stage that stage's share; absent without estimates.
     */
    private static Optional<Double> estimateSum(IEstimateBlock estimates, Optional<IStage> stage,
            List<IStage> stages, Map<String, Double> stagePercentages) {
        if (estimates == null) {
            return Optional.absent();
        }
        // A null result from EstimateUtil becomes absent, just like null estimates, so callers
        // treat both as no estimate.
        return Optional.fromNullable(stage.isPresent()
                ? EstimateUtil.getStageEstimateSum(stage.get(), estimates, stagePercentages)
                : EstimateUtil.getTotalEstimateSum(estimates, stages));
    }

    /**
     * Linear search over all persistence beans, returning the first one assignable to the type and
     * failing with IllegalStateException when none matches.
     */
    private <T> T persistence(Class<T> type) {
        for (Object bean : persistenceIndex.getPersistenceBeans()) {
            if (type.isInstance(bean)) {
                return type.cast(bean);
            }
        }
        throw new IllegalStateException("No persistence for " + type.getSimpleName());
    }

    /**
     * General messages are copied first, then field errors, all as raw violations; the field names
     * of field errors are dropped.
     */
    private static void addErrors(List<ViolationMessage> violations, ErrorCollection errors) {
        for (String message : errors.getErrorMessages()) {
            violations.add(new ViolationMessage.Impl("raw", message));
        }
        for (String message : errors.getErrors().values()) {
            violations.add(new ViolationMessage.Impl("raw", message));
        }
    }
}
