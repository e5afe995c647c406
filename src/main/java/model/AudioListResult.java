package model;

public class AudioListResult {
}
