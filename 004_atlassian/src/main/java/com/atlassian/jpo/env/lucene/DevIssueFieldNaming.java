/*
 * Supplies the fixed index field names through a Spring bean keyed by its class name. create()
 * returns a new anonymous definition whose getters each return a constant string, and it captures
 * no state. Definitions from separate create() calls therefore agree on every name and are
 * interchangeable. The four Optional getters (epic link, sprint, lexorank and story points) always
 * return present values, so a caller's absent branch is never reached with this factory. Any name
 * changed here changes every field looked up through this definition.
 */
package com.atlassian.jpo.env.lucene;

import com.google.common.base.Optional;

import org.springframework.stereotype.Component;

@Component(DevIssueFieldNaming.KEY)
public class DevIssueFieldNaming implements EnvironmentIssueFieldNamingFactory
{
    public static final String KEY ="com.atlassian.jpo.env.lucene.DevIssueFieldNaming";

    @Override
    public IssueFieldNamingDefinition create()
    {
        return new IssueFieldNamingDefinition()
        {
            @Override
            public String getIdFieldName()
            {
                return "issue_id";
            }

            @Override
            public String getSummaryFieldName()
            {
                return "summary";
            }

            // This name is distinct from getSummaryFieldName's "summary", so the summary is
            // reachable under two different field names.
            @Override
            public String getPhraseQuerySupportedSummaryFieldName()
            {
                return "pq_support_summary";
            }

            @Override
            public String getDescriptionFieldName()
            {
                return "description";
            }

            @Override
            public String getProjectFieldName()
            {
                return "project";
            }

            @Override
            public String getFixVersionFieldName()
            {
                return "fixfor";
            }

            // This name differs from getFullIssueKeyFieldName's "key", so the two getters name
            // separate fields and must not be swapped.
            @Override
            public String getIssueKeyFieldName()
            {
                return "keynumpart";
            }

            @Override
            public String getFullIssueKeyFieldName()
            {
                return "key";
            }

            @Override
            public String getIssueTypeFieldName()
            {
                return "issuetype";
            }

            @Override
            public String getTimeEstimateFieldName()
            {
                return "timeestimate";
            }

            @Override
            public String getTimeSpentFieldName()
            {
                return "timespent";
            }

            @Override
            public String getParentTaskFieldName()
            {
                return "issue_parenttask";
            }

            @Override
            public Optional<String> getEpicLinkFieldName()
            {
                // Optional.of is used, so the value is present on every call, as with the sprint,
                // lexorank and story points names below.
                return Optional.of("customfield_epiclink");
            }

            @Override
            public String getIssueLinkFieldName()
            {
                return "enr_issue_link";
            }

            @Override
            public String getLaterReleaseFieldName()
            {
                return "enr_later_release";
            }

            @Override
            public String getExcludedForPlansFieldName()
            {
                return "enr_excluded_plans";
            }

            // Like getScenarioCombinedKeyFieldName, this returns a name with the "scen_" prefix.
            // Three getters share the "enr_" prefix and three share "jpo_", apart from the newer
            // "jpo_parent" at the end.
            @Override
            public String getScenarioTypeFieldName()
            {
                return "scen_scenario_type";
            }

            @Override
            public Optional<String> getSprintFieldName()
            {
                return Optional.of("customfield_sprints");
            }

            @Override
            public String getEarliestStartFieldName()
            {
                return "earliest_start";
            }

            @Override
            public String getScenarioCombinedKeyFieldName()
            {
                return "scen_combined_key";
            }

            @Override
            public Optional<String> getLexoRankFieldName()
            {
                return Optional.of("customfield_lexorank");
            }

            @Override
            public Optional<String> getStoryPointsEstimateFieldName()
            {
                return Optional.of("customfield_storypoints");
            }

            @Override
            public String getTeamIdFieldName()
            {
                return "jpo_team_id";
            }

            @Override
            public String getResourcesFieldName()
            {
                return "jpo_resource";
            }

            @Override
            public String getThemesFieldName()
            {
                return "jpo_theme";
            }


            @Override
            public String getIssueStatusFieldName()
            {
                return "status";
            }

            @Override
            public String getResolutionDateFieldName()
            {
                return "resolution_date";
            }

            @Override
            public String getIssueAssigneeFieldName()
            {
                return "issue_assignee";
            }


            @Override
            public String getDistributionFieldName()
            {
                return "distribution";
            }

            @Override
            public String getJpoParentFieldName()
            {
                return "jpo_parent";
            }
        };
    }
}
