package model;

public class AIMusicItem {
}
