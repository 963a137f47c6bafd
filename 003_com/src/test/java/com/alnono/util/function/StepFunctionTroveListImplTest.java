package com.alnono.util.function;

import com.google.common.base.Optional;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The eligible-work rule of the unstructured scheduler: a stage's demand becomes eligible from the
 * lower time bound on, and done work lowers it over the given steps only.
 */
public class StepFunctionTroveListImplTest {

    @Test
    public void demandIsEligibleFromLowerBoundAndDoneWorkLowersItOverItsInterval() {
        StepFunctionTroveListImpl eligible = new StepFunctionTroveListImpl(10f);
        eligible.add(new IntegerInterval(0, 4), -10f);

        assertEquals(0f, eligible.getAt(4), 0f);
        assertEquals(Optional.of(5), eligible.getXWhereYGeq(9.99f, 0));

        eligible.add(new IntegerInterval(0, 20), -4f);

        assertEquals(6f, eligible.getAt(5), 0f);
        assertEquals(6f, eligible.getAt(20), 0f);
        // past the changed steps the initial demand still holds
        assertEquals(10f, eligible.getAt(21), 0f);
        assertEquals(Optional.of(21), eligible.getXWhereYGeq(7f, 0));
        assertEquals(Optional.<Integer>absent(), eligible.getXWhereYGeq(10.5f, 0));
    }

    @Test
    public void emptyIntervalChangesNothing() {
        IntegerInterval beforeLowerBoundZero = new IntegerInterval(0, -1);
        StepFunctionTroveListImpl eligible = new StepFunctionTroveListImpl(3f);
        eligible.add(beforeLowerBoundZero, -3f);

        assertEquals(0, beforeLowerBoundZero.getLength());
        assertEquals(Optional.of(0), eligible.getXWhereYGeq(3f, 0));
        assertEquals(Optional.<IIntegerInterval>absent(),
                new IntegerInterval(0, 4).getOverlappingInterval(new IntegerInterval(5, 9)));
    }
}
