/*
 * Routes agile board operations to the agile plugin through two handlers. One fetches the
 * RapidViewService as a bundle service by its interface name, and the other fetches the
 * RapidViewManager component by name inside the plugin bundle. Create, delete, the user-scoped
 * lookup and the name search go through the service, while only the unchecked lookup uses the
 * manager. Each method wraps its call in an anonymous action that makes the call and converts
 * RapidView results into DefaultAgileBoard objects, and both lookups turn a lone not-found error
 * into an empty Optional.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.greenhopper.manager.rapidview.RapidViewManager;
import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.greenhopper.web.rapid.view.RapidViewPreset;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The annotation bounds this bridge to host versions from 6.7.0 inclusive up to 6.7.5 exclusive,
 * starting exactly where the 640 bridge's range ends.
 */
@SuppressWarnings("unused")
@Component("com.atlassian.jpo.agile.api.boards.AgileBoardServiceBridge670")
@SupportedVersions(minInclusive = "6.7.0", maxExclusive = "6.7.5")
public class AgileBoardServiceBridge670 implements AgileBoardServiceBridge
{
    /**
     * Fully qualified interface name used as the bundle service key, so it must match the service
     * class name exactly.
     */
    private static final String RAPID_VIEW_SERVICE_NAME = "com.atlassian.greenhopper.service.rapid.view.RapidViewService";
    /**
     * Component name of the manager inside the plugin bundle, used only by the unchecked lookup.
     */
    private static final String RAPID_VIEW_MANAGER_COMPONENT_NAME = "rapidViewManagerImpl";
    /**
     * Error key that both lookups treat as a missing board rather than as a failure.
     */
    private static final String RAPID_VIEW_NOT_FOUND_ERROR_KEY = "gh.rapid.view.error.noview";

    /**
     * Handler for every call made through RapidViewService.
     */
    private final BundleServiceServiceOutcomeHandler rapidViewServiceServiceOutcomeHandler;
    /**
     * Handler for RapidViewManager, used only by getAgileBoardWithoutPermissionCheck.
     */
    private final UnsafeBundleServiceServiceOutcomeHandler rapidViewManagerServiceOutcomeHandler;

    @Autowired
    public AgileBoardServiceBridge670(BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        // The service is found by its interface name rather than by a component name inside the
        // bundle.
        this.rapidViewServiceServiceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider, RAPID_VIEW_SERVICE_NAME);
        // The manager is still found by component name in the plugin bundle, in the same way the
        // 640 bridge finds its service.
        this.rapidViewManagerServiceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", RAPID_VIEW_MANAGER_COMPONENT_NAME);
    }

    @Override
    public AgileBoard createAgileBoard(final ApplicationUser applicationUser, final String name, final Long filterId, final AgileBoard.Type type) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        return rapidViewServiceServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, AgileBoard>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService serviceAccessor)
            {
                // The preset helper returns Object, hence the cast. A null type or an unmapped
                // type throws before the service is called.
                return serviceAccessor.create(ApplicationUsers.toDirectoryUser(applicationUser), name, filterId, (RapidViewPreset)getRapidViewPreset(type));
            }

            @Override
            public AgileBoard getResult(final RapidView responseValue)
            {
                // The type comes from the created view's sprint flag, not from the requested type.
                return new DefaultAgileBoard(responseValue.getId(), responseValue.getName(), responseValue.getSavedFilterId(), getAgileBoardType(responseValue));
            }
        });
    }

    @Override
    public void deleteAgileBoard(final ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // The service's delete method takes a RapidView rather than an id, so a view is built
        // whose only field set here is the board id.
        final RapidView.RapidViewBuilder builder = new RapidView.RapidViewBuilder();
        final RapidView rapidView = builder.id(boardId).build();

        rapidViewServiceServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, Void, Void>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService serviceAccessor)
            {
                // The view is built outside the action and captured by it, so it is created once
                // per delete call.
                return serviceAccessor.delete(ApplicationUsers.toDirectoryUser(applicationUser), rapidView);
            }

            @Override
            public Void getResult(final Void responseValue)
            {
                // The Void outcome carries nothing, so this returns null and the method returns
                // nothing.
                return null;
            }
        });
    }

    @Override
    public Optional<AgileBoard> getAgileBoard(final ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        return rapidViewServiceServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, Optional<AgileBoard>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService serviceAccessor)
            {
                // The user is converted to the directory user type that this service method takes.
                return serviceAccessor.getRapidView(ApplicationUsers.toDirectoryUser(applicationUser), boardId);
            }

            @Override
            public Optional<AgileBoard> getResult(
                    final RapidView rapidView)
            {
                final AgileBoard agileBoard = new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                return Optional.of(agileBoard);
            }

            @Override
            public Optional<AgileBoard> handleErrors(final ServiceOutcome serviceOutcome) throws AgileServiceOutcomeException
            {
                // Only an outcome whose single error is the not-found key maps to absent. Any
                // other error set, including not-found together with other errors, goes to the
                // inherited handling.
                if (hasSingleError(serviceOutcome, RAPID_VIEW_NOT_FOUND_ERROR_KEY))
                {
                    return Optional.absent();
                }
                else
                {
                    return super.handleErrors(serviceOutcome);
                }
            }

        });
    }

    @Override
    public Optional<AgileBoard> getAgileBoardWithoutPermissionCheck(final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // Uses the manager instead of the service. No user is passed, so no user-based check is
        // made at this layer.
        return rapidViewManagerServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewManager, ServiceOutcome, RapidView, Optional<AgileBoard>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewManager serviceAccessor)
            {
                // The manager's get takes only the id and returns a ServiceOutcome, so the same
                // action shape as the service calls fits it.
                return serviceAccessor.get(boardId);
            }

            @Override
            public Optional<AgileBoard> getResult(final RapidView rapidView)
            {
                final AgileBoard agileBoard = new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                return Optional.of(agileBoard);
            }

            @Override
            public Optional<AgileBoard> handleErrors(final ServiceOutcome serviceOutcome) throws AgileServiceOutcomeException
            {
                // Applies the same not-found rule as the user-scoped lookup, here to the manager's
                // outcome.
                if (hasSingleError(serviceOutcome, RAPID_VIEW_NOT_FOUND_ERROR_KEY))
                {
                    return Optional.absent();
                }
                else
                {
                    return super.handleErrors(serviceOutcome);
                }
            }
        });
    }

    @Override
    public List<AgileBoard> findAgileBoards(final ApplicationUser applicationUser, final String query) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        return rapidViewServiceServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, List<RapidView>, List<AgileBoard>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService serviceAccessor)
            {
                // Name search for the given user, with the user converted to the directory user
                // type the service takes.
                return serviceAccessor.findRapidViewsByName(ApplicationUsers.toDirectoryUser(applicationUser), query);
            }

            @Override
            public List<AgileBoard> getResult(final List<RapidView> responseValue)
            {
                // Iterables.transform gives a lazy view, and copying it into a new ArrayList
                // converts every view immediately. The returned list is therefore independent of
                // later changes to the service's list.
                return Lists.newArrayList(Iterables.transform(responseValue, new Function<RapidView, AgileBoard>()
                {
                    @Override
                    public AgileBoard apply(@Nullable final RapidView input)
                    {
                        return new DefaultAgileBoard(input.getId(), input.getName(), input.getSavedFilterId(), getAgileBoardType(input));
                    }
                }));
            }
        });
    }

    /**
     * Maps the bridge's type onto the service preset and returns Object, which callers cast back.
     * Example: SCRUM gives RapidViewPreset.SCRUM. A null type makes the switch throw
     * NullPointerException, and any other constant reaches the default branch and throws
     * IllegalArgumentException.
     */
    private Object getRapidViewPreset(final AgileBoard.Type type)
    {
        switch (type)
        {
            case SCRUM:
                return RapidViewPreset.SCRUM;
            case KANBAN:
                return RapidViewPreset.KANBAN;
            default:
                throw new IllegalArgumentException("Unknown AgileBoard.Type " + type);
        }
    }

    /**
     * A view with sprint support enabled reads as SCRUM and every other view as KANBAN, so only
     * these two types can come back. The argument must be a RapidView, or the cast throws
     * ClassCastException.
     */
    private AgileBoard.Type getAgileBoardType(final Object rapidView)
    {
        return ((RapidView)rapidView).isSprintSupportEnabled() ? AgileBoard.Type.SCRUM : AgileBoard.Type.KANBAN;

    }
}
