package com.fenmedex.org.pet.model;

/**
 * How many pets the user has collected out of all pets.
 */
public class PetCountModel {

    private String rt;
    private String myCount;
    private String sumCount;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getMyCount() {
        return myCount;
    }

    public void setMyCount(String myCount) {
        this.myCount = myCount;
    }

    public String getSumCount() {
        return sumCount;
    }

    public void setSumCount(String sumCount) {
        this.sumCount = sumCount;
    }
}
