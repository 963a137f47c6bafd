/*
 * Adapts the exported team API to the internal team service. Each method builds the internal
 * request, delegates the call and wraps the checked validation and persistence exceptions in
 * TeamManagementException, so API callers only ever handle that exception type.
 */
package com.atlassian.jpo.team.api;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.team.data.DefaultTeamDescription;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.rm.teams.api.common.TeamManagementException;
import com.atlassian.rm.teams.api.team.DeepTeam;
import com.atlassian.rm.teams.api.team.TeamDescription;
import com.atlassian.rm.teams.api.team.TeamService;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.team.api.DefaultTeamService")
@ExportAsService
public class DefaultTeamService implements TeamService
{
    // Fully qualified because its simple name clashes with the exported TeamService interface this
    // class implements; every call is delegated to it.
    private final com.atlassian.jpo.team.TeamService internalTeamService;

    @Autowired
    public DefaultTeamService(com.atlassian.jpo.team.TeamService internalTeamService)
    {
        this.internalTeamService = internalTeamService;
    }

    public long createTeam(final String title, final boolean shareable) throws TeamManagementException
    {
        try
        {
            // Only title and shareable are set, so the avatar keeps the builder default of absent;
            // a null title is rejected inside build with a DataValidationException, which the
            // first catch converts.
            final TeamDescription creationRequest = new DefaultTeamDescription.Builder(title)
                    .setShareable(shareable)
                    .build();

            return internalTeamService.createTeam(creationRequest);
        }
        catch (DataValidationException e)
        {
            throw new TeamManagementException(e);
        }
        catch (PersistenceException e)
        {
            throw new TeamManagementException(e);
        }
    }

    public boolean deleteTeam(long id) throws TeamManagementException {
        try
        {
            // The raw id is wrapped in an EntityRequest because that is what the internal delete
            // takes; its boolean result is passed back unchanged.
            return internalTeamService.deleteTeam(EntityRequest.create(id));
        }
        catch (DataValidationException e)
        {
            throw new TeamManagementException(e);
        }
        catch (PersistenceException e)
        {
            throw new TeamManagementException(e);
        }
    }

    public Map<Long, DeepTeam> getDeepTeams(final Set<Long> ids) throws TeamManagementException
    {
        try
        {
            // Only PersistenceException is caught here, because the internal lookup declares no
            // validation failure.
            return internalTeamService.getDeepTeams(ids);
        }
        catch (PersistenceException e)
        {
            throw new TeamManagementException(e);
        }
    }
}
