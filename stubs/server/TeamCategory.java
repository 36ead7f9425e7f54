// Part of the server replacement (stubs/server): a team category of the contact page.
package server;

/**
 * A team category from the data file: the contact page lists the categories under a parent id
 * (pid "" for the top) and opens a category's teams by its team type.
 */
public final class TeamCategory {

    public String id;
    public String pid = "";
    public String name;
    public int teamType;
}
