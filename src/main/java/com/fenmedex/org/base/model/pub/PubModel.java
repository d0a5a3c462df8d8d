package com.fenmedex.org.base.model.pub;

/**
 * One choice of a shop filter (floor, type or selection): its id and its name.
 */
public class PubModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
