/*
 * One named entry of an index list, with its section title, sort key and flags.
 */
package app.index;

public class IndexItem {
    public String sectionTitle;
    public String sortKey;
    public boolean isSectionStart; // 是否是每组首字母的开头
    public boolean isPinned; // 是否是置顶的
    public boolean flagged;
    public String name;

    public IndexItem(String name) {
        this.name = name;
    }


}
