/*
 * Immutable metric pairing an id with an elapsed time in milliseconds, always reported with unit
 * Ms. The factory method derives that time from a start timestamp.
 */
package com.alnono.roadmap.common.stats;

import com.google.common.base.Preconditions;

import javax.annotation.concurrent.Immutable;

@Immutable
public class RuntimeMsMetric implements MonitorMetric<Long> {

	private final String id;
	private final long duration;

	public RuntimeMsMetric(String id, long duration) {

		this.id = id;
		this.duration = duration;
	}

	public String getId() {
		return this.id;
	}

	public Long getValue() {
		return this.duration;
	}

	public Unit getUnit() {
		return Unit.Ms;
	}

	/**
	 * For example, with startMs 1000 and a current time of 1250 the duration is 250. A null id
	 * throws NullPointerException here, although the public constructor accepts it.
	 */
	static RuntimeMsMetric create(String id, long startMs) {

		return new RuntimeMsMetric(Preconditions.checkNotNull(id), System.currentTimeMillis() - startMs);
	}
}
