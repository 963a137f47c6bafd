// Stand-in for the host workflow engine's transition (action) description.
package com.opensymphony.workflow.loader;

/**
 * Holds the id, name and view fixed at construction.
 */
public class ActionDescriptor
{
    private final int id;
    private final String name;
    private final String view;

    public ActionDescriptor(final int id, final String name, final String view)
    {
        this.id = id;
        this.name = name;
        this.view = view;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getView()
    {
        return view;
    }
}
