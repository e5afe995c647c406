package model;

public class Announcement {
}
