/*
 * Builds a parent issue with two sub-tasks in an in-memory host, runs the unweighted progress
 * calculator over the issue hierarchy and checks each issue's progress. One sub-task has 5 story
 * points and goes through the done transition; the other has 3 and stays open. The story-point
 * reader and the hierarchy are built from the same issue map, so the calculator sees each issue's
 * points and its done state together.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.google.common.collect.ImmutableSet;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;

import java.util.Map;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Story point progress of a host issue and its sub-tasks, without weighting.
 */
public class UnweightedFieldFullProgressCalculatorTest {

    /**
     * The same number is the transition the helper runs to finish a sub-task and, as a string, the
     * only entry in the done set handed to the hierarchy.
     */
    private static final int DONE = 10001;

    private final IssueService issueService = new IssueService();
    private final CustomField storyPoints = new CustomField(10106L, "Story Points", "");
    private ApplicationUser ann;
    private Project project;

    @After
    public void resetHost() {
        // Clears the shared host after each test so issues created here do not carry into other
        // tests.
        InMemoryHost.reset();
    }

    /**
     * Creates a sub-task of the given parent as ann in the current project, optionally runs the
     * DONE transition on it, then sets its story points; ann and project must be set before it is
     * called.
     */
    private MutableIssue subTask(Long parentId, String summary, Double points, boolean done) {
        MutableIssue issue = issueService.create(ann, issueService.validateSubTaskCreate(ann, parentId,
                issueService.newIssueInputParameters().setProjectId(project.getId()).setIssueTypeId("1")
                        .setSummary(summary))).getIssue();
        if (done) {
            issue = issueService.transition(ann, issueService.validateTransition(ann, issue.getId(), DONE,
                    issueService.newIssueInputParameters())).getIssue();
        }
        // Points are written to whichever issue object is last in hand, which is the transitioned
        // one when done is true.
        issue.setCustomFieldValue(storyPoints, points);
        return issue;
    }

    @Test
    public void parentWithoutPointsTakesTheDoneShareOfItsSubTasks() {
        // Starts from a reset host; the test expects the two sub-tasks, created after the parent,
        // to get keys PLAN-2 and PLAN-3.
        InMemoryHost host = InMemoryHost.reset();
        ann = host.addUser(new ApplicationUser("ann", "Ann", "ann@example.com"));
        project = new Project(host.nextId(), "PLAN", "Plan");
        host.projects.put(project.getId(), project);
        MutableIssue parent = issueService.create(ann, issueService.validateCreate(ann, issueService
                .newIssueInputParameters().setProjectId(project.getId()).setIssueTypeId("1").setSummary("Epic")))
                .getIssue();
        subTask(parent.getId(), "Done part", 5.0, true);
        subTask(parent.getId(), "Open part", 3.0, false);

        // The hierarchy is built from every issue in the host.
        HierarchicalJiraIssueData hierarchy = HierarchicalJiraIssueData.create(host.issues.values(),
                ImmutableSet.of(String.valueOf(DONE)));
        Map<String, ProgressData> progress = new UnweightedFieldFullProgressCalculator(
                new FailSafeCustomFieldReader(storyPoints, hierarchy.getIssuesByKey()), hierarchy).calculate();

        assertEquals(1.0, progress.get("PLAN-2").getDonePercentage(), 1e-9);
        assertTrue(progress.get("PLAN-2").isDone());
        assertEquals(0.0, progress.get("PLAN-3").getDonePercentage(), 1e-9);
        ProgressData parentProgress = progress.get(parent.getKey());
        // Worked: the parent has no points of its own, so its sum is 5 + 3 = 8 and its done share
        // is 5 / 8 = 0.625; it is not done because one sub-task is still open.
        assertEquals(8.0, parentProgress.getSum(), 1e-9);
        assertEquals(5.0 / 8.0, parentProgress.getDonePercentage(), 1e-9);
        assertFalse(parentProgress.isDone());
    }
}
