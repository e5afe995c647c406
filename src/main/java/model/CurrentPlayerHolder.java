package model;

/** Whose voice a recording is: a relation id and its name. */
public class CurrentPlayerHolder {
    private final int id;
    private String name;

    public CurrentPlayerHolder(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
