/*
 * Stores missed calls in two parallel lists, so index i of callers and index i of times describe
 * the same call.
 */
package com.normetix.pjsip;

import java.util.ArrayList;
import java.util.List;

public class MissedCallsList
{

    public static final String THIS_FILE = "MissedCallsList";

    private int count = 0;

    private List<String> callers = null;

    private List<String> times = null;

    public MissedCallsList()
    {
        this.callers = new ArrayList<String>();
        this.times = new ArrayList<String>();
    }

    public String getCaller(int index)
    {
        return callers.get(index);
    }

    public String getTime(int index)
    {
        return times.get(index);
    }

    public void insert(String caller, String time)
    {
        // Skips the call when the caller and the time each appear somewhere already, even in
        // different entries. For example, after (A,1) and (B,2), a new (A,2) is dropped.
        if (callers.contains(caller) && times.contains(time))
            return;

        callers.add(caller);
        times.add(time);

        // Kept equal to the length of both lists, because both grow together.
        count++;
    }

    public int size()
    {
        return count;
    }
}
