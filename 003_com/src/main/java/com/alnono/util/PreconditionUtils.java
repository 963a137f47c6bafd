package com.alnono.util;

import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

public final class PreconditionUtils {

    private PreconditionUtils() {
    }

    /**
     * Passes null through; a value must not be negative.
     */
    @Nullable
    public static Integer checkArgumentNullableNonNegative(@Nullable Integer value) {
        Preconditions.checkArgument(value == null || value >= 0, "value must not be negative: %s", value);
        return value;
    }
}
