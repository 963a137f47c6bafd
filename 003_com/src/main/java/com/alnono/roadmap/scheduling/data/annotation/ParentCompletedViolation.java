package com.alnono.roadmap.scheduling.data.annotation;

/**
 * Represents the violation that a child item was excluded because the parent item has already been completed.
 * 
 */

public class ParentCompletedViolation extends AbstractViolation
{

    /**
     * itemId is the excluded child item. It is reported with code "completed-parent".
     */
    public ParentCompletedViolation(String itemId)
    {
        super(itemId);
    }

    @Override
    public ViolationType getViolationType()
    {
        return ViolationType.CompletedParent;
    }

}
