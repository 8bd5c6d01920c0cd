/*
 * Shows one finished ride on an AMap map. onCreate forwards the map lifecycle, reads the rentId
 * extra and calls getFootprint, whose network callback parses the reply and posts it to a
 * WeakHandler. On success the handler runs showTrajectory, which fills the car number, duration,
 * cost and distance labels and draws start and end markers plus a polyline through the start,
 * route and end points. On a non-success status or a network error it shows a toast instead. The
 * other lifecycle methods pass each event on to the MapView, which needs them to render and
 * release its resources.
 */
package com.mb.mombo.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.TrajectoryBean;
import com.mb.mombo.util.StringUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.Utils;
import com.mb.mombo.util.WeakHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TrajectoryActivity extends BaseActivity {


    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_main)
    RelativeLayout layoutMain;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_cost)
    TextView tvCost;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    private AMap aMap;
    /**
     * Id of the ride to load, taken from the "rentId" extra; it stays null if the intent has no
     * extras, and is passed unchanged to getFootPrint.
     */
    private String rentId;
    /**
     * Points of the drawn path in order: start position, each route point, then return position;
     * it is rebuilt on each showTrajectory call and is also the input for the distance.
     */
    private List<LatLng> latLngs;
    /**
     * Values of Message.what that handleMessage switches on.
     */
    private static final int HANDLER_GET_FOOTPRINT_SUCCESS = 1;
    private static final int HANDLER_GET_FOOTPRINT_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs its own onCreate, with the saved state, before getMap; mapView is read
        // right after super.onCreate, so the views must already be bound by then.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom level 16 is set before any data arrives; showTrajectory later only moves the camera
        // centre to the start point and keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));


        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//隐藏放大缩小按钮
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            rentId = extras.getString("rentId");
        }
        // The request starts as the last step, so the map and rentId are ready before its reply
        // reaches showTrajectory.
        getFootprint();
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        //设置灰色状态栏字体
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("详细行程");
        // createFromAsset throws if the file is missing, so this asset path must match the
        // packaged font.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/TSTARPRO-Medium.otf");
        tvDistance.setTypeface(tf);
        tvTime.setTypeface(tf);
        tvCost.setTypeface(tf);
    }

    /**
     * Returns at once on null data. Each position string is expected as "first,second", with the
     * first part used as latitude and the second as longitude; a string without a comma makes
     * split[1] throw ArrayIndexOutOfBoundsException, and a non-numeric part makes parseDouble
     * throw.
     */
    private void showTrajectory(TrajectoryBean bean) {
        if (bean == null) {
            return;
        }
        tvCarNum.setText(bean.getLockNo());//车号
        // Duration is the difference of the two stamps, so it is in whatever unit the server
        // sends; StringUtils.getTime formats it.
        long useTime = bean.getReturntime() - bean.getRenttime();
        tvTime.setText(StringUtils.getReString(mContext, R.string.use_time, StringUtils.getTime(useTime)));
        // Cost is divided by 100 for display, e.g. 350 shows as 3.5.
        tvCost.setText(String.valueOf(bean.getCost() / 100.0));
        latLngs = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.getRentposition())) {
            String[] split = bean.getRentposition().split(",");
            if (!TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                latLngs.add(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
                markerOption.position(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                aMap.addMarker(markerOption);
                // Centres on the start point only; no bounds are fitted to the whole route.
                aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]))));
            }
        }
        if (!TextUtils.isEmpty(bean.getRoute())) {
            // Route is a list of "first,second" pairs separated by colons; empty pieces, such as
            // from a leading colon or "::", are skipped.
            String[] split = bean.getRoute().split(":");
            for (String position : split) {
                if (!TextUtils.isEmpty(position)) {
                    String[] coords = position.split(",");
                    if (!TextUtils.isEmpty(coords[0]) && !TextUtils.isEmpty(coords[1])) {
                        latLngs.add(new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])));
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(bean.getReturnposition())) {
            String[] split = bean.getReturnposition().split(",");
            if (!TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                latLngs.add(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.end));
                markerOption.position(new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1])));
                aMap.addMarker(markerOption);
            }
        }
        // The polyline joins the points in list order, 10 px wide in the app's base colour.
        aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10).color(ContextCompat.getColor(mContext, R.color.base_color)));
        float distanceByMorePoint = Utils.getDistanceByMorePoint(latLngs);
        // The distance from the utility is divided by 1000 and shown with a km suffix, rounded
        // half up to two decimals: 1234 becomes 1.234 and then 1.23.
        BigDecimal distanceKm = new BigDecimal(distanceByMorePoint / 1000);
        BigDecimal roundedKm = distanceKm.setScale(2, BigDecimal.ROUND_HALF_UP);
        tvDistance.setText(StringUtils.getReString(mContext, R.string.use_distance, String.valueOf(roundedKm), "km"));
    }

    @OnClick(R.id.iv_title_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * HTTP callbacks post their results here, so showTrajectory and the toasts run through this
     * handler rather than inside the callback.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_FOOTPRINT_SUCCESS:
                    TrajectoryBean bean = (TrajectoryBean) msg.obj;
                    showTrajectory(bean);
                    break;
                case HANDLER_GET_FOOTPRINT_ERROR:
                    ToastUtils.toastShort((String) msg.obj);
                    break;

            }
            return false;
        }
    });

    /**
     * A status of "1" counts as success and posts the data object; any other status posts the
     * server's msg text for a toast. onFailed opens LoginActivity directly without the handler,
     * and onError posts a fixed server error text.
     */
    private void getFootprint() {
        HttpManager.getInstance(mContext).getFootPrint(rentId, new StringCallback<TrajectoryBean>() {

            @Override
            public void onFailed() {
                startActivity(LoginActivity.class, true);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<TrajectoryBean> bean = JSON.parseObject(response.body(), new TypeReference<BaseBean<TrajectoryBean>>() {
                });
                if (bean.getStatus().equals("1")) {
                    message = new Message();
                    message.obj = bean.getData();
                    message.what = HANDLER_GET_FOOTPRINT_SUCCESS;
                    handler.sendMessage(message);
                } else {
                    message = new Message();
                    message.obj = bean.getMsg();
                    message.what = HANDLER_GET_FOOTPRINT_ERROR;
                    handler.sendMessage(message);
                }

            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                message = new Message();
                message.obj = "服务器异常，请稍后重试";
                message.what = HANDLER_GET_FOOTPRINT_ERROR;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Cancels any showing toast, such as a request error, when the screen closes.
        ToastUtils.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trajectory;
    }
}
