package com.mb.mombo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.mombo.R;
import com.mb.mombo.receiver.ConnectionStateMonitor;
import com.mb.mombo.receiver.NetConnectListener;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate sets the layout, binds the views and then runs initView(),
 * initData() and initScreen() in that order, so subclasses can use bound views right after
 * super.onCreate. The network monitor stays registered until onDestroy.
 */
public abstract class BaseActivity extends Activity implements NetConnectListener {
    protected Context mContext;
    protected Message message;
    protected Message mMessage;
    protected boolean noCancel;
    protected ClickFilter clickFilter;
    private ConnectionStateMonitor connectionStateMonitor;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views stay bound after onDestroy; some screens still touch them there, so no unbind.
        ButterKnife.bind(this);
        mContext = this;
        clickFilter = new ClickFilter();
        initView();
        initData();
        initScreen();
        // Created after initScreen, so network callbacks only reach a screen whose views and data
        // are already set up.
        connectionStateMonitor = new ConnectionStateMonitor(this, this);
        // Calls unavailable() at once when there is no connected network.
        connectionStateMonitor.register();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initScreen() {
    }

    /**
     * With finish true, this screen closes, so back does not return to it.
     */
    protected void startActivity(Class<?> cls, boolean finish) {
        startActivity(new Intent(this, cls));
        if (finish) {
            finish();
        }
    }

    /**
     * Same as above, with the bundle copied into the Intent extras.
     */
    protected void startActivity(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * 空数据/加载失败时的提示布局, 可带"重新加载"(再次执行initData)
     */
    protected View errorView(boolean showRetry, int drawableRes, int stringRes) {
        // No parent is given, so the root's layout attributes take effect only when the caller
        // adds the view to a container.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_error_view, null);
        ((ImageView) view.findViewById(R.id.iv_error)).setImageResource(drawableRes);
        ((TextView) view.findViewById(R.id.tv_error)).setText(stringRes);
        View retry = view.findViewById(R.id.tv_retry);
        // The listener is set even when retry is hidden; a GONE view receives no taps.
        retry.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs initData again, not initView or initScreen.
                initData();
            }
        });
        return view;
    }

    @Override
    public void available() {
    }

    @Override
    public void losing() {
    }

    /**
     * A lost network is reported to the screen as unavailable(), on the UI thread.
     */
    @Override
    public void lost() {
        // unavailable() implementations may touch views, so the call is posted rather than made
        // directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unavailable();
            }
        });
    }

    @Override
    public void unavailable() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate; without it this finished screen would keep getting
        // network callbacks.
        connectionStateMonitor.unregister();
    }

    /**
     * 防止重复点击: check returns true for a second tap on the same view within INTERVAL ms.
     */
    public static class ClickFilter {
        private static final long INTERVAL = 500;
        /**
         * These fields are static, so every screen and every ClickFilter instance share the last
         * tap.
         */
        private static int lastViewId;
        private static long lastClickTime;

        /**
         * The tap is recorded even when it is a repeat. Taps on one view at 0, 400 and 800 ms are
         * all repeats after the first, since each one moves lastClickTime on.
         */
        public static boolean check(int viewId) {
            long now = System.currentTimeMillis();
            // Same view at 1000 ms, then at 1400 ms: 400 < 500, so it is a repeat. A tap on
            // another view in between resets this, so taps on A, B, A are never filtered.
            boolean repeat = viewId == lastViewId && now - lastClickTime < INTERVAL;
            lastViewId = viewId;
            lastClickTime = now;
            return repeat;
        }
    }
}
