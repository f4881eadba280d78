/*
 * Models a post, possibly a forward of another post, and builds it from JSON either by streaming a
 * JsonParser in parse or by walking a JsonNode tree in fromNode. Both readers recurse through
 * originPost, so a forward chain is rebuilt to its full depth, and between them they hand nested
 * values to MoodInfo, AuthorInfo, UserInfo and ImageInfo. Only parse reads at and fromSignature.
 * createTime must be a JSON number for parse, while fromNode takes it as text converted by
 * NumberUtils. forwardCount, latestComments and isLocalFail are never read from JSON and change
 * only through setters.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.utils.JSONUtil;
import com.brinoto.utils.NumberUtils;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PostInfo {

    private MoodInfo moodTemplate;
    private long createTime;
    private AuthorInfo user;
    private String id;
    private int type;
    private String content;
    private List<ImageInfo> images;
    private int favCount;

    private boolean faved;
    private int commentCount;
    private boolean fromAvatar;
    private boolean fromSignature;
    private List<UserInfo> at;
    private int forwardCount;
    /**
     * Set only when this post forwards another. Nesting depth is not limited, so a long chain
     * means equally deep recursion in parse and fromNode.
     */
    private PostInfo originPost;
    private List<CommentInfo> latestComments;
    private boolean isLocalFail;

    /**
     * The parser must be on START_OBJECT or VALUE_NULL; on return it sits on this post's
     * END_OBJECT. A JSON null or an empty object returns null, because the instance is created on
     * the first field name.
     */
    public static PostInfo parse(final JsonParser jp) throws IOException {
        PostInfo info = null;

        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                final String fieldName = jp.getCurrentName();
                if (fieldName != null) {
                    if (info == null) {
                        info = new PostInfo();
                    }

                    if ("id".equals(fieldName)) {
                        jp.nextToken();
                        info.setId(jp.getText());
                    } else if ("moodTemplate".equals(fieldName)) {
                        jp.nextToken();
                        info.setMoodTemplate(MoodInfo.parse(jp));
                    } else if ("content".equals(fieldName)) {
                        jp.nextToken();
                        // For a JSON null, this guard leaves content null instead of storing the
                        // text null that getText returns for that token.
                        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                            info.setContent(jp.getText());
                        }
                    } else if ("createTime".equals(fieldName)) {
                        jp.nextToken();
                        // getLongValue needs a numeric token, so a createTime sent as a quoted
                        // string makes Jackson throw here, whereas fromNode reads it as text.
                        info.setCreateTime(jp.getLongValue());
                    } else if ("type".equals(fieldName)) {
                        jp.nextToken();
                        info.setType(jp.getIntValue());
                    } else if ("favCount".equals(fieldName)) {
                        jp.nextToken();
                        info.setFavCount(jp.getIntValue());
                    } else if ("user".equals(fieldName)) {
                        jp.nextToken();
                        info.setUser(AuthorInfo.parse(jp));
                    } else if ("faved".equals(fieldName)) {
                        jp.nextToken();
                        info.setFaved(jp.getBooleanValue());
                    } else if ("commentCount".equals(fieldName)) {
                        jp.nextToken();
                        info.setCommentCount(jp.getIntValue());
                    } else if ("fromAvatar".equals(fieldName)) {
                        jp.nextToken();
                        info.setFromAvatar(jp.getBooleanValue());
                    } else if ("at".equals(fieldName)) {
                        jp.nextToken();
                        // A fresh list is set for every at field, so a JSON null or [] both leave
                        // an empty list, never null. A repeated at field replaces the earlier
                        // list.
                        final List<UserInfo> at = new ArrayList<UserInfo>();
                        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                            // Each nextToken lands on an element's START_OBJECT. UserInfo.parse
                            // must consume it through its END_OBJECT before the loop looks for
                            // END_ARRAY.
                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                at.add(UserInfo.parse(jp));
                            }
                        }
                        info.setAt(at);
                    } else if ("originPost".equals(fieldName)) {
                        jp.nextToken();
                        // Recurses into this same method for the nested post; a JSON null there
                        // returns null and leaves no origin.
                        info.setOriginPost(PostInfo.parse(jp));
                    } else if ("fromSignature".equals(fieldName)) {
                        jp.nextToken();
                        info.setFromSignature(jp.getBooleanValue());
                    } else if ("images".equals(fieldName)) {
                        jp.nextToken();
                        // As with at, images always ends up a list, empty for null or [], and each
                        // element goes to ImageInfo.parse.
                        final List<ImageInfo> imageList = new ArrayList<ImageInfo>();
                        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
                            while (jp.nextToken() != JsonToken.END_ARRAY) {
                                imageList.add(ImageInfo.parse(jp));
                            }
                        }
                        info.setImages(imageList);
                    } else {
                        // Unknown fields take two turns: a no-op on the name, then on the value a
                        // skip of any nested object or array. This covers forwardCount and
                        // latestComments, which parse does not read.
                        jp.skipChildren();
                    }
                }
            }
        }
        return info;
    }

    /**
     * Always returns a new PostInfo, and node must be non-null. Missing scalar keys get whatever
     * JSONUtil returns for them, and at and fromSignature are not read here.
     */
    public static PostInfo fromNode(final JsonNode node) {
        final PostInfo info = new PostInfo();
        info.setId(JSONUtil.getStringValue(node, "id"));
        info.setContent(JSONUtil.getStringValue(node, "content"));
        // Read as text and converted by NumberUtils.toLong, unlike parse, which requires a JSON
        // number.
        info.setCreateTime(NumberUtils.toLong(JSONUtil.getStringValue(node, "createTime")));
        info.setFavCount(JSONUtil.getIntValue(node, "favCount"));
        info.setType(JSONUtil.getIntValue(node, "type"));
        info.setFaved(JSONUtil.getBooleanValue(node, "faved"));
        info.setCommentCount(JSONUtil.getIntValue(node, "commentCount"));
        info.setFromAvatar(JSONUtil.getBooleanValue(node, "fromAvatar"));
        // has is true even when user is present as JSON null, and in that case
        // AuthorInfo.parseNode receives a null node.
        if (node.has("user")) {
            info.setUser(AuthorInfo.parseNode(node.get("user")));
        }

        if (node.has("images")) {
            final JsonNode imagesNode = node.get("images");
            // An images value that is not an array, such as null, leaves images unset. So
            // getImages can be null after fromNode, while parse always sets a list when the key is
            // present.
            if (imagesNode != null && imagesNode.isArray()) {
                final List<ImageInfo> images = new ArrayList<ImageInfo>();
                for (final JsonNode imageNode : imagesNode) {
                    images.add(ImageInfo.parseNode(imageNode));
                }
                info.setImages(images);
            }
        }
        // The isNull check keeps a JSON null origin from being built into an empty PostInfo;
        // otherwise fromNode recurses into the nested post.
        if (node.has("originPost") && !node.get("originPost").isNull()) {
            info.setOriginPost(fromNode(node.get("originPost")));
        }
        if (node.has("moodTemplate")) {
            info.setMoodTemplate(MoodInfo.parseNode(node.get("moodTemplate")));
        }
        return info;
    }

    public MoodInfo getMoodTemplate() {
        return moodTemplate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public AuthorInfo getUser() {
        return user;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setMoodTemplate(final MoodInfo moodTemplate) {
        this.moodTemplate = moodTemplate;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    /** A local draft's author: the signed-in user (not named setUser: the mapper would see two setters). */
    public void setAuthor(final UserInfo user) {
        // Copies id, name, avatar and gender into a new AuthorInfo and marks it as owned,
        // replacing any author set before; user must be non-null.
        AuthorInfo author = new AuthorInfo();
        author.setId(user.getId());
        author.setName(user.getName());
        author.setAvatar(user.getAvatar());
        author.setGender(user.getGender());
        author.setOwner(true);
        this.user = author;
    }

    public void setUser(final AuthorInfo user) {
        this.user = user;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setImages(final List<ImageInfo> images) {
        this.images = images;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(final int favCount) {
        this.favCount = favCount;
    }

    /**
     * Always false for a post; only PhotoInfo checks a path.
     */
    public boolean isTakePhoto() {
        return false;
    }

    public void setFaved(final boolean faved) {
        this.faved = faved;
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

    /** The post this one forwards, or null. */
    public PostInfo getOriginPost() {
        return originPost;
    }

    public void setOriginPost(final PostInfo originPost) {
        this.originPost = originPost;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(final int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public List<CommentInfo> getLatestComments() {
        return latestComments;
    }

    public void setLatestComments(final List<CommentInfo> latestComments) {
        this.latestComments = latestComments;
    }

    /** A draft kept on the device while it is published, or after publishing failed. */
    public boolean isLocalFail() {
        return isLocalFail;
    }

    public void setIsLocalFail(final boolean isLocalFail) {
        this.isLocalFail = isLocalFail;
    }

    public boolean isFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(final boolean fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    /**
     * Lists ten fields under m-prefixed labels. at, originPost, fromAvatar, fromSignature,
     * forwardCount, latestComments and isLocalFail are left out.
     */
    @Override
    public String toString() {
        return "PostInfo{" +
                "mMoodTemplate=" + moodTemplate +
                ", mCreateTime=" + createTime +
                ", mUser=" + user +
                ", mId='" + id + '\'' +
                ", mType=" + type +
                ", mContent='" + content + '\'' +
                ", mFavCount=" + favCount +
                ", mImages=" + images +
                ", mFaved=" + faved +
                ", mCommentCount=" + commentCount +
                '}';
    }

    /**
     * Two posts are equal when StringUtils.equalsNullSafe matches their ids. Anything that is not
     * a PostInfo goes to super.equals, which compares identity and so gives false.
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof PostInfo) {
            return StringUtils.equalsNullSafe((CharSequence) ((PostInfo) o).getId(), (CharSequence) getId());
        }
        return super.equals(o);

    }

    public List<UserInfo> getAt() {
        return at;
    }

    public void setAt(final List<UserInfo> at) {
        this.at = at;
    }

    public boolean isFromSignature() {
        return fromSignature;
    }

    public void setFromSignature(final boolean fromSignature) {
        this.fromSignature = fromSignature;
    }
}
