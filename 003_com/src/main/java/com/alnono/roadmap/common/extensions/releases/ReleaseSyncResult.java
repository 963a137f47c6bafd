package com.alnono.roadmap.common.extensions.releases;

import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;

import java.util.List;

/**
 * The problems found while writing a release to its host versions; empty when all went well.
 */
public interface ReleaseSyncResult {

    List<ViolationMessage> getViolationMessages();
}
