/*
 * Formats a count as MM:SS with whole minutes from duration / 60; e.g. 125 gives "02:05", 6000
 * gives "100:00", and null gives "00:00".
 */
package com.lorretix.apps.mika.page.ai.util;

public abstract class TimeFormatter {
    public static String formatDuration(Long duration) {
        if(duration!=null){



            long minute = duration / 60;
            long seconds = duration % 60;

            StringBuilder stringBuilder = new StringBuilder();
            if(minute<10)
                stringBuilder.append("0");

            stringBuilder = stringBuilder.append(minute).append(":");

            if(seconds<10)
                stringBuilder.append("0");

            stringBuilder.append(seconds);

            return stringBuilder.toString();
        }

        return "00:00";

    }
}
