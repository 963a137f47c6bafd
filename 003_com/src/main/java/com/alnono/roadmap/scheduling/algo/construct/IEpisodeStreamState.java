package com.alnono.roadmap.scheduling.algo.construct;

/**
 * The release states of one stream.
 */
interface IEpisodeStreamState {
    void setFinishedItemWithId(String itemId, int end, String episodeId);

    void setFailForItemIdEpisodeId(String itemId, String episodeId);

    IEpisodeState getEpisodeState(String episodeId);
}
