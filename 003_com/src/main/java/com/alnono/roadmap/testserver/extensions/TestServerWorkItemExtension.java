/*
 * Supplies a work item extension for the test server whose search ignores its request and answers
 * with 30 issues built from random text. Link data lookups answer null for every link, and the
 * sync, issue creation and link creation calls return null. Random text is drawn from one
 * 62-character alphabet, built once when the class loads and shared by every generated issue.
 */
package com.alnono.roadmap.testserver.extensions;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueLinksResult;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.CreateIssueResult;
import com.alnono.roadmap.common.extensions.workitems.EstimateRatioData;
import com.alnono.roadmap.common.extensions.workitems.IIssueData;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.IssueLinkRequest;
import com.alnono.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.common.extensions.workitems.StatusData;
import com.alnono.roadmap.common.extensions.workitems.SyncRequest;
import com.alnono.roadmap.common.extensions.workitems.WorkData;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.extensions.workitems.search.IIssueSearchResult;
import com.alnono.roadmap.common.extensions.workitems.search.VersionData;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.common.stats.MonitoredCallResult;
import com.alnono.roadmap.common.stats.MonitoredCallResultWrapper;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class TestServerWorkItemExtension implements WorkItemExtension {
    /**
     * Alphabet for randomString, filled once by the static block below and only read afterwards:
     * digits, then lowercase, then uppercase, giving 10 + 26 + 26 = 62 characters.
     */
    private static char[] randomStringCharacters;
    private static final int ISSUE_MOCK_COUNT = 30;

    static {
        final StringBuilder tmp = new StringBuilder();
        for (char ch = '0'; ch <= '9'; ++ch)
            tmp.append(ch);
        for (char ch = 'a'; ch <= 'z'; ++ch)
            tmp.append(ch);
        for (char ch = 'A'; ch <= 'Z'; ++ch)
            tmp.append(ch);
        randomStringCharacters = tmp.toString().toCharArray();
    }

    @Override
    public IIssueSearchResult find(IIssueRequest issueRequest) throws Exception {
        return new IIssueSearchResult() {
            @Override
            public List<IIssueData> getIssues() {
                List<IIssueData> retVal = Lists.newArrayList();
                for(int i = 0; i < ISSUE_MOCK_COUNT; i++) {
                    retVal.add(createIssueDataMock());
                }
                return retVal;
            }

            @Override
            public long getResultSize() {
                // Reports 30 whatever the request was, which matches the number of issues
                // getIssues builds.
                return ISSUE_MOCK_COUNT;
            }

            @Override
            public boolean isJiraAgileUnavailable() {
                return false;
            }

            @Override
            public boolean isStoryPointsFieldUnavailable() {
                return false;
            }
        };
    }

    @Override
    public List<ViolationMessage> syncToExtention(SyncRequest syncRequest) throws Exception {
        return null;
    }

    @Override
    public CreateIssueResult createIssue(CreateIssueRequest createIssueRequest) throws Exception {
        return null;
    }

    @Override
    public MonitoredCallResult<WorkItemExtensionLinkData> getExtensionLinkData(ProgressConfiguration progressConfiguration, Set<String> issueIds) throws Exception {
        return MonitoredCallResultWrapper.wrap(new WorkItemExtensionLinkData() {
            @Override
            public StatusData getStatusData(String
                                                    linkId) {
                return null;
            }

            @Override
            public ProgressData getFullProgress(String linkId) {
                return null;
            }

            @Override
            public ProgressData getProgress(String linkId) {
                return null;
            }

            @Override
            public WorkData getTimeData(String linkId) {
                return null;
            }

            @Override
            public EstimateRatioData getEstimatedRationData(String link) {
                return null;
            }
        }, Collections.EMPTY_SET);
    }

    @Override
    public CreateIssueLinksResult createIssueLinksForDependencies(IssueLinkRequest issueLinkRequest) throws Exception {
        return null;
    }

    /**
     * Each getter works out its value when it is called, so the random fields change on every
     * read. For example, calling getKey twice on one issue gives two unrelated 4-character
     * strings. Project id is always 1234, fix versions is a new empty list each time, and the epic
     * link is absent.
     */
    private static IIssueData createIssueDataMock() {
        return new IIssueData() {
            @Override
            public String getKey() {
                return randomString(4);
            }

            @Override
            public String getTitle() {
                return randomString(16);
            }

            @Override
            public String getDescription() {
                return randomString(32);
            }

            @Override
            public Long getProjectId() {
                return 1234L;
            }

            @Override
            public Long getEstimate() {
                Random r = new Random();
                // nextInt(65000) gives 0 to 64999. Multiples of 3, including 0, become null, so
                // about one call in three has no estimate. For example, 300 gives null and 301
                // gives 301.
                long rand = new Long(r.nextInt(65000));
                if(rand % 3 == 0) return null;
                return rand;
            }

            @Override
            public Double getStoryPoints() {
                return null;
            }

            @Override
            public Long getIssueTypeId() {
                return null;
            }

            @Override
            public String getIssueTypeName() {
                return randomString(8);
            }

            @Override
            public String getIssueTypeIconURL() {
                return null;
            }

            @Override
            public Optional<String> getEpicLink() {
                return Optional.absent();
            }

            @Override
            public StatusData getStatusData() {
                return null;
            }

            @Override
            public List<VersionData> getFixVersions() {
                return Lists.newArrayList();
            }

        };
    }

    /**
     * Fills size slots with characters picked uniformly from the 62-character alphabet, so size 4
     * gives four digits or letters in any mix. Size 0 gives the empty string.
     */
    private static String randomString(int size) {
        Random random = new Random();
        final char[] buffer = new char[size];
        for (int i = 0; i < buffer.length; ++i)
            buffer[i] = randomStringCharacters[random.nextInt(randomStringCharacters.length)];
        return new String(buffer);
    }
}
