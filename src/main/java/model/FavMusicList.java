package model;

public class FavMusicList {
}
