/*
 * Maps extension link keys of the form "jira-issue-stage-<number>" to stages: the number after the
 * prefix is parsed out of the key and matched against the string id of each stage in a supplied
 * list.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.skills.IStage;

import java.util.List;

import javax.annotation.Nullable;

public class LinkUtils {

    /**
     * The parsed number is turned back into a string before the comparison, so key
     * "jira-issue-stage-12" matches stage id "12" but not "012"; Iterables.find throws
     * NoSuchElementException when no stage matches.
     */
    public static Optional<IStage> getStageFromLink(IExtensionLink link, List<IStage> stages) {
        final Optional<Integer> stageId = getStageIdFromLink(link.getExtensionKey());
        if (!stageId.isPresent()) {
            return Optional.absent();
        }

        IStage stage = Iterables.find(stages, new Predicate<IStage>() {

            @Override
            public boolean apply(@Nullable IStage stage) {
                return stage != null && String.valueOf(stageId.get()).equals(stage.getId());
            }
        });

        return Optional.of(stage);

    }

    /**
     * Keys without the prefix give absent; a prefixed key whose remainder is not an integer makes
     * parseInt throw NumberFormatException.
     */
    public static Optional<Integer> getStageIdFromLink(String extensionKey) {
        if (!extensionKey.startsWith("jira-issue-stage-")) {
            return Optional.absent();
        }

        return Optional.of(Integer.parseInt(extensionKey.replace("jira-issue-stage-", "").trim()));
    }

}
