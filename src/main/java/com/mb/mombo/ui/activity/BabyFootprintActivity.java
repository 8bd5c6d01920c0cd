/*
 * Loads the user's footprint areas when the screen is set up, lists them, and opens the main map
 * on the entry the user taps. The request callback builds a new list and posts a message; the
 * handler then hands that list to the adapter, or shows the server's message or a fixed error text
 * as a toast. mData is shared by the callback, the handler and the click handler, and taps index
 * into it.
 */
package com.mb.mombo.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.FenceBean;
import com.mb.mombo.model.FootPrintBean;
import com.mb.mombo.ui.adapter.FootPrintAdapter;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝足迹：the service areas the user rode in, then the other areas of the city. Tapping one
 * centres the map on it.
 */
public class BabyFootprintActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Message codes for the handler; these are the only two it receives.
     */
    private static final int HANDLER_GET_FOOTPRINT_SUCCESS = 1;
    private static final int HANDLER_GET_FOOTPRINT_FAILED = 2;

    /**
     * Starts empty and is handed to the adapter in initScreen; on success it is replaced by a new
     * list, not cleared.
     */
    private List<FenceBean> mData = new ArrayList<>();
    private FootPrintAdapter mAdapter;

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_FOOTPRINT_SUCCESS:
                    // setNewData swaps the adapter's list for the new mData and refreshes every
                    // row.
                    mAdapter.setNewData(mData);
                    break;
                case HANDLER_GET_FOOTPRINT_FAILED:
                    // obj is either the server's msg or the fixed text set in onError.
                    ToastUtils.toastShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_footprint;
    }

    /**
     * Runs after the base class has bound the views, so findViewById works. The request is started
     * last, after mAdapter exists, because the success message uses mAdapter.
     */
    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recycleView = (RecyclerView) findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows the still-empty mData until the request succeeds.
        mAdapter = new FootPrintAdapter(R.layout.item_foot_print, mData);
        mAdapter.setOnItemClickListener(this);
        recycleView.setAdapter(mAdapter);
        getFootPrint();
    }

    private void getFootPrint() {
        HttpManager.getInstance(mContext).getRentFences(new StringCallback<FootPrintBean>() {
            @Override
            public void onFailed() {
                // The login is no longer valid: open the login screen and close this one.
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // A TypeReference is used so the generic data field becomes a FootPrintBean rather
                // than a plain JSON object.
                BaseBean<FootPrintBean> bean = JSON.parseObject(response.body(), new TypeReference<BaseBean<FootPrintBean>>() {
                });
                // Status "1" means success; any other value shows msg as a toast.
                if (bean.getStatus().equals("1")) {
                    // The item type of each area picks its tag (去过, 附近, 推荐).
                    mData = new ArrayList<>(bean.getData().getFootprint());
                    // Footprints come first, then the other areas: 2 footprints and 3 fences give
                    // 5 rows, with the fences at positions 2 to 4.
                    mData.addAll(bean.getData().getFences());
                    // The adapter is updated through the handler, not inside this callback.
                    handler.sendEmptyMessage(HANDLER_GET_FOOTPRINT_SUCCESS);
                } else {
                    // A new Message each time, because a Message that has been sent must not be
                    // reused.
                    message = new Message();
                    message.what = HANDLER_GET_FOOTPRINT_FAILED;
                    message.obj = bean.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // super reports a 401 through onFailed, which opens the login screen; the toast
                // below is still posted after that.
                super.onError(response);
                message = new Message();
                message.what = HANDLER_GET_FOOTPRINT_FAILED;
                message.obj = "服务器异常，请稍后重试";
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // MainActivity is singleTask: it gets the fence in onNewIntent and centres on it.
        Intent intent = new Intent(this, MainActivity.class);
        // Same index as the adapter row, because mData is the list the adapter was last given.
        intent.putExtra("fence", mData.get(position));
        // CLEAR_TOP finishes this screen and any other screens above MainActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
