/*
 * Builds the unread count and preview image from an already parsed JSON tree rather than a
 * streaming parser.
 */
package com.brinoto.model;

import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

import java.io.Serializable;

/**
 * 动态中有多少条未读信息
 */
public class UnReadNewsfeedInfo implements Serializable {
    private int count;
    private ImageInfo image;

    /**
     * A null node returns null, and any other node yields an instance. count comes from
     * JSONUtil.getIntValue. image comes from ImageInfo.parseNode on the image child, which gets
     * null when that child is absent, since JsonNode.get returns null for a missing field.
     */
    public static UnReadNewsfeedInfo parse(JsonNode node){
        UnReadNewsfeedInfo result = null;

        if(null == node){
            return result;
        } else {
            result = new UnReadNewsfeedInfo();
            result.count = JSONUtil.getIntValue(node, "count");

            JsonNode n = node.get("image");
            result.image = ImageInfo.parseNode(n);
        }

        return result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo imageInfo) {
        this.image = imageInfo;
    }

    @Override
    public String toString() {
        return "UnReadNewsfeedInfo{" +
                "count=" + count +
                ", imageInfo=" + image +
                '}';
    }
}
