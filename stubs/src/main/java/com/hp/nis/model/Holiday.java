// Stand-in for the host model class Holiday, kept in the store as table holidaytable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Holiday extends StorableObject
{
    private int day;
    private int month;
    private int year;

    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    private String description;
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
