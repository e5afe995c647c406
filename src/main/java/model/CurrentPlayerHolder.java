package model;

public class CurrentPlayerHolder {
}
