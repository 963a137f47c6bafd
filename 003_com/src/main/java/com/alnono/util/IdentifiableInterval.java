package com.alnono.util;

import com.alnono.util.function.IIntegerInterval;

/**
 * An integer interval that carries the id of what it stands for, e.g. a sprint.
 */
public interface IdentifiableInterval extends IIntegerInterval, IIdentifiable {
}
