package model;

/** Whose voice a recording is: a relation id, its name and, for mother and father, a picture uri. */
public class IdentityItem {
    private final int id;
    private String name;
    private final String image;
    /** The line under the name; a custom relation shows its name there. */
    private String subtitle;

    public IdentityItem(int id, String name) {
        this(id, name, null);
    }

    public IdentityItem(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
}
