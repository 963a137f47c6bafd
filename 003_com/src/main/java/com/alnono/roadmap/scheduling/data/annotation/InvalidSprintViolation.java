package com.alnono.roadmap.scheduling.data.annotation;

/**
 * Represents a violation which is related to an invalid sprint.
 * 
 */

public class InvalidSprintViolation implements IScheduleViolation
{

    private final String id;

    /**
     * Unlike the other violations, this one keeps its own id. The id is not checked for null.
     */
    public InvalidSprintViolation(String id)
    {
        this.id = id;
    }

    @Override
    public ViolationType getViolationType()
    {
        return ViolationType.InvalidSprint;
    }

    @Override
    public String getId()
    {
        return id;
    }

}
