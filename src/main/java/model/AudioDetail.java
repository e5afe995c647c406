package model;

public class AudioDetail {
}
