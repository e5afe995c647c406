package model;

import java.util.List;

/** The user's voice packets (packet_list). */
public class PacketList {
    private List<VoiceItem> list;

    public PacketList() {
    }

    /** A new list object holding the voices of the other one (none when it is null). */
    public PacketList(PacketList other) {
        list = other != null && other.list != null ? new java.util.ArrayList<>(other.list) : new java.util.ArrayList<>();
    }

    public List<VoiceItem> getList() { return list; }
    public List<VoiceItem> getVoices() { return list; }
}
