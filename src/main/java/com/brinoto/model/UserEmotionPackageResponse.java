/*
 * A BaseResponse carrying an EmotionPackage payload plus a separate list of Emojicon entries,
 * collection, which is null until set.
 */
package com.brinoto.model;

import com.brinoto.widget.emojicon.Emojicon;

import java.util.List;

public class UserEmotionPackageResponse extends BaseResponse<EmotionPackage> {

    private List<Emojicon> collection;

    public List<Emojicon> getCollection() {
        return collection;
    }

    public void setCollection(List<Emojicon> collection) {
        this.collection = collection;
    }
}
