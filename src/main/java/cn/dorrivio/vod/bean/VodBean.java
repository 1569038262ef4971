/*
 * One video from the JSON data, filled by Gson with no setters, so any key missing from the JSON
 * leaves its field null. As a Vod it can be handed to PlayActivity, and the whole object, its
 * TypeBean included, is serialized into the Intent.
 */
package cn.dorrivio.vod.bean;

import cn.dorrivio.vod.ui.home.Vod;

public class VodBean implements Vod {
    private String vodName;
    private String vodYear;
    private String vodSubtitle;
    private String vodScore;
    private String vodRemarks;
    private String vodPic;
    private String vodPlayUrl;
    private TypeBean type;

    public String getVodName() {
        return vodName;
    }

    public String getVodYear() {
        return vodYear;
    }

    public String getVodSubtitle() {
        return vodSubtitle;
    }

    public String getVodScore() {
        return vodScore;
    }

    public String getVodRemarks() {
        return vodRemarks;
    }

    public String getVodPic() {
        return vodPic;
    }

    @Override
    public String getVodPlayUrl() {
        return vodPlayUrl;
    }

    public TypeBean getType() {
        return type;
    }
}
