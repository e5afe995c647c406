package model;

public class PacketList {
}
