package com.alnono.roadmap.scheduling.data.annotation;

/**
 * Violation reported as ComplexityViolation, whose code string is "calculation-complexity".
 */
public class ComplexityViolation extends AbstractViolation
{

    /**
     * Creates a new complexity violation.
     * 
     * @param workItemId - id of the belonging schedule item
     */
    public ComplexityViolation(String workItemId)
    {
        super(workItemId);
    }

    @Override
    public ViolationType getViolationType()
    {
        return ViolationType.ComplexityViolation;
    }

}
