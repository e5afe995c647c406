// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator, JitPack only), under the names the app calls: where a badge sits on a title (BadgeRule: an anchor and an offset).
package badge;

public class BadgeRule {
    private int anchor;
    private int offset;

    public BadgeRule(int anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public int getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
