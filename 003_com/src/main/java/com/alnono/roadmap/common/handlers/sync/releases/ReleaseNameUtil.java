/*
 * Builds a release's display name: the plain title, or, for a release flagged as a later release
 * with a stream, the title followed by the stream's short name in parentheses, falling back to the
 * stream title when the short name is null or empty.
 */
package com.alnono.roadmap.common.handlers.sync.releases;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;

/**
 * A small procedure to determine a release name.
 */
public class ReleaseNameUtil {

    public static String getReleaseName(IRelease release, IStream stream) {
        // A null flag counts as false, so such a release never gets a suffix.
        boolean isLaterRelease = release.getIsLaterRelease() != null && release.getIsLaterRelease();
        if (isLaterRelease && stream != null) {
            Optional<String> streamSuffix;
            if (stream.getShortName() != null && !stream.getShortName().isEmpty()) {
                streamSuffix = Optional.fromNullable(stream.getShortName());
            } else if (stream.getTitle() != null && !stream.getTitle().isEmpty()) {
                streamSuffix = Optional.fromNullable(stream.getTitle());
            } else {
                streamSuffix = Optional.absent();
            }

            if (streamSuffix.isPresent()) {
                // For example, title "2.0" with stream short name "Core" gives "2.0 (Core)"; with
                // no usable stream label, the plain title is returned.
                return release.getTitle() + " (" + streamSuffix.get() + ")";
            }
        }

        return release.getTitle();
    }
}
