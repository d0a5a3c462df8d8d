package com.fenmedex.org.base.circle.model;

import java.io.Serializable;

/**
 * What the server answers for a share request: rt is the result code, the rest describe the page
 * to share. Each field is set from the answer element of the same name.
 */
public class CcShareModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String rt;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
