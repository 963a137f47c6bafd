// Stand-in for the agile add-on's kinds of project it sets up (with a board of that kind).
package com.atlassian.greenhopper.project;

public enum ProjectType
{
    SCRUM
}
