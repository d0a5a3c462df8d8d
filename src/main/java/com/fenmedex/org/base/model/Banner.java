package com.fenmedex.org.base.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A banner (slide or tile) and where it leads: linkType picks the target, linkId or linkUrl names
 * it. Kept in the "BANNER" table by BannerDao; title and desc are shown but not stored.
 */
@Entity
public class Banner {

    @Id
    private Long bannerId;
    private String bannerSearchType;
    private String bannerType;
    private String linkId;
    private String linkType;
    private String linkUrl;
    private String pic;
    @Transient
    private String title;
    @Transient
    private String desc;

    public Banner() {
    }

    public Banner(Long bannerId, String bannerSearchType, String bannerType, String linkId,
                  String linkType, String linkUrl, String pic) {
        this.bannerId = bannerId;
        this.bannerSearchType = bannerSearchType;
        this.bannerType = bannerType;
        this.linkId = linkId;
        this.linkType = linkType;
        this.linkUrl = linkUrl;
        this.pic = pic;
    }

    public Long getBannerId() {
        return bannerId;
    }

    public void setBannerId(Long bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerSearchType() {
        return bannerSearchType;
    }

    public void setBannerSearchType(String bannerSearchType) {
        this.bannerSearchType = bannerSearchType;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
