// Part of the server replacement (stubs/server): a department of the organisation tree.
package server;

/**
 * A department; pid is the parent's id, 0 for a root.
 */
public final class Department {

    public long id;
    public long pid;
    public String name;
    public int priority;

    public Department copy() {
        Department d = new Department();
        d.id = id;
        d.pid = pid;
        d.name = name;
        d.priority = priority;
        return d;
    }
}
