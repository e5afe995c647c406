// Stand-in for Mojito's viewer settings (com.github.mikaelzero.mojito, served only by JitPack).
package net.mikaelzero.mojito;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.mikaelzero.mojito.interfaces.IIndicator;

public final class MojitoBuilder {
    private int position;
    private List<String> urls = new ArrayList<>();
    private IIndicator indicator;
    private View[] views;

    public MojitoBuilder position(int position) {
        this.position = position;
        return this;
    }

    public MojitoBuilder urls(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public MojitoBuilder setIndicator(IIndicator indicator) {
        this.indicator = indicator;
        return this;
    }

    /**
     * The views are stored only: the stub viewer never reads them, so no page opens from or closes
     * back to a source view.
     */
    public MojitoBuilder views(View[] views) {
        this.views = views;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public List<String> getUrls() {
        return urls;
    }

    public IIndicator getIndicator() {
        return indicator;
    }

    public View[] getViews() {
        return views;
    }
}
