package com.brinoto.model;

/**
 * One row of a settings-style menu: title, subtitle, badge count text, and whether the badge is a
 * red count, a tip dot, or the row draws its own view.
 */
public class MenuInfo {
    private String title;
    private String subTitle;
    private String count;
    private boolean redCount;
    private boolean tip;
    private boolean cumtomView;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public boolean isRedCount() {
        return redCount;
    }

    public void setRedCount(boolean redCount) {
        this.redCount = redCount;
    }

    public boolean isTip() {
        return tip;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

    public boolean isCumtomView() {
        return cumtomView;
    }

    public void setCumtomView(boolean cumtomView) {
        this.cumtomView = cumtomView;
    }
}
