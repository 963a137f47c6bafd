package com.alnono.roadmap.scheduling.data.annotation;

/**
 * Represents the violation that the work item is assigned to resources of an external team.
 * 
 */

public class ExternalTeamViolation extends AbstractViolation
{

    /**
     * The id is that of the work item; the violation is reported with code "external-team".
     */
    public ExternalTeamViolation(String workItemId)
    {
        super(workItemId);
    }

    @Override
    public ViolationType getViolationType()
    {
        return ViolationType.ExternalTeam;
    }

}
