package audiowindow;

/**
 * The controls of the audio window: the window reports taps and changes, the playback service acts
 * on them.
 */
public interface AudioPlayCallback {
    void onPlayStart(WindowState data);

    void onPlayModeChange(WindowState data);

    void onPlayToggle(WindowState data);

    void onVisibleChange(WindowState data, boolean all);

    void onDataRequest(WindowState data);

    void onFocusChange(WindowState data, boolean hasFocus);

    void onBackPress(WindowState data, boolean pressed);

    void onNext(WindowState data);

    void onRepeatChange(WindowState data, boolean repeat);

    void onClose(WindowState data);
}
