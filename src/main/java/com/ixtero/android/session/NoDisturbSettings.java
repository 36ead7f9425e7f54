/*
 * Holds the push no-disturb window as hour and minute fields plus an on flag, settable as numbers
 * or from "HH:mm" text. Text goes through parse, which gives -1 for both parts when the text can't
 * be read, and isValid then rejects the window. The numeric setters store any value unchecked, so
 * isValid is the only range check.
 */
package com.ixtero.android.session;

import com.ixtero.android.sdk.settings.model.NoDisturbConfig;

/**
 * The push no-disturb period: whether it is on and its start and end as hour and minute. The times
 * can also be set as "HH:mm" text; text that doesn't parse leaves the settings invalid.
 */
public final class NoDisturbSettings implements NoDisturbConfig {

    private boolean open;

    private int startHour;

    private int startMinute;

    private int endHour;

    private int endMinute;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * @param time "HH:mm", e.g. "22:30"
     */
    public void setStartTime(String time) {
        int[] hm = parse(time);
        startHour = hm[0];
        startMinute = hm[1];
    }

    /**
     * @param time "HH:mm", e.g. "07:00"
     */
    public void setStopTime(String time) {
        int[] hm = parse(time);
        endHour = hm[0];
        endMinute = hm[1];
    }

    /**
     * True when both times are real times of day.
     */
    public boolean isValid() {
        // Only ranges are checked, so a start later than the end, such as 22:30 to 07:00, is
        // valid.
        return isTime(startHour, startMinute) && isTime(endHour, endMinute);
    }

    private static boolean isTime(int hour, int minute) {
        return hour >= 0 && hour < 24 && minute >= 0 && minute < 60;
    }

    private static int[] parse(String time) {
        if (time != null) {
            // Spaces around the whole text and around each part are allowed, so " 7 : 05 " gives 7
            // and 5. "7:05:00" splits into three parts and fails.
            String[] parts = time.trim().split(":");
            if (parts.length == 2) {
                try {
                    // Ranges aren't checked here, so "25:70" is stored as 25 and 70, and only
                    // isValid rejects it.
                    return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // -1 is outside both ranges, so a failed parse makes isValid false.
        return new int[]{-1, -1};
    }
}
