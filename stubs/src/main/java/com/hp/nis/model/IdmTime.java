// Stand-in for the host model class IdmTime, kept in the store as table idmtimetable.
package com.hp.nis.model;
import com.hp.clay.StorableList;

import com.hp.clay.StorableObject;

public class IdmTime extends StorableObject
{
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    // ---- fields and finders of the deployer (part 007)

    private long fromDate;
    private long toDate;
    private boolean noEndDate;
    private boolean allday;
    private boolean holidays;
    private String weekDayPattern;

    public long getFromDate() { return fromDate; }
    public void setFromDate(long fromDate) { this.fromDate = fromDate; }
    public long getToDate() { return toDate; }
    public void setToDate(long toDate) { this.toDate = toDate; }
    public boolean getNoEndDate() { return noEndDate; }
    public void setNoEndDate(boolean noEndDate) { this.noEndDate = noEndDate; }
    public boolean getAllday() { return allday; }
    public void setAllday(boolean allday) { this.allday = allday; }
    public boolean getHolidays() { return holidays; }
    public void setHolidays(boolean holidays) { this.holidays = holidays; }
    public String getWeekDayPattern() { return weekDayPattern; }
    public void setWeekDayPattern(String weekDayPattern) { this.weekDayPattern = weekDayPattern; }


    private String description;
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String toDebugString() { return name + " allday=" + allday + " from=" + fromDate + " to=" + toDate + " noEnd=" + noEndDate + " days=" + weekDayPattern + " holidays=" + holidays; }
    /** The groups with a rule that names the time (rule attribute TIME_ATTR). */
    public static StorableList<AccessPolicyGroup> getReferencingAccessPolicyGroupsByIdmTimeId(long id) { return AccessProfile.referencingGroups("TIME_ATTR", id); }
}
