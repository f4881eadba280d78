/*
 * Holds one comment: id, content, whether it is the viewer's own, an AuthorInfo and an int
 * createTime. Identity rests on the id alone, so equals and hashCode let duplicate comments be
 * matched by id in collections.
 */
package com.brinoto.model;

import com.brinoto.utils.StringUtils;

public class LatestCommentsInfo {
    private String id;
    private String content;
    private boolean mine;
    private AuthorInfo author;
    private int createTime;

    public LatestCommentsInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public void setAuthor(AuthorInfo author) {
        this.author = author;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    @Override
    public boolean equals(Object o) {
        // For null or a non-LatestCommentsInfo argument this falls back to Object's reference
        // equality, which gives false for null and any other type.
        if (o == null || !(o instanceof LatestCommentsInfo)) {
            return super.equals(o);
        }

        LatestCommentsInfo params = (LatestCommentsInfo) o;

        // Two comments with the same id, for example both "c1", are equal whatever their content
        // or author. Otherwise the result depends on reference identity, by way of super.equals.
        return StringUtils.equalsNullSafe((CharSequence) params.getId(), (CharSequence) this.getId()) || super.equals(o);
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals; a null id hashes to 0. Two instances with id "c1" both
        // return "c1".hashCode().
        return id == null ? 0 : id.hashCode();
    }
}
