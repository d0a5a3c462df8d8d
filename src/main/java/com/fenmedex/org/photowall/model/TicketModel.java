package com.fenmedex.org.photowall.model;

/**
 * A photo-wall label (tab): its id and its name. Besides the server's labels the app adds its own
 * tabs, whose id is one of CommomUtil's TYPE_ values.
 */
public class TicketModel {

    private String lableId;
    private String lableName;

    public TicketModel() {
    }

    public TicketModel(String lableName, String lableId) {
        this.lableName = lableName;
        this.lableId = lableId;
    }

    public String getLableId() {
        return lableId;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }
}
