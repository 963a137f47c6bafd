/*
 * Stage contract combining identity, resource types and sort order with an index and a deprecated
 * default percentage.
 */
package com.alnono.roadmap.scheduling.data.processing;

import com.alnono.roadmap.scheduling.data.IHasResourceTypes;
import com.alnono.roadmap.scheduling.data.ISortable;
import com.alnono.util.IIdentifiable;

public interface IProcessingStage extends IIdentifiable, IHasResourceTypes, ISortable {

	@Deprecated
	float getDefaultPercentage();

	int getIndex();
}
