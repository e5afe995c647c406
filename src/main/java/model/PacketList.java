package model;

import java.util.List;

/** The user's voice packets (packet_list). */
public class PacketList {
    private List<VoiceItem> list;

    public List<VoiceItem> getList() { return list; }
    public List<VoiceItem> getVoices() { return list; }
}
