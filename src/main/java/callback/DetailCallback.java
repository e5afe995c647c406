package callback;

/** Tap on a check item's "detail" link: the title to show and the explanation text. */
public interface DetailCallback {
    void invoke(String title, String detail);
}
