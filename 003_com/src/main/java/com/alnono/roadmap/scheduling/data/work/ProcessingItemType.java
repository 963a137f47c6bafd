package com.alnono.roadmap.scheduling.data.work;

/**
 * The kind of a processing item: an activity set (story with stage activities) or an unstructured item (epic).
 */
public enum ProcessingItemType {
    ActivitySet, Unstructured
}
