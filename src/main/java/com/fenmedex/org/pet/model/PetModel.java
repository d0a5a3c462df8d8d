package com.fenmedex.org.pet.model;

/**
 * A collected pet: id, number, name, picture, star rating and how many the user holds.
 */
public class PetModel {

    private String petId;
    private String petNo;
    private String petName;
    private String petPic;
    private String petStar;
    private String count;

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public String getPetNo() {
        return petNo;
    }

    public void setPetNo(String petNo) {
        this.petNo = petNo;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPetPic() {
        return petPic;
    }

    public void setPetPic(String petPic) {
        this.petPic = petPic;
    }

    public String getPetStar() {
        return petStar;
    }

    public void setPetStar(String petStar) {
        this.petStar = petStar;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
