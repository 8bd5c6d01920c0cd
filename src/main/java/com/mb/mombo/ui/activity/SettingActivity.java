/*
 * Settings screen with rows for rating the app, clearing the cache, checking the version, about,
 * contact and logging out. A version check goes to GetVersionThread together with handler. A
 * success message opens UpdateVersionDialog with this activity as its listener: ignore stores a
 * preference flag, and update starts DownloadService with the apk url. Logging out clears the
 * stored user and then restarts the task at LoginActivity.
 */
package com.mb.mombo.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.VersionBean;
import com.mb.mombo.service.DownloadService;
import com.mb.mombo.thread.GetVersionThread;
import com.mb.mombo.ui.view.UpdateVersionDialog;
import com.mb.mombo.util.FileCacheUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

public class SettingActivity extends BaseActivity implements UpdateVersionDialog.OnDialogClickListener {

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("设置");
    }

    @OnClick({R.id.iv_title_left, R.id.tv_evaluation, R.id.tv_clean, R.id.tv_check_version,
            R.id.tv_about_us, R.id.tv_quit, R.id.tv_contact_us})
    public void onViewClicked(View view) {
        // When ClickFilter.check returns true for this id, the click is dropped before any row is
        // handled.
        if (ClickFilter.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_evaluation:
                // This market: link needs a store app that handles it; with none installed,
                // startActivity throws ActivityNotFoundException and the user is told so.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.toastShort("未安装应用市场");
                }
                break;
            case R.id.tv_clean:
                // Cache removal runs on a worker thread. The toast is posted back through
                // runOnUiThread because a toast has to be shown from the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileCacheUtils.clearAllCache(mContext);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception thrown while showing the toast is only printed, so
                                // it cannot end the worker thread with a crash.
                                try {
                                    ToastUtils.toastShort("已清除缓存");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
                break;
            case R.id.tv_check_version:
                // The result comes back through handler: -1 when there is nothing newer, or
                // HANDLER_GET_VERSION_SUCCESS carrying a VersionBean.
                GetVersionThread getVersionThread = new GetVersionThread(mContext, handler);
                getVersionThread.getVersion();
                break;
            case R.id.tv_about_us:
                startActivity(AboutUsActivity.class, false);
                break;
            case R.id.tv_quit:
                // The stored user is cleared first. NEW_TASK together with CLEAR_TASK then drops
                // every activity in the task, leaving LoginActivity as the only one, and finish()
                // also ends this screen.
                PreferenceManager.getInstance(mContext).cleanUser();

                intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_contact_us:
                startActivity(ContactUsActivity.class, false);
                break;
        }
    }

    //点击忽略弹框
    @Override
    public void ignore() {
        // The flag is stored under the key ignore; nothing in this class reads it back.
        PreferenceManager.getInstance(mContext).setBoolean("ignore", true);
    }

    //点击开始下载
    @Override
    public void update(String url) {
        //下载软件
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("apkUrl", url);
        // Calling startService while the service is already running delivers this intent to the
        // same running service instance.
        startService(intent);

    }

    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // -1 means the check found no newer version. Any other value that is not matched
                // here is ignored.
                case -1:
                    ToastUtils.toastShort("当前是最新版本");
                    break;
                case MainActivity.HANDLER_GET_VERSION_SUCCESS: //版本更新
                    VersionBean bean = (VersionBean) msg.obj;
                    // msg.obj must be a VersionBean for this code, or this cast throws.
                    UpdateVersionDialog dialog = new UpdateVersionDialog(mContext, R.style.transparent_dialog, bean.getAppUrl());
                    // The dialog's ignore and update buttons call back into the two listener
                    // methods of this activity.
                    dialog.setOnDialogClickListener(SettingActivity.this);
                    dialog.show();
                    dialog.setData(bean.getVersionName(), bean.getUpdateContent());
                    break;
            }
            return false;
        }
    });
}
