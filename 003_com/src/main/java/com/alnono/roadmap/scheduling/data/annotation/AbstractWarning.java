/*
 * Base of warnings tied to one work item. Equality, hash and text are built from the item id and
 * from the warning type that each subclass reports.
 */
package com.alnono.roadmap.scheduling.data.annotation;

import com.google.common.base.Preconditions;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A warning on one work item; equal by type and item id.
 */
public abstract class AbstractWarning implements IScheduleWarning {
    private final String workItemId;

    protected AbstractWarning(String workItemId) {
        // A null id fails here with a NullPointerException, so equals and hashCode never see null.
        this.workItemId = Preconditions.checkNotNull(workItemId, "work item id must not be null");
    }

    @Override
    public String getId() {
        return workItemId;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getWarningType()).append(workItemId).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Classes must match exactly, so subclasses with the same item id are never equal; within
        // one class only the id is compared.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        AbstractWarning other = (AbstractWarning) obj;
        return new EqualsBuilder().append(workItemId, other.workItemId).isEquals();
    }

    @Override
    public String toString() {
        return getWarningType() + " [" + workItemId + "]";
    }
}
