/*
 * Decides whether a recognised word is worth handling. Both lookup sets are filled once when the
 * class loads: filler words from an asset text file, one per line, and a short fixed whitelist of
 * two-letter words. isMeaningfulWord rejects listed filler words, accepts anything that is not
 * exactly two Latin letters, and accepts a two-letter word only if it is whitelisted.
 */
package app.text;

import com.lorretix.speech.AiuiEnvironment;

import java.util.Arrays;
import java.util.HashSet;

public abstract class SenselessWordFilter {

    private static final HashSet whiteList;
    private static final HashSet senselessWords;
    private static final String[] SHORT_WORDS_WHITELIST;

    static {
        whiteList = new HashSet();
        senselessWords = new HashSet();
        SHORT_WORDS_WHITELIST = new String[]{"ok", "OK", "no", "NO", "hi", "HI", "Hi", "tv", "TV", "cd", "CD", "停", "好"};

        // Splitting on \r?\n handles both line endings, but entries are not trimmed, so a file
        // line with trailing spaces never matches the trimmed input.
        String[] senselessWordList = AiuiEnvironment.INSTANCE.readAssetText("localRes/senselessWord.txt").split("\\r?\\n");
        whiteList.addAll(Arrays.asList(SHORT_WORDS_WHITELIST));
        senselessWords.addAll(Arrays.asList(senselessWordList));
    }

    public static String defaultText = "";

    public static boolean isMeaningfulWord(String word) {

        // Trimming first means " ok " is looked up as "ok".
        String cleanWord = word.trim();
        if (senselessWords.contains(cleanWord)) {
            return false;
        }

        // anything other than a two-letter Latin word passes
        if (!cleanWord.matches("[a-zA-Z][a-zA-Z]")) {
            return true;
        }

        // The lookup is case-sensitive: "ok" passes, "Ok" is not listed and is rejected, "xy" is
        // rejected, while "abc" or "停" already passed above.
        return whiteList.contains(cleanWord);
    }

}
