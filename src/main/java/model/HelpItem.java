package model;

public class HelpItem {
}
