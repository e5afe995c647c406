package model;

public class SongListResult {
}
