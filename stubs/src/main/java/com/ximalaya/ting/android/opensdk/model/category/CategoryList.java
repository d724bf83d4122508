/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served:
 * the reply of CommonRequest.getCategories.
 */
package com.ximalaya.ting.android.opensdk.model.category;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CategoryList extends XimalayaResponse {

    private final List<Category> categories = new ArrayList<Category>();

    public CategoryList(JSONObject json) {
        JSONArray array = json.optJSONArray("categories");
        for (int i = 0; array != null && i < array.length(); i++) {
            categories.add(new Category(array.optJSONObject(i)));
        }
    }

    public List<Category> getCategories() {
        return categories;
    }
}
