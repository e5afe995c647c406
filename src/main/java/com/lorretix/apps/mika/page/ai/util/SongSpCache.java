package com.lorretix.apps.mika.page.ai.util;

import app.util.file.SpUtils;

/**
 * The type Song spf cache.
 */
public abstract class SongSpCache {


    private static String songSpFileName = "song_sp_file";

    /**
     * 获取歌曲缓存池
     *
     * @return the song prefs
     */
    public static SpUtils getSongPrefs() {

        // Every song entry shares this one preferences file.
        return SpUtils.getSpUtils(songSpFileName);
    }



}
