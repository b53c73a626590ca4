package com.welvavan.mcinterface;

/**
 * A potion effect: its id, how many seconds it lasts, its level and its name.
 */
public class TimedEffect {
    private int id;
    private int time;
    private int level;
    private String name;

    public TimedEffect(int id, int time, int level, String name) {
        this.id = id;
        this.time = time;
        this.level = level;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
