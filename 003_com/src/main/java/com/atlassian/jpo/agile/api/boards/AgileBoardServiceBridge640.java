/*
 * Routes agile board operations to the agile plugin's RapidViewService, which one handler reaches
 * by component name inside the plugin bundle. Each public method builds an anonymous action: its
 * getServiceOutcome makes the service call, and its getResult turns the returned RapidView values
 * into DefaultAgileBoard objects. The two lookup methods also override handleErrors so that a lone
 * not-found error becomes an empty Optional. Board types are converted both ways by two private
 * helpers: a requested type becomes a RapidViewPreset, and a returned view becomes SCRUM or KANBAN
 * according to its sprint support flag.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.greenhopper.web.rapid.view.RapidViewPreset;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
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
 * The version annotation limits this bridge to host versions below 6.7.0, and the 670 bridge takes
 * over from 6.7.0.
 */
@SuppressWarnings("unused")
@Component("com.atlassian.jpo.agile.api.boards.AgileBoardServiceBridge640")
@SupportedVersions(maxExclusive = "6.7.0")
public class AgileBoardServiceBridge640 implements AgileBoardServiceBridge
{
    /**
     * Component name looked up inside the plugin bundle to obtain the RapidViewService.
     */
    private static final String RAPID_VIEW_SERVICE_COMPONENT_NAME = "rapidViewServiceImpl";
    /**
     * Error key that the two lookups treat as a missing board rather than as a failure.
     */
    private static final String RAPID_VIEW_NOT_FOUND_ERROR_KEY = "gh.rapid.view.error.noview";

    /**
     * The only route to the service, set once in the constructor and shared by every public
     * method.
     */
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileBoardServiceBridge640(BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        // Binds the handler to the plugin key and component name, so the service is reached
        // through the accessor provider rather than injected directly.
        this.serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", RAPID_VIEW_SERVICE_COMPONENT_NAME);
    }

    @Override
    public void deleteAgileBoard(final ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, Void, Void>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService serviceAccessor)
            {
                // Deletes by raw id, passing the user converted to the directory user type that
                // this service method takes.
                return serviceAccessor.delete(ApplicationUsers.toDirectoryUser(applicationUser), boardId);
            }

            @Override
            public Void getResult(final Void responseValue)
            {
                // The outcome carries no value, so the Void argument is passed straight through
                // and the caller gets nothing back.
                return responseValue;
            }
        });
    }

    @Override
    public AgileBoard createAgileBoard(final ApplicationUser applicationUser, final String name, final Long filterId, final AgileBoard.Type type) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, AgileBoard>()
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
                // The type is read back from the created view's sprint flag, not copied from the
                // requested type.
                return new DefaultAgileBoard(responseValue.getId(), responseValue.getName(), responseValue.getSavedFilterId(), getAgileBoardType(responseValue));
            }
        });
    }

    @Override
    public Optional<AgileBoard> getAgileBoard(final ApplicationUser applicationUser, final long boardID) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, Optional<AgileBoard>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService serviceAccessor)
            {
                return serviceAccessor.getRapidView(ApplicationUsers.toDirectoryUser(applicationUser), boardID);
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
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, Optional<AgileBoard>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService serviceAccessor)
            {
                // This lookup takes no user and uses the service's override-security call, so no
                // user-based check is made here.
                return serviceAccessor.getRapidViewOverrideSecurity(boardId);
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
                // Applies the same not-found rule as the user-scoped lookup.
                if (this.hasSingleError(serviceOutcome, RAPID_VIEW_NOT_FOUND_ERROR_KEY))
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
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, List<RapidView>, List<AgileBoard>>()
        {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService serviceAccessor)
            {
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
     * Example: KANBAN gives RapidViewPreset.KANBAN. A null type makes the switch throw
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
