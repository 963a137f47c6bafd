package com.alnono.roadmap.scheduling.algo.construct;

/**
 * The state of a release while scheduling: no start known yet, items strictly assigned to it still open, only
 * optional items left, or nothing to do in it.
 */
enum EpisodeState {
    NotStarted, Strictly, Optionals, Empty
}
