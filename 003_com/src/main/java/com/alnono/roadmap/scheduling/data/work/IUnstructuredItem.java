package com.alnono.roadmap.scheduling.data.work;

/**
 * A processing item whose stage work is scheduled over several slots without activity structure (an epic).
 */
public interface IUnstructuredItem extends IProcessingItem {
}
