package com.alnono.roadmap.common.stats;

/**
 * The unit of a measured value.
 */
public enum Unit {
    Ms
}
