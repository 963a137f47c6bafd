/*
 * Carries out board create, lookup, search and delete against the Agile plugin's RapidViewService
 * and turns each RapidView it gets back into a DefaultAgileBoard. Every public method hands an
 * anonymous ServiceOutcomeHandlerAction to the single serviceOutcomeHandler: getServiceOutcome
 * makes the service call, getResult maps the value of a successful outcome, and getAgileBoard also
 * overrides handleErrors to turn one specific error into an empty result. Each call converts the
 * ApplicationUser to a directory user first, and the board type is read from the view's sprint
 * support flag.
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
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Board bridge for Agile versions below 6.7.0. The RapidViewService is looked up by its bean name
 * inside the Agile plugin and works with directory users.
 */
@Component("com.atlassian.jpo.agile.api.boards.AgileBoardServiceBridge640")
@SupportedVersions(maxExclusive = "6.7.0")
public class AgileBoardServiceBridge640 implements AgileBoardServiceBridge {

    /**
     * Error key that getAgileBoard treats as a missing board instead of a failure.
     */
    private final static String RAPID_VIEW_NOT_FOUND_ERROR_KEY = "gh.rapid.view.error.noview";

    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;
    @Autowired
    public AgileBoardServiceBridge640(BundleContext bundleContext) {
        // The handler gets the plugin key and the bean name rapidViewServiceImpl, and is shared by
        // all four methods.
        serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleContext,
                "com.pyxis.greenhopper.jira",
                "rapidViewServiceImpl"
        );
    }
    @Override
    public void deleteAgileBoard(final ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException {

        // Delete has no value to map, so getResult passes the Void through and the method returns
        // nothing; handleErrors is not overridden, so any error outcome gets the handler's default
        // handling.
        serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, Void, Void>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                return service.delete(ApplicationUsers.toDirectoryUser(applicationUser), boardId);
            }

            @Override
            public Void getResult(Void outcome) {
                return outcome;
            }
        });

    }


    @Override
    public AgileBoard createAgileBoard(final ApplicationUser applicationUser, final String name, final Long filterId, final AgileBoard.Type type) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // The returned board's type is read back from the created view rather than copied from the
        // type argument.
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, AgileBoard>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                // getRapidViewPreset returns Object, hence the cast; a type other than SCRUM or
                // KANBAN throws IllegalArgumentException before the service is called.
                return service.create(ApplicationUsers.toDirectoryUser(applicationUser), name, filterId, (RapidViewPreset) getRapidViewPreset(type));
            }

            @Override
            public AgileBoard getResult(RapidView rapidView) {
                return new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
            }
        });
    }
    /**
     * Returns an absent board when the only error reported is that the board does not exist.
     */
    @Override
    public Optional<AgileBoard> getAgileBoard(final ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, Optional<AgileBoard>>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService s) {
                return s.getRapidView(ApplicationUsers.toDirectoryUser(applicationUser), boardId);
            }

            @Override
            public Optional<AgileBoard> getResult(RapidView rapidView) {
                AgileBoard agileBoard = new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                return Optional.of(agileBoard);
            }

            // Example: an outcome whose only error is gh.rapid.view.error.noview gives
            // Optional.absent(); that key together with any other error, or any different key,
            // goes to super's default handling.
            @Override
            public Optional<AgileBoard> handleErrors(ServiceOutcome errors) throws AgileServiceOutcomeException {
                if (hasSingleError(errors, RAPID_VIEW_NOT_FOUND_ERROR_KEY)) {
                    return Optional.absent();
                }
                return super.handleErrors(errors);
            }
        });
    }



    @Override
    public List<AgileBoard> findAgileBoards(final ApplicationUser applicationUser, final String query) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // findRapidViewsByName gets the raw query and every view it returns is mapped; no paging
        // is applied.
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, List<RapidView>, List<AgileBoard>>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                return service.findRapidViewsByName(ApplicationUsers.toDirectoryUser(applicationUser), query);
            }

            @Override
            public List<AgileBoard> getResult(List<RapidView> rapidViews) {
                // Iterables.transform is a lazy view, so copying it into a new ArrayList runs the
                // mapping once and returns an independent list.
                return Lists.newArrayList(Iterables.transform(rapidViews, new Function<RapidView, AgileBoard>() {
                    @Override
                    public AgileBoard apply(@Nullable RapidView rapidView) {
                        return new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                    }
                }));
            }
        });
    }


    /**
     * Maps SCRUM and KANBAN to the matching preset; any other constant throws
     * IllegalArgumentException, and a null type makes the switch throw NullPointerException.
     */
    private Object getRapidViewPreset(AgileBoard.Type type) {
        switch (type) {
            case SCRUM:
                return RapidViewPreset.SCRUM;
            case KANBAN:
                return RapidViewPreset.KANBAN;
            default:
                throw new IllegalArgumentException("Unknown AgileBoard.Type " + type);
        }
    }

    private AgileBoard.Type getAgileBoardType(Object rapidView) {
        // A view with sprint support becomes SCRUM and any other becomes KANBAN, so no view is
        // rejected; the Object parameter is cast back to RapidView.
        return ((RapidView) rapidView).isSprintSupportEnabled() ? AgileBoard.Type.SCRUM : AgileBoard.Type.KANBAN;
    }

}
