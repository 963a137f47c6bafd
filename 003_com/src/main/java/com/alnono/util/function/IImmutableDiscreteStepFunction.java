package com.alnono.util.function;

/**
 * A value per integer step.
 */
public interface IImmutableDiscreteStepFunction {

    float getAt(int x);
}
