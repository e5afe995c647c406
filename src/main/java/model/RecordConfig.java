package model;

public class RecordConfig {
}
