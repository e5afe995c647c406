package model;

public class AIRecordItem {
}
