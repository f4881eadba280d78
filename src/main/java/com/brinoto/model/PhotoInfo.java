/*
 * Holds one photo and reads it from JSON in two ways: parse streams fields from a JsonParser,
 * while fromNode reads an already built JsonNode tree. Only fromNode fills path, and neither fills
 * status or localId, which change only through their setters. Identity rests on id, since equals
 * and hashCode both use it, so photos with the same id collapse in sets and maps. A photo whose
 * path is addImage is picked out by isTakePhoto.
 */
package com.brinoto.model;

import java.io.IOException;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;

public class PhotoInfo {

    //相机图片
    private String path;
    // 内容描述
    private String content;
    // 图片对象
    private ImageInfo image;
    // 评论数
    private int commentCount;

    private int favCount;

    // id
    private String id;

    private long createTime;

    // 是否被当前用户赞过
    private boolean faved;

    /**
     * Not read by parse or fromNode. It starts at 0, and only setStatus changes it.
     */
    private int status;

    // 跟后台无关的内部id
    private String localId;

    private String author;

    /**
     * Expects the parser on the photo's START_OBJECT or VALUE_NULL. Returns null for a JSON null
     * or an empty object, since the instance is created on the first field name.
     */
    public static PhotoInfo parse(final JsonParser jp) throws IOException {
        PhotoInfo info = null;

        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                final String fieldName = jp.getCurrentName();

                if (fieldName != null) {
                    if (info == null) {
                        info = new PhotoInfo();
                    }

                    if ("id".equals(fieldName)) {
                        jp.nextToken();
                        info.setId(jp.getText());
                    } else if ("author".equals(fieldName)) {
                        jp.nextToken();
                        info.setAuthor(jp.getText());
                    } else if ("content".equals(fieldName)) {
                        jp.nextToken();
                        info.setContent(jp.getText());
                    } else if ("image".equals(fieldName)) {
                        jp.nextToken();
                        info.setImage(ImageInfo.parse(jp));
                    } else if ("commentCount".equals(fieldName)) {
                        jp.nextToken();
                        // getIntValue, getBooleanValue and getLongValue in these branches each
                        // need a token of matching type. A quoted number or a quoted true makes
                        // Jackson throw and ends the parse.
                        info.setCommentCount(jp.getIntValue());
                    } else if ("favCount".equals(fieldName)) {
                        jp.nextToken();
                        info.setFavCount(jp.getIntValue());
                    } else if ("faved".equals(fieldName)) {
                        jp.nextToken();
                        info.setFaved(jp.getBooleanValue());
                    } else if ("createTime".equals(fieldName)) {
                        jp.nextToken();
                        info.setCreateTime(jp.getLongValue());
                    } else {
                        // Unknown fields take two turns: a no-op on the name, then on the
                        // following value a skip of any nested object or array. This includes
                        // path, which parse does not read.
                        jp.skipChildren();
                    }
                }
            }
        }
        return info;
    }

    /**
     * Always returns a new PhotoInfo, even for an empty node, with each field taken through
     * JSONUtil. node itself must not be null, since node.get is called on it first. An absent
     * image key makes node.get return null, which is passed to ImageInfo.parseNode.
     */
    public static PhotoInfo fromNode(final JsonNode node) {
        final PhotoInfo info = new PhotoInfo();

        info.setImage(ImageInfo.parseNode(node.get("image")));
        info.setId(JSONUtil.getStringValue(node, "id"));
        info.setContent(JSONUtil.getStringValue(node, "content"));
        info.setCommentCount(JSONUtil.getIntValue(node, "commentCount"));
        info.setFavCount(JSONUtil.getIntValue(node, "favCount"));
        info.setFaved(JSONUtil.getBooleanValue(node, "faved"));
        info.setCreateTime(JSONUtil.getLongValue(node, "createTime"));
        info.setPath(JSONUtil.getStringValue(node, "path"));
        info.setAuthor(JSONUtil.getStringValue(node, "author"));

        return info;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(final ImageInfo image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(final int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isFaved() {
        return faved;
    }

    public void setFaved(final boolean faved) {
        this.faved = faved;
    }

    /**
     * Two photos are equal when TextUtils.equals finds their ids equal, which includes both ids
     * being null. For any other type, super.equals compares identity and is false here.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PhotoInfo) {
            return TextUtils.equals(((PhotoInfo) o).getId(), getId());
        }
        return super.equals(o);
    }

    /**
     * Matches equals: a null id hashes to 0, and otherwise the String hash is used, so equal
     * photos always share a hash.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getPath() {
        return path;
    }

    public void setPath(final String path) {
        this.path = path;
    }


    /**
     * Only the exact path string addImage gives true; a null path or any real file path gives
     * false.
     */
    public boolean isTakePhoto() {
        return "addImage".equals(path);
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }
}
