package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.util.function.IIntegerInterval;

/**
 * Something that is active over an interval of time steps.
 */
public interface ITemporarlyActive extends IIntegerInterval {
}
