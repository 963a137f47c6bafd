/*
 * Static helpers for the data generator. One finds a titled element by exact title; the other
 * flattens the releases of streams into one list in stream order.
 */
package com.alnono.roadmap.common.data.generator;

import com.alnono.roadmap.common.data.entities.common.ITitled;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

public final class GeneratorUtils {

    private GeneratorUtils() {
    }

    /**
     * The first element with the title.
     */
    public static <T extends ITitled> Optional<T> tryFindWithTitle(String title, Iterable<T> elements) {
        for (T element : elements) {
            // The call is made on the searched title, so a null title throws a
            // NullPointerException. An element with a null title never matches, and the first
            // match in iteration order wins.
            if (title.equals(element.getTitle())) {
                return Optional.of(element);
            }
        }
        return Optional.absent();
    }

    /**
     * The releases of all the streams, each stream's later release after its dated ones.
     */
    public static List<IRelease> getReleases(List<IStream> streams) {
        List<IRelease> releases = Lists.newArrayList();
        for (IStream stream : streams) {
            releases.addAll(stream.getReleases());
            // A stream without a later release adds only its dated releases; an empty stream list
            // gives an empty list.
            if (stream.getLaterRelease() != null) {
                releases.add(stream.getLaterRelease());
            }
        }
        return releases;
    }
}
