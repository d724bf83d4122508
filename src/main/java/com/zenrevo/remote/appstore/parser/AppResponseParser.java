/*
 * Turns a store AppResponse into AppBean objects, one per item and in the same order, copying the
 * listing fields and keeping the source item on the bean.
 */
package com.zenrevo.remote.appstore.parser;

import android.util.Log;

import com.zenrevo.remote.appstore.bean.AppBean;
import com.zenrevo.remote.appstore.bean.AppItem;
import com.zenrevo.remote.appstore.bean.AppResponse;

import java.util.ArrayList;
import java.util.List;

public final class AppResponseParser {

    private AppResponseParser() {
    }

    public static List<AppBean> parseResponse(AppResponse appResponse) {
        List<AppBean> appBeanList = new ArrayList<>();
        for (int i = 0;i<appResponse.getItems().size();i++){
            AppItem item = appResponse.getItems().get(i);
            AppBean bean = new AppBean();
            bean.setPackage_name(item.getPackname());
            // A missing or non-numeric vercode is logged and leaves the version at 0, so the bean
            // still appears in the list.
            int vercode = 0;
            try{
                vercode = Integer.parseInt(item.getVercode());
            }catch(NumberFormatException e){
                Log.e("getAppList", "vercode Format Error:"+item.getVercode());
                e.printStackTrace();
            }
            bean.setVersionInt(vercode);
            bean.setApp_name(item.getTitle());
            bean.setApp_path(item.getDownload());
            bean.setApp_detail(item.getIntro());
            bean.setApp_size(item.getSize());
            bean.setApp_icon(item.getPoster());
            bean.setSimpleinfo(item.getSimpleinfo());
            bean.setMd5(item.getMd5());
            bean.setApp_item(item);
            appBeanList.add(bean);
        }
        return appBeanList;
    }
}
