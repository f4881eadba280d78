/*
 * Plain mutable holder that pairs a title or tip and a CharSequence value with a ProfileEditType,
 * an int hint resource and an int prefix image, plus boolean flags for lines, bar, header and
 * arrow. Nothing here reads the flags; each of the three filling constructors sets a different
 * subset and leaves the rest at field defaults.
 */
package com.brinoto.model;

public class ProfileModeInfo {
    private String title;
    /**
     * No constructor sets id, so it stays 0 until setId is called.
     */
    private int id;
    private CharSequence value;
    private int prefixImage;
    private ProfileEditType profileEditType;
    private int hintStringRes;
    private String tip;
    /**
     * simpleLine and needBgLine start true while every other flag starts false, and no constructor
     * touches them, so only the setters turn them off.
     */
    private boolean simpleLine = true;
    private boolean needBgLine = true;
    private boolean onlyBar;
    private boolean header;//表头
    private boolean noNeedArrow;

    public ProfileModeInfo() {

    }

    /**
     * Sets title, value, edit type and hint; tip stays null.
     */
    public ProfileModeInfo(String title, CharSequence value, ProfileEditType profileEditType, int hintStringRes) {
        this.title = title;
        this.value = value;
        this.profileEditType = profileEditType;
        this.hintStringRes = hintStringRes;
    }
    /**
     * The argument order differs from the title constructor: value comes first and the String
     * third. The two are told apart by the second parameter type, CharSequence there versus
     * ProfileEditType here; title stays null.
     */
    public ProfileModeInfo(CharSequence value, ProfileEditType profileEditType, String tip, int hintStringRes) {
        this.value = value;
        this.tip = tip;
        this.profileEditType = profileEditType;
        this.hintStringRes = hintStringRes;
    }

    /**
     * Sets only onlyBar; title, value and edit type stay null.
     */
    public ProfileModeInfo(boolean onlyBar) {
        this.onlyBar = onlyBar;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isNeedBgLine() {
        return needBgLine;
    }

    public void setNeedBgLine(boolean needBgLine) {
        this.needBgLine = needBgLine;
    }

    public boolean isSimpleLine() {
        return simpleLine;
    }

    public void setSimpleLine(boolean simpleLine) {
        this.simpleLine = simpleLine;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getValue() {
        return value;
    }

    public void setValue(CharSequence value) {
        this.value = value;
    }

    public int getPrefixImage() {
        return prefixImage;
    }

    public void setPrefixImage(int prefixImage) {
        this.prefixImage = prefixImage;
    }

    public boolean isOnlyBar() {
        return onlyBar;
    }

    public void setOnlyBar(boolean onlyBar) {
        this.onlyBar = onlyBar;
    }

    public ProfileEditType getProfileEditType() {
        return profileEditType;
    }

    public void setProfileEditType(ProfileEditType profileEditType) {
        this.profileEditType = profileEditType;
    }

    public int getHintStringRes() {
        return hintStringRes;
    }

    public void setHintStringRes(int hintStringRes) {
        this.hintStringRes = hintStringRes;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isNoNeedArrow() {
        return noNeedArrow;
    }

    public void setNoNeedArrow(boolean noNeedArrow) {
        this.noNeedArrow = noNeedArrow;
    }
}
