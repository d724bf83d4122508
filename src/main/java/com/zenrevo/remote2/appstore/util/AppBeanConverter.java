/*
 * Builds one AppBean per item of an AppResponse, keeping their order. Each bean copies the item's
 * fields, gets its version from the item's vercode parsed as an int, and keeps a reference to the
 * item itself. An empty item list yields an empty ArrayList.
 */
package com.zenrevo.remote2.appstore.util;

import android.util.Log;

import com.zenrevo.remote2.appstore.bean.AppBean;
import com.zenrevo.remote.appstore.bean.AppItem;
import com.zenrevo.remote.appstore.bean.AppResponse;

import java.util.ArrayList;

public final class AppBeanConverter {
    private AppBeanConverter(){}
    public static ArrayList<AppBean> convert(AppResponse response){
        ArrayList<AppBean> appBeans = new ArrayList<>();
        // The response and its item list must be non-null; the list is fetched again on each pass.
        for (int i = 0; i < response.getItems().size(); i++) {
            AppItem item = response.getItems().get(i);
            AppBean bean = convert(item);
            appBeans.add(bean);
        }
        return appBeans;
    }

    private static AppBean convert(AppItem item){
        AppBean bean = new AppBean();
        bean.setPackname(item.getPackname());
        // a non-numeric vercode falls back to 0
        int versionInt = 0;
        try {
            // A null vercode also throws NumberFormatException here, so it falls back to 0 as
            // well. "12" gives 12, while "1.2" or a value beyond int range gives 0.
            versionInt = Integer.parseInt(item.getVercode());
        } catch (NumberFormatException e) {
            Log.e("getAppList", "vercode Format Error:" + item.getVercode());
            e.printStackTrace();
        }
        bean.setVersionInt(versionInt);
        bean.setTitle(item.getTitle());
        bean.setDownload(item.getDownload());
        bean.setIntro(item.getIntro());
        bean.setApp_size(item.getSize());
        bean.setPoster(item.getPoster());
        bean.setSimpleinfo(item.getSimpleinfo());
        bean.setMd5(item.getMd5());
        // Keeps the source item reachable through getApp_item.
        bean.setApp_item(item);
        return bean;
    }
}
