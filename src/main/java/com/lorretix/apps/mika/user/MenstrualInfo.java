/*
 * Serializable holder for lastTime, perimeter and duration; perimeter starts at 28 and duration at
 * 5.
 */
package com.lorretix.apps.mika.user;

/**
 * 功能描述：生理期
 */
public class MenstrualInfo implements java.io.Serializable {
    public long lastTime;
    public int perimeter=28;
    public int duration =5;
}
