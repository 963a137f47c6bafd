/*
 * Exported public service (@ExportAsService) that adapts the rm.teams TeamService API to the
 * internal TeamService. Each method builds the internal request object and delegates.
 * DataValidationException and PersistenceException are rewrapped in TeamManagementException, so
 * callers see only the API's checked exception.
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

@Component("com.atlassian.jpo.team.api.DefaultTeamService")
@ExportAsService
public class DefaultTeamService implements TeamService
{
    /**
     * Fully qualified because the simple name TeamService here refers to the imported API
     * interface.
     */
    private final com.atlassian.jpo.team.TeamService internalTeamService;

    @Autowired
    public DefaultTeamService(com.atlassian.jpo.team.TeamService internalTeamService)
    {
        this.internalTeamService = internalTeamService;
    }

    @Override
    public long createTeam(String title, boolean shareable) throws TeamManagementException
    {
        try
        {
            // The builder leaves the avatar absent. A null title fails at build with
            // DataValidationException, which is rewrapped below.
            TeamDescription creationRequest = new DefaultTeamDescription.Builder(title).setShareable(shareable).build();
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

    @Override
    public boolean deleteTeam(long id) throws TeamManagementException
    {
        try
        {
            // EntityRequest.create can throw DataValidationException, hence the extra catch.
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

    @Override
    public Map<Long, DeepTeam> getDeepTeams(Set<Long> ids) throws TeamManagementException
    {
        try
        {
            // The ImmutableMap is returned through the wider Map type. Only PersistenceException
            // can arise here.
            return internalTeamService.getDeepTeams(ids);
        }
        catch (PersistenceException e)
        {
            throw new TeamManagementException(e);
        }
    }
}
