/*
 * Checks the server for a newer app version and notifies MainActivity's handler only when one
 * exists. getVersion sends the installed version code plus one to updateVersion, then compares the
 * returned versionCode with the installed code. For example, with 5 installed it sends 6: a reply
 * with versionCode 7 posts the VersionBean under the success code, while a reply with 5 posts -1.
 */
package com.mb.mombo.thread;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.VersionBean;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.util.AppUtils;
import com.mb.mombo.util.WeakHandler;

public class GetVersionThread {
    private Context mContext;
    private WeakHandler mHandler;

    public GetVersionThread(Context mContext,
                            WeakHandler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    public void getVersion() {

        final int oldVersion = AppUtils.getVersionCode(mContext);
        // The request asks about the next version number, not the installed one.
        int newVersion = oldVersion + 1;
        HttpManager.getInstance(mContext).updateVersion(newVersion, new StringCallback<VersionBean>() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<VersionBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<VersionBean>>(){});
                if (baseBean != null && baseBean.getStatus().equals("1")){
                    VersionBean bean = baseBean.getData();
                    // The test is strictly greater, so an equal or lower code in the reply counts
                    // as no update.
                    if (bean.getVersionCode() > AppUtils.getVersionCode(mContext)){
                        Message msg = new Message();
                        msg.what = MainActivity.HANDLER_GET_VERSION_SUCCESS;
                        msg.obj = bean;
                        mHandler.sendMessage(msg);
                    } else{
                        // Both "no newer version" and a reply without status "1" send what = -1,
                        // so the handler cannot tell them apart.
                        mHandler.sendEmptyMessage(-1);
                    }
                } else{

                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
