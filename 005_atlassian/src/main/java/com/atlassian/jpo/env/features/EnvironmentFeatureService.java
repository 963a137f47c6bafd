/*
 * Contract exposing two boolean feature switches: showing a menu entry and anonymizing the
 * timeline.
 */
package com.atlassian.jpo.env.features;

public interface EnvironmentFeatureService {

    boolean isShowMenuEntry();

    boolean isTimelineAnonymized();
}
