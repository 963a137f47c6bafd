package com.atlassian.jpo.scenario.data;

import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

/**
 * A change a plan makes to one field of an item: none, back to the original (deleted), or a new
 * value (changed; an absent value clears the field).
 */
public final class ScenarioField<T>
{
    private final boolean changed;
    private final boolean deleted;
    private final Optional<T> value;

    private ScenarioField(final boolean changed, final boolean deleted, final Optional<T> value)
    {
        this.changed = changed;
        this.deleted = deleted;
        this.value = value;
    }

    public static <T> ScenarioField<T> createUnchanged()
    {
        return new ScenarioField<T>(false, false, Optional.<T>absent());
    }

    public static <T> ScenarioField<T> createDeleted()
    {
        return new ScenarioField<T>(false, true, Optional.<T>absent());
    }

    public static <T> ScenarioField<T> createChanged(final Optional<T> value) throws DataValidationException
    {
        return new ScenarioField<T>(true, false, Validation.notNull(value));
    }

    public boolean isChanged()
    {
        return changed;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    public Optional<T> getValue()
    {
        return value;
    }
}
