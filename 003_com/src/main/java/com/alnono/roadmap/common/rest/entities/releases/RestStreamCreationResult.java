package com.alnono.roadmap.common.rest.entities.releases;

import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.rest.entities.common.ModificationResult;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The id and version of a new stream, with the stream itself as data.
 */
@XmlRootElement
public class RestStreamCreationResult extends ModificationResult {

    public RestStreamCreationResult() {
    }

    public RestStreamCreationResult(IStream stream) {
        super(stream);
        setData(new RestStream(stream));
    }
}
