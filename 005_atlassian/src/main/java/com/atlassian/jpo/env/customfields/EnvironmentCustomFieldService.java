/*
 * Reports the numeric ids of the epic link, story point and LexoRank fields, each wrapped in
 * Optional so a missing field can be absent.
 */
package com.atlassian.jpo.env.customfields;

import com.google.common.base.Optional;

public interface EnvironmentCustomFieldService {

    Optional<Long> getEpicLinkFieldId();

    Optional<Long> getStoryPointFieldId();

    Optional<Long> getLexoRankFieldId();

}
