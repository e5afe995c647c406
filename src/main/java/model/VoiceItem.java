package model;

public class VoiceItem {
}
