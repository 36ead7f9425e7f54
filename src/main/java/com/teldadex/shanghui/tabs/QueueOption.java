/*
 * Holds one queue choice: a type, a label that may be null, a priority and a mutable checked flag.
 * The constructors chain down to the four-argument one. The two factories make unlabeled type 0
 * options with priority 5 or 4.
 */
package com.teldadex.shanghui.tabs;

public class QueueOption {
    public static QueueOption createPriorityFive(){
        return new QueueOption(0,5);
    }
    public static QueueOption createPriorityFour(){
        return new QueueOption(0,4);
    }
    private int type;
    private String label;
    private int priority;
    private String description;
    private boolean checked;

    public QueueOption(int type, String label) {
        // Priority defaults to 0.
        this(type, label, 0);
    }

    public QueueOption(int type, String label, int priority) {
        this(type, label, priority, 0);
    }

    public QueueOption(int type, String label, int priority, int extras) {
        this.type = type;
        this.label = label;
        this.priority = priority;
    }

    /**
     * Options built this way have a null label, as both factories do.
     */
    public QueueOption(int type, int priority) {
        this(type, null, priority, 0);
    }

    /**
     * Starts false and changes only through setChecked.
     */
    public boolean isChecked() {
        return checked;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
