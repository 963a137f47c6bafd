/*
 * Looks up agile boards for the current Jira user and turns them into this module's board values,
 * or into the JQL of a board's saved filter. Both methods first get the agile bridge from its
 * proxy, then call it with the user from the authentication context. Errors are mapped to
 * environment exceptions. The agile-unavailable case gets its own subtype, and every other
 * exception becomes a generic environment service exception with the cause kept.
 */
package com.atlassian.jpo.env.boards;

import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.boards.AgileBoardServiceBridge;
import com.atlassian.jpo.agile.api.boards.AgileBoardServiceBridgeProxy;
import com.atlassian.jpo.env.EnvironmentAgileNotAvailableException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.List;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * JIRA implementation for {@link EnvironmentAgileBoardService}.
 *
 */
@Component
@ExportAsService
public class JiraAgileBoardService implements EnvironmentAgileBoardService {

    private final JiraAuthenticationContext authenticationContext;
    private final AgileBoardServiceBridgeProxy agileBoardServiceBridgeProxy;
    private final SearchRequestService searchRequestService;

    @Autowired
    public JiraAgileBoardService(final JiraAuthenticationContext authenticationContext,
                                 final AgileBoardServiceBridgeProxy agileBoardServiceBridgeProxy,
                                 final SearchRequestService searchRequestService) {
        this.authenticationContext = authenticationContext;
        this.agileBoardServiceBridgeProxy = agileBoardServiceBridgeProxy;
        this.searchRequestService = searchRequestService;
    }

    @Override
    public List<AgileBoard> getAgileBoards(final String queryString) throws EnvironmentServiceException {
        try {
            // The bridge is fetched on every call rather than held in a field. An
            // AgileNotAvailableException from here or from the bridge call is translated by the
            // first catch below.
            final AgileBoardServiceBridge agileBoardServiceBridge = agileBoardServiceBridgeProxy.get();
            List<com.atlassian.jpo.agile.api.boards.AgileBoard> agileBoards = agileBoardServiceBridge.findAgileBoards(authenticationContext.getUser(), queryString);
            // The transform is lazy, so copying into an immutable list forces it to run inside
            // this try. Any failure while mapping is then caught below, and the caller gets a
            // fixed list of id and title pairs.
            return ImmutableList.copyOf(Iterables.transform(agileBoards, new Function<com.atlassian.jpo.agile.api.boards.AgileBoard, AgileBoard>() {

                @Override
                public AgileBoard apply(@Nullable com.atlassian.jpo.agile.api.boards.AgileBoard agileBoard) {
                    return new JiraAgileBoard(agileBoard.getId(), agileBoard.getTitle());
                }

            }));
        } catch (AgileNotAvailableException e) {
            // This catch is kept apart from the generic one so callers can tell missing agile
            // support from other failures.
            throw new EnvironmentAgileNotAvailableException(e);
        } catch (Exception e) {
            // Any other failure, including runtime exceptions, is wrapped with its cause.
            throw new EnvironmentServiceException(e);
        }
    }

    @Override
    public Optional<String> getAgileBoardJql(final long boardId) throws EnvironmentServiceException {
        try {
            AgileBoardServiceBridge agileBoardServiceBridge = agileBoardServiceBridgeProxy.get();
            Optional<com.atlassian.jpo.agile.api.boards.AgileBoard> board = agileBoardServiceBridge.getAgileBoard(authenticationContext.getUser(), boardId);
            if (!board.isPresent()) {
                // A board the bridge does not return gives absent rather than an exception.
                return Optional.absent();
            }
            final Long filterId = board.get().getFilterId();
            // The board's filter id is resolved through Jira's filter service, using a service
            // context for the same user. The filter's query string is then returned as the board's
            // JQL.
            final SearchRequest searchRequest = searchRequestService.getFilter(new JiraServiceContextImpl(authenticationContext.getUser()), filterId);
            return Optional.of(searchRequest.getQuery().getQueryString());
        } catch (AgileNotAvailableException e) {
            throw new EnvironmentAgileNotAvailableException(e);
        } catch (Exception e) {
            throw new EnvironmentServiceException(e);
        }
    }
}
