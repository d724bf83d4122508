/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served:
 * one category, read from the JSON of the catalogue web stand-in (see CommonRequest).
 */
package com.ximalaya.ting.android.opensdk.model.category;

import org.json.JSONObject;

public class Category {

    private final long id;
    private final String categoryName;

    /**
     * Only id and name are read, while the real class has more fields.
     */
    public Category(JSONObject json) {
        id = json.optLong("id");
        categoryName = json.optString("category_name");
    }

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
