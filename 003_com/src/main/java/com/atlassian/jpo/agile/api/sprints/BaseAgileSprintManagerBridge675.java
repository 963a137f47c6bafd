/*
 * Connects plan-side sprint lookups to the agile plugin's sprint, board, board-query and
 * issue-data services, reaching each one through a bundle accessor or an outcome handler. The
 * handlers turn a ServiceOutcome into a result, an absent Optional, or an
 * AgileServiceOutcomeException. A board sprint query first loads the board and returns an empty
 * list if the board is missing or has sprints disabled. Otherwise it merges the board's own
 * sprints with the sprints of issues matched by the board's saved filter, ANDed with its status
 * mapping clause, and sorts the union. None of these paths check the user's permissions on the
 * board or the filter.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.greenhopper.manager.rapidview.RapidViewManager;
import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.issue.IssueDataService;
import com.atlassian.greenhopper.service.issue.callback.SprintIdCallback;
import com.atlassian.greenhopper.service.rapid.RapidViewQueryService;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintManager;
import com.atlassian.greenhopper.service.sprint.SprintUtils;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.search.SearchRequestManager;
import com.atlassian.jira.jql.builder.JqlQueryBuilder;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.common.service.UnsafeBundleServiceServiceResultHandler;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.service.AgileServiceOutcomeExceptionFactory;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandler;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.query.Query;
import com.atlassian.query.clause.Clause;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for all agile sprint manager bridge implementations
 */
public abstract class BaseAgileSprintManagerBridge675 implements AgileSprintManagerBridge
{
    private static final Log LOGGER = Log.with(BaseAgileSprintManagerBridge675.class);

    /**
     * Each component name is paired with the same bundle key in the constructor so the handler can
     * look up that service at call time.
     */
    private static final String RAPID_VIEW_MANAGER_COMPONENT_NAME = "rapidViewManagerImpl";
    private static final String RAPID_VIEW_QUERY_SERVICE_COMPONENT_NAME = "rapidViewQueryServiceImpl";

    private static final String ISSUE_DATA_SERVICE_COMPONENT_NAME = "issueDataServiceImpl";

    /**
     * Public so other code can recognise the sprint manager's not-found error;
     * getSprintWithoutPermissionCheck turns it into an absent result.
     */
    public static final String SPRINT_NOT_FOUND_ERROR_KEY = "gh.sprint.error.not.found";
    /**
     * Error key that getRapidViewWithoutPermissionCheck turns into an absent board instead of an
     * exception.
     */
    private static final String RAPID_VIEW_NOT_FOUND_ERROR_KEY = "gh.rapid.view.error.noview";

    private final SearchRequestManager searchRequestManager;
    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldServiceBridgeProxy;

    /**
     * Protected together with the accessor below so subclasses can make their own sprint manager
     * calls through the same handler.
     */
    protected final ServiceOutcomeHandler sprintManagerServiceOutcomeHandler;
    protected final BundleServiceAccessor<SprintManager> sprintManagerServiceAccessor;
    private final UnsafeBundleServiceServiceOutcomeHandler rapidViewManagerServiceOutcomeHandler;
    private final UnsafeBundleServiceServiceOutcomeHandler rapidViewQueryServiceOutcomeHandler;
    private final UnsafeBundleServiceServiceResultHandler issueDataServiceResultHandler;

    @Autowired
    public BaseAgileSprintManagerBridge675(
            final BundleServiceAccessorProvider bundleServiceAccessorProvider,
            final SearchRequestManager searchRequestManager,
            final AgileCustomFieldsServiceBridgeProxy agileCustomFieldServiceBridgeProxy,
            final ServiceOutcomeHandler sprintManagerServiceOutcomeHandler,
            final BundleServiceAccessor<SprintManager> sprintManagerServiceAccessor)
    {
        this.searchRequestManager = searchRequestManager;
        this.agileCustomFieldServiceBridgeProxy = agileCustomFieldServiceBridgeProxy;
        this.sprintManagerServiceOutcomeHandler = sprintManagerServiceOutcomeHandler;
        this.sprintManagerServiceAccessor = sprintManagerServiceAccessor;

        // These three handlers are built here from the provider rather than injected; each is
        // bound to one component of the same bundle.
        this.rapidViewManagerServiceOutcomeHandler =
                new UnsafeBundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", RAPID_VIEW_MANAGER_COMPONENT_NAME);
        this.rapidViewQueryServiceOutcomeHandler =
                new UnsafeBundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", RAPID_VIEW_QUERY_SERVICE_COMPONENT_NAME);
        this.issueDataServiceResultHandler =
                new UnsafeBundleServiceServiceResultHandler(bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", ISSUE_DATA_SERVICE_COMPONENT_NAME);
    }

    /**
     * this method does not check of permissions to be used in other components.
     * Do not export to API!
     */
    @Override
    public Optional<AgileSprint> getSprintWithoutPermissionCheck(long sprintId) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // The action supplies three things: the sprint manager call, the mapping of a successful
        // Sprint, and the error mapping used when the outcome fails.
        return sprintManagerServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintManager, ServiceOutcome, Sprint, Optional<AgileSprint>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final SprintManager sm)
            {
                return sm.getSprint(sprintId);
            }

            @Override
            public Optional<AgileSprint> getResult(final Sprint success)
            {
                return Optional.of(SprintsTransformer.sprintToAgileSprint(success));
            }

            @Override
            public Optional<AgileSprint> handleErrors(ServiceOutcome serviceOutcome) throws AgileServiceOutcomeException
            {
                // When hasSingleError matches the not-found key, a missing sprint becomes absent
                // instead of an exception; any other outcome goes to the inherited error handling.
                if (hasSingleError(serviceOutcome, SPRINT_NOT_FOUND_ERROR_KEY))
                {
                    return Optional.absent();
                }
                return super.handleErrors(serviceOutcome);
            }
        });
    }

    /**
     * Execute this method only if permission check for rapid board was done. <br>
     * If this method is not protected it is possible to read sprints for a board with a filter under different user.
     */
    @Override
    public List<AgileSprint> tryFindSprintsWithoutPermissionCheck(final ApplicationUser user, final long boardId, final Set<AgileSprint.State> states) throws AgileServiceOutcomeException, AgileNotAvailableException, AgileCustomFieldNotAvailableException
    {
        LOGGER.debug("sprint query for board: %d", boardId);
        // The board comes back as Optional<?>, so the cast below is needed to read its
        // sprint-support flag.
        final Optional<?> rapidView = getRapidViewWithoutPermissionCheck(boardId);
        if (!rapidView.isPresent())
        {
            LOGGER.debug("no view found for board: %d", boardId);
            return Lists.newArrayList();
        }
        if (!(((RapidView) rapidView.get()).isSprintSupportEnabled()))
        {
            LOGGER.debug("sprints not supported");
            return Lists.newArrayList();
        }
        // Computed before the sprint manager call, so a missing saved filter or a failed
        // status-clause lookup throws before the board's own sprints are fetched.
        final Collection<Sprint> additionalSprints = getAdditionalSprintsForRapidView(user, rapidView.get(), states);
        return sprintManagerServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintManager, ServiceOutcome, Collection<Sprint>, List<AgileSprint>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(SprintManager serviceAccessor)
            {
                // states must be non-empty. transformSprintStates returns a HashSet, and
                // EnumSet.copyOf cannot infer the enum type from an empty non-EnumSet collection,
                // so it throws IllegalArgumentException.
                return serviceAccessor.getSprintsForView(boardId, EnumSet.copyOf(SprintsTransformer.transformSprintStates(states)));
            }

            @Override
            public List<AgileSprint> getResult(Collection<Sprint> sprints)
            {
                // The union goes through a HashSet, so a sprint returned both by the board query
                // and by the filter search is kept once, as far as Sprint equality decides.
                final Set<Sprint> combinedSprints = Sets.newHashSet(sprints);
                combinedSprints.addAll(additionalSprints);
                final List<Sprint> sortedSprints = Lists.newArrayList(combinedSprints);
                // HashSet order is arbitrary, and the additional sprints were date-sorted, so the
                // merged list is re-sorted with the natural comparator before conversion.
                Collections.sort(sortedSprints, SprintUtils.SPRINT_NATURAL_COMPARATOR);
                return SprintsTransformer.transformSprints(sortedSprints);
            }


        });
    }

    /**
     * this method does not check permission, do not export on the API!
     */
    protected Optional<?> getRapidViewWithoutPermissionCheck(final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // The action yields Optional<RapidView>, but the method exposes Optional<?>, so callers
        // cast the value themselves.
        return rapidViewManagerServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewManager, ServiceOutcome, RapidView, Optional<RapidView>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewManager rapidViewManager)
            {
                return rapidViewManager.get(boardId);
            }

            @Override
            public Optional<RapidView> handleErrors(ServiceOutcome serviceOutcome) throws AgileServiceOutcomeException
            {
                // Only the single no-view error maps to absent; any other error is built into an
                // exception by the factory directly, bypassing the inherited handling.
                if (hasSingleError(serviceOutcome, RAPID_VIEW_NOT_FOUND_ERROR_KEY))
                {
                    return Optional.absent();
                }
                else
                {
                    throw AgileServiceOutcomeExceptionFactory.createException(serviceOutcome.getErrors());
                }
            }

            @Override
            public Optional<RapidView> getResult(RapidView success)
            {
                return Optional.of(success);
            }
        });
    }

    /**
     * Additional sprints are the sprints of the issues matched by the board's mapped query,
     * restricted to the given states.
     */
    protected Collection<Sprint> getAdditionalSprintsForRapidView(final ApplicationUser user, final Object rapidViewObject, final Set<AgileSprint.State> states) throws AgileNotAvailableException, AgileServiceOutcomeException, AgileCustomFieldNotAvailableException
    {
        // Throws AgileServiceOutcomeException if the board's saved filter cannot be found.
        final Query query = getMappedRapidViewQuery(user, rapidViewObject);
        LOGGER.debug("found query %s for board.", query.getQueryString());
        List<Sprint> additionalSprints = getSprintsWithQuery(user, query);
        LOGGER.debug("found %d additional sprints for rapid view before filtering.", additionalSprints.size());
        // Collections2.filter returns a live filtered view of the list, not a copy, so the
        // predicate is evaluated again each time the result is iterated or sized.
        return Collections2.filter(additionalSprints, new Predicate<Sprint>()
        {
            @Override
            public boolean apply(Sprint sprint)
            {
                // Keeps a sprint only if its state, converted by constant name to
                // AgileSprint.State, is in the requested states; an empty states set keeps
                // nothing.
                return states.contains(SprintsTransformer.transformSprintState(sprint.getState()));
            }
        });
    }

    /**
     * returns a query for a rapid View mapped to JIRA.
     */
    private Query getMappedRapidViewQuery(final ApplicationUser user, final Object rapidViewObject) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        final RapidView rapidView = (RapidView) rapidViewObject;
        // The saved filter is loaded by id without a permission check; absent means the search
        // request manager returned null.
        Optional<Query> rapidViewQuery = getFilterWithoutPermissionCheck(rapidView.getSavedFilterId());
        if (!rapidViewQuery.isPresent())
        {
            throw new AgileServiceOutcomeException("Could not get filter for board ID: " + rapidView.getId());
        }
        LOGGER.debug("try to get mapped query for board ID %d", rapidView.getId());
        Clause statusMappingClause = getStatusMappingClause(user, rapidView);
        JqlQueryBuilder queryBuilder = JqlQueryBuilder.newBuilder(rapidViewQuery.get());
        // defaultAnd joins the status clause to the filter's existing where clause. For example, a
        // filter "project = X" becomes "project = X AND <status mapping clause>".
        queryBuilder.where().defaultAnd().addClause(statusMappingClause);
        return queryBuilder.buildQuery();
    }

    /**
     * this method does not do any permission checking
     */
    private Optional<Query> getFilterWithoutPermissionCheck(final long id)
    {
        // fromNullable turns a null lookup result into absent, so an unknown filter id reaches the
        // caller as a missing filter, not a NullPointerException.
        Optional<SearchRequest> searchRequest = Optional.fromNullable(searchRequestManager.getSearchRequestById(id));
        if (searchRequest.isPresent())
        {
            return Optional.of(searchRequest.get().getQuery());
        }
        else
        {
            return Optional.absent();
        }
    }

    private Clause getStatusMappingClause(final ApplicationUser user, final Object rapidViewObject) throws AgileNotAvailableException, AgileServiceOutcomeException
    {
        final RapidView rapidView = (RapidView) rapidViewObject;
        // Passes the clause through unchanged; there is no handleErrors override, so failures take
        // the handler's default error path.
        return rapidViewQueryServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewQueryService, com.atlassian.greenhopper.service.ServiceOutcome, com.atlassian.query.clause.Clause, com.atlassian.query.clause.Clause>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewQueryService rapidViewQueryService)
            {
                return rapidViewQueryService.getStatusMappingClause(user, rapidView);
            }

            @Override
            public Clause getResult(Clause success)
            {
                return success;
            }
        });
    }

    protected List<Sprint> getSprintsWithQuery(final ApplicationUser user, final Query jql) throws AgileNotAvailableException, AgileCustomFieldNotAvailableException, AgileServiceOutcomeException
    {
        // The sprint custom field is needed to read sprint ids from matched issues; if it is
        // unavailable, the call throws AgileCustomFieldNotAvailableException.
        AgileCustomFieldServiceBridge agileCustomFieldServiceBridge = agileCustomFieldServiceBridgeProxy.get();
        CustomField sprintCustomField = agileCustomFieldServiceBridge.getCustomFields().getSprintsField();
        final SprintIdCallback callback = new SprintIdCallback(sprintCustomField, false);

        // The search fills the callback as a side effect. The value returned by perform is not
        // read here, so the sprint ids come only from callback.getSprintIds().
        issueDataServiceResultHandler.perform(new UnsafeBundleServiceServiceResultHandler.Action<IssueDataService, ServiceOutcome>()
        {
            @Override
            public ServiceOutcome getServiceResult(IssueDataService issueDataService)
            {
                return issueDataService.findOverrideSecurity(user, jql, callback);
            }
        });

        try
        {
            Collection<Sprint> sprintCollection = getSprints(callback.getSprintIds());
            List<Sprint> sprints = Lists.newArrayList(sprintCollection);
            // Ordered by date here; tryFindSprintsWithoutPermissionCheck re-sorts the merged
            // result with the natural comparator anyway.
            Collections.sort(sprints, SprintUtils.SPRINT_BYDATE_COMPARATOR);
            return sprints;
        }
        catch (Exception e)
        {
            // Any exception from loading the sprints, checked or unchecked, is rethrown as
            // AgileServiceOutcomeException carrying only its message.
            throw new AgileServiceOutcomeException(e.getMessage());
        }
    }

    /**
     * Calls the raw accessor rather than the outcome handler, so the ids are resolved by
     * SprintUtils and any exception propagates as thrown.
     */
    protected Collection<Sprint> getSprints(final Collection<Long> ids) throws Exception
    {
        return sprintManagerServiceAccessor.perform(new ServiceCallback<SprintManager, Collection<Sprint>>()
        {
            @Override
            public Collection<Sprint> perform(SprintManager sprintManager) throws Exception
            {
                return SprintUtils.getSprintsForIds(sprintManager, ids);
            }
        });
    }
}
