/*
 * Turns the varargs OptimizationData handed to an Apache Commons Math linear optimizer into a
 * readable text dump for debug logs. createLogString scans the array once for each of four kinds
 * of item: goal type, objective function, constraint set and non-negativity flag. It takes the
 * first match of each kind, so argument order does not matter and later duplicates are ignored. It
 * formats each with its own helper and prints "?" for any kind that is absent.
 */
package com.alnono.roadmap.scheduling.math.lp;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.util.Arrays;

import org.apache.commons.math3.optim.OptimizationData;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class LpLogging
{

    private static final String UNKNOWN = "?";
    private static final Log LOGGER = Log.with( LpLogging.class );

    /**
     * The string is built only when debug is enabled, because formatting every coefficient of a
     * large constraint set costs time even when nothing is written.
     */
    public static void logDebug( final OptimizationData... data )
    {
        if ( LOGGER.isDebugEnabled() )
        {
            LOGGER.debug( "logging LP" );
            LOGGER.debug( createLogString( data ) );
        }
    }

    /**
     * Layout is goal and objective on the first line, then one line per constraint, then an extra
     * blank line, then the flag. For example, maximize x+2y under x+y<=10 gives "MAX[1.0,
     * 2.0]0.0", "[1.0, 1.0]<=10.0", "", "NonNegative true". An empty array gives "??", "?", "?". A
     * null array throws NullPointerException in the first scan.
     */
    public static String createLogString( final OptimizationData[] data )
    {
        final StringBuilder logString = new StringBuilder();
        logString.append( getGoalTypeString( getGoalType( data ) ) );
        logString.append( getObjectiveString( getLinearObjectiveFunction( data ) ) ).append( "\n" );
        logString.append( getLinearConstraintsString( getLinearConstraints( data ) ) ).append( "\n" );
        logString.append( getNonNegativeString( getNonNegativity( data ) ) );
        return logString.toString();
    }

    private static String getNonNegativeString( final Optional<NonNegativeConstraint> nonNegativity )
    {
        if ( nonNegativity.isPresent() )
        {
            return "NonNegative " + nonNegativity.get().isRestrictedToNonNegative();
        }
        return UNKNOWN;
    }

    /**
     * Returns the first NonNegativeConstraint in the array, or absent if there is none.
     */
    private static Optional<NonNegativeConstraint> getNonNegativity( final OptimizationData[] data )
    {
        for ( OptimizationData optimizationData : data )
        {
            if ( optimizationData instanceof NonNegativeConstraint )
            {
                return Optional.of( (NonNegativeConstraint) optimizationData );
            }

        }
        return Optional.absent();
    }

    private static String getLinearConstraintsString( final Optional<LinearConstraintSet> linearConstraints )
    {
        if ( linearConstraints.isPresent() )
        {
            StringBuilder string = new StringBuilder();
            // Coefficients, relationship and right-hand value are joined with no separator, as in
            // "[1.0, 1.0]<=10.0". A present but empty constraint set yields an empty string rather
            // than "?".
            for ( LinearConstraint linearConstraint : linearConstraints.get().getConstraints() )
            {
                string.append( Arrays.toString( linearConstraint.getCoefficients().toArray() ) )
                        .append( linearConstraint.getRelationship() )
                        .append( linearConstraint.getValue() )
                        .append( "\n" );
            }
            return string.toString();
        }
        return UNKNOWN;
    }

    private static Optional<LinearConstraintSet> getLinearConstraints( final OptimizationData... data )
    {
        for ( OptimizationData optimizationData : data )
        {
            if ( optimizationData instanceof LinearConstraintSet )
            {
                return Optional.of( (LinearConstraintSet) optimizationData );
            }

        }
        return Optional.absent();
    }

    /**
     * The constant term is appended directly after the bracketed coefficients, so [3.0, 4.0] with
     * constant 5.0 prints as "[3.0, 4.0]5.0".
     */
    private static String getObjectiveString( final Optional<LinearObjectiveFunction> linearObjectiveFunction )
    {
        if ( linearObjectiveFunction.isPresent() )
        {
            return Arrays.toString( linearObjectiveFunction.get().getCoefficients().toArray() )
                    + linearObjectiveFunction.get().getConstantTerm();
        }
        return UNKNOWN;
    }

    private static Optional<LinearObjectiveFunction> getLinearObjectiveFunction( final OptimizationData... data )
    {
        for ( OptimizationData optimizationData : data )
        {
            if ( optimizationData instanceof LinearObjectiveFunction )
            {
                return Optional.of( (LinearObjectiveFunction) optimizationData );
            }

        }
        return Optional.absent();
    }

    private static String getGoalTypeString( final Optional<GoalType> goalType )
    {
        if ( goalType.isPresent() )
        {
            // GoalType has only MAXIMIZE and MINIMIZE, so every goal that is not MAXIMIZE is
            // printed as MIN.
            if ( goalType.get().equals( GoalType.MAXIMIZE ) )
            {
                return "MAX";
            }
            else
            {
                return "MIN";
            }
        }
        return UNKNOWN;
    }

    private static Optional<GoalType> getGoalType( final OptimizationData... data )
    {
        for ( OptimizationData optimizationData : data )
        {
            if ( optimizationData instanceof GoalType )
            {
                return Optional.of( (GoalType) optimizationData );
            }
        }
        return Optional.absent();
    }

}
