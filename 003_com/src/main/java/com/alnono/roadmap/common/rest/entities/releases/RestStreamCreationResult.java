package com.alnono.roadmap.common.rest.entities.releases;

import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.rest.entities.common.ModificationResult;

/**
 * The id and version of a new stream, with the stream itself as data.
 */
public class RestStreamCreationResult extends ModificationResult {

    public RestStreamCreationResult(IStream stream) {
        super(stream);
        setData(new RestStream(stream));
    }
}
