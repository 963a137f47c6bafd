package com.alnono.roadmap.common.data.common;

/**
 * Which estimates are meant: the current ones, the replanning suggestions or the original ones.
 */
public enum DataMode {
    Default, Replanning, Original
}
