/*
 * Bundles a result with the sets of schedule violations and warnings found for it. The Builder
 * collects warnings and pairs them with the result when build is called.
 */
package com.alnono.roadmap.scheduling.data.annotation;

import com.google.common.collect.Sets;
import java.util.Collections;
import java.util.Set;

/**
 * A result together with the violations and warnings found while computing it.
 */
public class AnnotatedResult<T> {
    private final T result;
    private final Set<IScheduleViolation> violations;
    private final Set<IScheduleWarning> warnings;

    AnnotatedResult(T result, Set<IScheduleViolation> violations, Set<IScheduleWarning> warnings) {
        this.result = result;
        // Read-only views, so callers of the getters cannot add or remove entries.
        this.violations = Collections.unmodifiableSet(violations);
        this.warnings = Collections.unmodifiableSet(warnings);
    }

    public T getResult() {
        return result;
    }

    public Set<IScheduleViolation> getViolations() {
        return violations;
    }

    public Set<IScheduleWarning> getWarnings() {
        return warnings;
    }

    @Override
    public String toString() {
        return "AnnotatedResult [result=" + result + ", violations=" + violations + ", warnings=" + warnings + "]";
    }

    public static class Builder<T> {
        private final Set<IScheduleViolation> violations = Sets.newHashSet();
        private final Set<IScheduleWarning> warnings = Sets.newHashSet();

        public Builder<T> addWarning(IScheduleWarning warning) {
            // Warnings are kept in a set, so adding one that is equal to a kept warning has no
            // effect.
            warnings.add(warning);
            return this;
        }

        public AnnotatedResult<T> build(T result) {
            // Copies the sets, so the builder can keep collecting and build again without changing
            // results it already built.
            return new AnnotatedResult<T>(result, Sets.newHashSet(violations), Sets.newHashSet(warnings));
        }
    }
}
