/*
 * Describes a remote or local image and turns its URL template into concrete URLs. The template in
 * pattern holds placeholders {w}, {h}, {c}, {e} and {q}, which buildUrl replaces with width,
 * height, crop flag, enlarge flag and quality; every getUrl overload ends in buildUrl with
 * defaults filled in. parse and parseNode fill the fields from JSON. path and selected describe
 * images picked on the device, with one literal path marking the take-photo entry.
 */
package com.brinoto.model;

import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String pattern;
    private String id;
    private int width;
    private int height;
    private boolean gif;

    /**
     * Never read from JSON; it changes only through setStatus.
     */
    private int status;


    /**
     * Returns null for a JSON null or an empty object. It reads pattern, width, height, id and
     * gif, but not path or status.
     */
    public static ImageInfo parse(JsonParser jp) throws IOException {
        ImageInfo result = null;

        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String fieldname = jp.getCurrentName();
                if (fieldname != null) {
                    if (result == null)
                        result = new ImageInfo();

                    if ("pattern".equals(fieldname)) {
                        jp.nextToken();
                        result.pattern = jp.getText();
                        continue;
                    }

                    if ("width".equals(fieldname)) {
                        jp.nextToken();
                        result.width = jp.getIntValue();
                        continue;
                    }

                    if ("height".equals(fieldname)) {
                        jp.nextToken();
                        result.height = jp.getIntValue();
                        continue;
                    }

                    if ("id".equals(fieldname)) {
                        jp.nextToken();
                        result.id = jp.getText();
                        continue;
                    }

                    if ("gif".equals(fieldname)) {
                        jp.nextToken();
                        result.gif = jp.getBooleanValue();
                        continue;
                    }
                    jp.skipChildren();
                }
            }
        }

        return result;
    }

    /**
     * Unlike parse, it reads path but not gif, and it creates an object even for a null node; what
     * the fields then hold depends on JSONUtil.
     */
    public static ImageInfo parseNode(JsonNode node) {
        ImageInfo result = new ImageInfo();
        result.setPattern(JSONUtil.getStringValue(node, "pattern"));
        result.setHeight(JSONUtil.getIntValue(node, "height"));
        result.setWidth(JSONUtil.getIntValue(node, "width"));
        result.setId(JSONUtil.getStringValue(node, "id"));
        result.setPath(JSONUtil.getStringValue(node, "path"));
        return result;
    }

    /**
     * Set for an image on the device. It also holds the "addImage" marker that isTakePhoto checks.
     */
    private String path;
    /**
     * Selection flag kept only in memory; no parse method touches it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Uses the enum's value as a square size, with crop on, enlarge off and quality 90.
     */
    public String getUrl(ImageSize size) {
        return TextUtils.isEmpty(pattern) ? null : getUrl(size.getValue(),size.getValue(),true,false);
    }

    public String getUrl(int width, int height) {
        return TextUtils.isEmpty(pattern) ? null : getUrl(width, height, false, false);
    }

    public String getUrl(ImageSize size, int quality) {
        return TextUtils.isEmpty(pattern) ? null : buildUrl(size.getValue(), size.getValue(), false, false, quality);
    }

    public String getUrl(ImageSize size, boolean crop, boolean enlarge) {
        return TextUtils.isEmpty(pattern) ? null : getUrl(size.getValue(),size.getValue(),crop,enlarge);
    }

    public String getUrl(ImageSize size, boolean crop, boolean enlarge, int quality) {
        return TextUtils.isEmpty(pattern) ? null : buildUrl(size.getValue(), size.getValue(), crop, enlarge, quality);
    }

    /**
     * Has no empty check of its own, but buildUrl returns null for an empty pattern. Quality
     * defaults to 90.
     */
    public String getUrl(int width, int height, boolean crop, boolean enlarge) {
        return buildUrl(width, height, crop, enlarge, 90);
    }

    /**
     * Takes the text before the first '@' and splits it on the regular expression .com/, where the
     * dot matches any character, then returns the second piece. For example, text ending in
     * '.com/dir/a.jpg' gives 'dir/a.jpg'. Returns null when pattern is empty or there is no such
     * piece.
     */
    public String getOriginalUrl(){
        String result = null;
        if(!TextUtils.isEmpty(pattern)){
            String[] tempBackgrounRes = pattern.split("@");
            if(tempBackgrounRes.length >= 1 && !TextUtils.isEmpty(tempBackgrounRes[0])){
                String[] tempBackgrounImages = tempBackgrounRes[0].split(".com/");
                if(tempBackgrounImages.length >= 2 && !TextUtils.isEmpty(tempBackgrounImages[1]))
                    result = tempBackgrounImages[1];
            }
        }
        return result;

    }

    /** Local file name of the image: its id, else the last part of its original url. */
    public String getFileName() {
        String key = getOriginalUrl();
        // Without a slash, lastIndexOf gives -1, so the whole key is kept; 'dir/a.jpg' gives
        // 'a.jpg'.
        return !TextUtils.isEmpty(id) ? id : key == null ? null : key.substring(key.lastIndexOf('/') + 1);
    }

    public String buildUrl(int width, int height, boolean crop, boolean enlarge, int quality) {
        String url = null;
        if (TextUtils.isEmpty(pattern))
            return null;

        if (!TextUtils.isEmpty(pattern)) {
            // Fall back to png/jpg where webp is not supported
            if(!Utils.isWebpSupported() && pattern.toLowerCase().endsWith(".webp")){
                if(pattern.toLowerCase().contains(".png@")){
                    pattern = pattern.substring(0,pattern.length() - 5)+".png";
                }else{
                    pattern = pattern.substring(0,pattern.length() - 5)+".jpg";
                }
            }



            // Splitting on '{' leaves each piece after the first starting with a key and a '}'.
            // For example, 'a@{w}w_{h}h' gives 'a@', 'w}w_' and 'h}h', which with width 200 and
            // height 100 become 'a@200w_100h'.
            String[] kvs = pattern.split("[{]");
            if (kvs.length >= 1) {

                StringBuffer sb = new StringBuffer();
                for (String kv : kvs) {
                    int p = 0;
                    String k = null;
                    String v = null;
                    p = kv.indexOf('}');
                    // Text with no '}', such as the part before the first placeholder, is copied
                    // unchanged.
                    if (p < 0) {
                        sb.append(kv);
                        continue;
                    }
                    k = kv.substring(0, p);

                    if ("w".equals(k)) {
                        sb.append(width);
                    } else if ("h".equals(k)) {
                        sb.append(height);
                    } else if ("c".equals(k)) {
                        sb.append(crop ? "1" : "0");
                    } else if ("e".equals(k)) {
                        sb.append(enlarge ? "1" : "0");
                    } else if ("q".equals(k)) {
                        sb.append(quality);
                    }

                    // A key other than w, h, c, e or q is dropped without a value, but the text
                    // after its '}' is still kept.
                    if (kv.length() > p) {
                        v = kv.substring(p + 1);
                        sb.append(v);
                    }
                }
                url = sb.toString();

            }
        }
        return url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * True only for the entry marked by markAsTakePhoto, whose path is the literal addImage.
     */
    public boolean isTakePhoto() {
        return "addImage".equals(path);
    }

    public void markAsTakePhoto() {
        setPath("addImage");
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageInfo) {
            ImageInfo image = (ImageInfo) o;
            // If either side has a non-empty id, ids decide the result; only when both lack an id
            // are the paths compared.
            if (!TextUtils.isEmpty(getId()) || !TextUtils.isEmpty(image.getId()))
                return StringUtils.equalsNullSafe(image.getId(), getId());
            else
                return StringUtils.equalsNullSafe(image.getPath(), getPath());
        }
        // Any other type falls to identity comparison, which is false because o cannot be this
        // object.
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "ImageInfo{" +
                "mPattern='" + pattern + '\'' +
                ", mId='" + id + '\'' +
                ", mWidth=" + width +
                ", mHeight=" + height +
                ", mGif=" + gif +
                ", mPath='" + path + '\'' +
                ", mStatus=" + status +
                '}';
    }
}
