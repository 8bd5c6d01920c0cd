/*
 * Runs the main map screen: it tracks the user's location, draws business-area geofences, shows
 * bikes and parks inside an entered area, and shows live billing for an active rent. Every result
 * from location callbacks, HTTP callbacks, helper threads and the two receivers comes back as a
 * message to `handler`, whose switch starts the next step. One chain is location fix → business
 * circles → `addRoundFence` → `onGeoFenceCreateFinished` → `drawFences`. A second is entering a
 * fence → `getCars` → markers. A third is `onResume` → `getAuth` → rent status → `initBilling` and
 * Bluetooth reconnect. The `followMove` flag is shared by the touch, location and button handlers
 * and decides whether location fixes recenter the camera.
 */
package com.mb.mombo.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.app.MomBoApplication;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.BlueToothManager;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.manager.LocalBroadcastManager;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.BusinessBean;
import com.mb.mombo.model.FenceBean;
import com.mb.mombo.model.LockBean;
import com.mb.mombo.model.LoginBean;
import com.mb.mombo.model.RentStatusBean;
import com.mb.mombo.model.UseCarBean;
import com.mb.mombo.model.VersionBean;
import com.mb.mombo.receiver.BleBroadcastReceiver;
import com.mb.mombo.receiver.GeoFenceReceiver;
import com.mb.mombo.service.BlueToothService;
import com.mb.mombo.service.DownloadService;
import com.mb.mombo.thread.BusinessCircleService;
import com.mb.mombo.thread.FaultRepairThread;
import com.mb.mombo.thread.GetRentStatusThread;
import com.mb.mombo.thread.GetVersionThread;
import com.mb.mombo.ui.view.ConfirmOrCancelDialog;
import com.mb.mombo.ui.view.ServiceDialog;
import com.mb.mombo.ui.view.UpdateVersionDialog;
import com.mb.mombo.util.ScreenUtils;
import com.mb.mombo.util.StringUtils;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.Utils;
import com.mb.mombo.util.WeakHandler;
import com.mb.mombo.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements
        GeoFenceListener,
        AMapLocationListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener,
        AMap.OnMyLocationChangeListener,
        ServiceDialog.OnDialogClickListener,
        UpdateVersionDialog.OnDialogClickListener {

    /**
     * The view fields below are bound by ButterKnife from the ids in activity_main; they are first
     * used in `initScreen` and in later callbacks.
     */
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.iv_title_right_one)
    ImageView ivTitleRightOne;
    @BindView(R.id.iv_title_right_two)
    ImageView ivTitleRightTwo;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.lay_scan)
    RelativeLayout layScan;
    @BindView(R.id.iv_user_center)
    ImageView ivUserCenter;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_energy)
    TextView tvEnergy;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.lay_billing)
    RelativeLayout layBilling;
    /**
     * Map controller, fetched from `mapView` once in `initMap`. Every camera move, marker, circle,
     * polygon and text call goes through it, so the location callbacks rely on `initMap` having
     * run in `onCreate`.
     */
    public AMap aMap;
    @BindView(R.id.lay_top)
    RelativeLayout layTop;
    @BindView(R.id.tv_notice_btn)
    TextView tvNoticeBtn;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_budget)
    TextView tvBudget;
    @BindView(R.id.tv_distance)
    TextView tvDistance;

    // 定位相关
    public AMapLocationClient mLocationClient;
    /**
     * Built by `getDefaultOption`, applied again on every `startLocation` call, and cleared
     * together with the client in `destroyLocation`.
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Request code given to `startActivityForResult` when the QR scanner is launched from
     * `toScanQRCode`.
     */
    private static final int REQUEST_SCAN_CODE = 100;
    // 是否跟随定位移动
    private boolean followMove = true;

    // 地图标记
    private Marker screenMarker = null;

    //地理围栏
    private GeoFenceClient mGeoFenceClient = null;
    /**
     * Fences reported as created by `onGeoFenceCreateFinished` pile up here; `drawFences` walks
     * this list while holding `fenceLock`.
     */
    private List<GeoFence> fenceList = new ArrayList<GeoFence>();
    /**
     * Ids of fences already drawn, keyed by `GeoFence.getFenceId()`, so that each later
     * `drawFences` call draws only the fences that are new.
     */
    private HashMap<String, GeoFence> fenceMap = new HashMap<String, GeoFence>();
    /**
     * Bikes from the latest `getCars` answer. The HTTP callback clears and refills it, and the
     * `HANDLER_GET_CAR_SUCCESS` case reads it to place markers.
     */
    private List<LockBean.Lock> mLocks = new ArrayList<>();

    /**
     * Park points from the same `getCars` answer; they are drawn with the park icon instead of the
     * bike icon.
     */
    private List<LockBean.BleFenceBean> mBleFences = new ArrayList<>();
    // 是否是第一次定位
    private boolean isFirstLocation;
    // 本次租赁Id
    private String rentId;
    // 租赁时间
    private long rentTime;

    /**
     * Seconds elapsed since `rentTime`, set by `billingTimer`. `REFRESH_BILL` shows `useTime / 60`
     * whole minutes, so 150 seconds shows as 2 minutes.
     */
    private int useTime;
    // 蓝牙广播接收器
    private BleBroadcastReceiver mBleBroadcastReceiver;
    /**
     * App-level broadcast manager used only for the BLE receiver; it is registered in `onCreate`
     * and unregistered in `onDestroy`.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    // 车辆编号
    private String carNum;

    // 网络请求标记
    /**
     * 获取auth成功
     */
    private static final int HANDLER_GET_AUTH_SUCCESS = 1;
    /**
     * 获取auth失败
     */
    private static final int HANDLER_GET_AUTH_FAILED = 2;
    /**
     * 创建地理围栏成功
     */
    private static final int HANDLER_CREATE_GEO_FENCE_SUCCESS = 3;
    /**
     * 创建地理围栏失败
     */
    private static final int HANDLER_CREATE_GEO_FENCE_FAILED = 4;
    /**
     * 获取商圈信息成功
     */
    public static final int HANDLER_GET_BUSINESS_SUCCESS = 5;
    /**
     * 获取商圈信息失败
     */

    public static final int HANDLER_GET_BUSINESS_FAILED = 6;
    /**
     * 获取商圈信息错误
     */
    public static final int HANDLER_GET_BUSINESS_ERROR = 7;
    /**
     * 进入地理围栏
     */
    public static final int HANDLER_IN_GEO_FENCE = 8;
    /**
     * 脱离地理围栏
     */
    public static final int HANDLER_OUT_GEO_FENCE = 9;
    /**
     * 获取可用车辆成功
     */
    private static final int HANDLER_GET_CAR_SUCCESS = 10;
    /**
     * 获取可用车辆失败
     */
    private static final int HANDLER_GET_CAR_FAILED = 11;
    /**
     * 获取租赁状态成功
     */
    public static final int HANDLER_GET_RENT_STATUS_SUCCESS = 12;
    /**
     * 获取租赁状态失败
     */
    public static final int HANDLER_GET_RENT_STATUS_FAILED = 13;
    /**
     * 获取租赁状态错误
     */
    public static final int HANDLER_GET_RENT_STATUS_ERROR = 14;
    /**
     * 关锁上报成功
     */
    private static final int HANDLER_REPORT_SUCCESS = 15;
    /**
     * 关锁上报失败
     */
    private static final int HANDLER_REPORT_FAILED = 16;
    /**
     * 关锁上报错误
     */
    private static final int HANDLER_REPORT_ERROR = 17;
    /**
     * 获取蓝牙连接状态成功
     */
    public static final int HANDLER_BLE_CONNECT_STATUS = 18;

    /**
     * 获取版本信息成功
     */
    public static final int HANDLER_GET_VERSION_SUCCESS = 19;

    /**
     * Sent once a second by `billingTimer` so that the elapsed-time label is refreshed inside
     * `handler`.
     */
    public static final int REFRESH_BILL = 20;

    /**
     * Single point where every asynchronous result reaches the UI. Senders pick a case through
     * `what` and must put the object type that case casts `msg.obj` to; a mismatched type throws a
     * ClassCastException here.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_GET_AUTH_SUCCESS:
                    // 获取租赁信息
                    new GetRentStatusThread(mContext, handler).getRentStatus();
                    break;
                case HANDLER_GET_AUTH_FAILED:

                    break;
                case HANDLER_CREATE_GEO_FENCE_SUCCESS:
                    // 绘制地理围栏
                    drawFences();
                    break;
                case HANDLER_CREATE_GEO_FENCE_FAILED:

                    break;
                case HANDLER_GET_BUSINESS_SUCCESS:
                    // Setting this flag stops `onLocationChanged` from asking for business circles
                    // again; until a success arrives, each location fix sends another request.
                    isFirstLocation = true;
                    // 获取商圈
                    BaseBean<List<BusinessBean>> baseBean = (BaseBean<List<BusinessBean>>) msg.obj;
                    List<BusinessBean> data = baseBean.getData();
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            // Entries missing either coordinate are skipped, because
                            // `Double.parseDouble` would throw on them. A missing radius is caught
                            // later, in `addRoundFence`.
                            if (!StringUtils.isNull(data.get(i).getLatitude()) && !StringUtils.isNull(data.get(i).getLongitude())) {
                                // The customId is built as "id,name". For example, id 12 and name
                                // "East" give "12,East". `HANDLER_IN_GEO_FENCE` later reads index
                                // 0, and `drawCircle` reads index 1 as the label.
                                addRoundFence(data.get(i).getRadius(),
                                        Double.parseDouble(data.get(i).getLatitude()),
                                        Double.parseDouble(data.get(i).getLongitude()),
                                        data.get(i).getId() + "," + data.get(i).getName());
                            }
                        }
                    }
                    break;
                case HANDLER_GET_BUSINESS_FAILED:
                    // On failure the request is sent again with the city saved in preferences, so
                    // every failed answer triggers one more request.
                    new BusinessCircleService(
                            PreferenceManager.getInstance(mContext).getString("city"),
                            mContext,
                            handler).getBusinessCircle();
                    break;
                case HANDLER_GET_BUSINESS_ERROR:
                    String errorMsg = (String) msg.obj;
                    ToastUtils.toastShort(errorMsg);
                    break;
                case HANDLER_IN_GEO_FENCE:
                    String customId = (String) msg.obj;
                    // Element 0 of the "id,name" customId is the business id, which `getCars`
                    // sends as the fence id.
                    String[] split = customId.split(",");
                    getCars(split[0]);
                    // Zooms in from the starting level of 16 to 18 so that the bike markers of the
                    // entered area are easy to tell apart.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
                    break;
                case HANDLER_OUT_GEO_FENCE:
                    break;
                case HANDLER_GET_CAR_SUCCESS:

                    // mLocks and mBleFences hold the last getCars answer only, so each success adds
                    // markers for that answer's bikes and parks.
                    if (mLocks != null) {
                        // A new list is built for each batch. Passing `false` to `addMarkers`
                        // keeps the camera where it is, so the markers do not pull the view away
                        // from the user.
                        lockMarkerOptions = new ArrayList<>();
                        for (int i = 0; i < mLocks.size(); i++) {
                            MarkerOptions markerOption = new MarkerOptions();
                            // Lock positions go through `Utils.converterLatLng` together with each
                            // lock's own coordsys value, whereas park points below are placed
                            // exactly as received.
                            markerOption.position(Utils.converterLatLng(mContext, new LatLng(mLocks.get(i).getLatitude(), mLocks.get(i).getLongitude()), mLocks.get(i).getCoordsys()));
                            markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.logo_icon));
                            lockMarkerOptions.add(markerOption);
                        }
                        aMap.addMarkers(lockMarkerOptions, false);
                    }
                    if (mBleFences != null) {
                        lockMarkerOptions = new ArrayList<>();
                        for (int i = 0; i < mBleFences.size(); i++) {
                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.position(new LatLng(mBleFences.get(i).getLatitude(), mBleFences.get(i).getLongitude()));

                            markerOption.icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.icon_park));
                            lockMarkerOptions.add(markerOption);
                        }
                        aMap.addMarkers(lockMarkerOptions, false);
                    }

                    break;
                case HANDLER_GET_CAR_FAILED:
                    break;
                case HANDLER_GET_RENT_STATUS_SUCCESS:
                    // While a rent is active the screen-centre pin is removed; the `ERROR` case
                    // below is the one that puts it back.
                    if (screenMarker != null) {
                        screenMarker.remove();
                    }

                    // 获取租赁状态
                    RentStatusBean rentStatusBean = (RentStatusBean) msg.obj;
                    // 显示计费
                    initBilling(rentStatusBean);
                    // 重连蓝牙
                    MomBoApplication.getClient().openBluetooth();
                    if (!MomBoApplication.getClient().isBluetoothOpened()) {
                        MomBoApplication.getClient().openBluetooth();
                    }
                    // Reconnects using the MAC address, lock number, rent id and query key from
                    // the server's rent record, so a ride started earlier can pick up its lock
                    // again.
                    BlueToothManager.getInstance(mContext).autoReConnect(
                            rentStatusBean.getMac(),
                            rentStatusBean.getLockno(),
                            rentStatusBean.getId(),
                            rentStatusBean.getQuerykey());

                    break;
                case HANDLER_GET_RENT_STATUS_FAILED:
                    // The login screen opens only if preferences still mark the user as logged in.
                    if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
                        startActivity(LoginActivity.class, false);
                    }
                    break;
                case HANDLER_GET_RENT_STATUS_ERROR:
                    // No active rent: the centre pin is rebuilt only if one existed before, and
                    // the scan button takes the place of the billing panel. If there is no pin
                    // yet, `onMapLoaded` adds it.
                    if (screenMarker != null) {
                        screenMarker.remove();
                        addMarkersToMap();
                    }
                    layBilling.setVisibility(View.GONE);
                    layScan.setVisibility(View.VISIBLE);
                    break;
                case HANDLER_REPORT_SUCCESS:
                    // The Bluetooth service is stopped before the settlement screen opens, because
                    // the ride is being ended.
                    Intent i = new Intent(mContext, BlueToothService.class);
                    stopService(i);
                    // 上报成功跳转到结算
                    UseCarBean useCarBean = (UseCarBean) msg.obj;
                    Intent intent = new Intent(mContext, SettlementActivity.class);
                    Bundle bundle = new Bundle();
                    // `SettlementActivity` receives the close-lock report result as the
                    // serializable extra "data".
                    bundle.putSerializable("data", useCarBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case HANDLER_REPORT_FAILED:
                    startActivity(LoginActivity.class, false);
                    break;
                case HANDLER_REPORT_ERROR:
                    ToastUtils.toastShort((String) msg.obj);
                    break;
                case HANDLER_BLE_CONNECT_STATUS:

                    // `obj` must be a boxed Integer. A value of 0 means the bike is not connected;
                    // any other value means it is connected.
                    int status = (int) msg.obj;
                    if (status == 0) {
                        ToastUtils.toastShort("蓝牙没有连接");
                    } else {
                        ToastUtils.toastShort("蓝牙是连接状态");
                    }
                    break;
                case HANDLER_GET_VERSION_SUCCESS:

                    VersionBean versionBean = (VersionBean) msg.obj;
                    // 版本更新
                    boolean ignore = PreferenceManager.getInstance(mContext).getBoolean("ignore");
                    if (!ignore) {
                        // `setData` is called only after `show()`, the same order this file uses
                        // with `ConfirmOrCancelDialog.setMessage`; keep that order.
                        UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(mContext, R.style.transparent_dialog, versionBean.getAppUrl());
                        updateVersionDialog.setOnDialogClickListener(MainActivity.this);
                        updateVersionDialog.show();
                        updateVersionDialog.setData(versionBean.getVersionName(), versionBean.getUpdateContent());
                    }

                    break;
                case REFRESH_BILL:
                    // `useTime` is in seconds; dividing by 60 with integer division gives whole
                    // minutes for `minToHour`.
                    tvTime.setText(StringUtils.minToHour(useTime / 60));
                    break;
            }
            // Returning false reports the message as not consumed to `WeakHandler`'s callback
            // contract.
            return false;
        }
    });
    /**
     * Receiver built with `handler` so it can post messages back to this screen. `onCreate`
     * registers it for the connectivity and geofence actions, and `onDestroy` unregisters it.
     */
    GeoFenceReceiver geoFenceReceiver = new GeoFenceReceiver(handler);

    @Override
    protected int getLayoutId() {
        // Layout used for this screen, including the ids bound above.
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建实例化地图
        mapView.onCreate(savedInstanceState);
        // 初始化定位
        initLocation();
        // 开始定位
        mLocationClient.startLocation();
        // 初始化地图
        initMap();

        // 获取蓝牙广播管理器实例
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // 注册蓝牙广播接收器
        IntentFilter mBleIntentFilter = new IntentFilter();
        // Only the BLE connect broadcast is listened for. `BleBroadcastReceiver` is handed
        // `handler`, so the connection state shows up as a toast through
        // `HANDLER_BLE_CONNECT_STATUS`.
        mBleIntentFilter.addAction(BlueToothService.BLE_CONNECT_BROADCAST);
        // 实例化蓝牙广播接收器
        mBleBroadcastReceiver = new BleBroadcastReceiver(handler);
        mLocalBroadcastManager.registerReceiver(mBleBroadcastReceiver, mBleIntentFilter);


        // 实例化地理围栏对象
        mGeoFenceClient = new GeoFenceClient(getApplicationContext());
        // 创建注册广播
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // One receiver handles both connectivity changes and fence events. The pending intent
        // created next uses the same action string, so fence triggers arrive at this receiver.
        filter.addAction(GeoFenceReceiver.GEOFENCE_BROADCAST_ACTION);
        registerReceiver(geoFenceReceiver, filter);
        // 得到pendingintent，用于接收触发围栏后的广播
        mGeoFenceClient.createPendingIntent(GeoFenceReceiver.GEOFENCE_BROADCAST_ACTION);
        // 设置地理围栏的触发回调监听
        mGeoFenceClient.setGeoFenceListener(this);
        // 添加围栏行为
        mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN
                | GeoFenceClient.GEOFENCE_OUT
                | GeoFenceClient.GEOFENCE_STAYED);

        // The version check runs last; its answer comes back as `HANDLER_GET_VERSION_SUCCESS`.
        new GetVersionThread(mContext, handler).getVersion();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets `onResume` read the newest "fence" extra instead of the
        // extra from the intent that first started the activity.
        setIntent(intent);
    }

    @Override
    protected void initScreen() {
        // 设置沉侵式状态栏
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        // Light mode is set after the white status bar color, so the status bar icons stay
        // readable on white.
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.logo_icon);
        ivTitleRightOne.setImageResource(R.drawable.message_icon);

        // 从assets加载标题字体
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/FZZYGB.otf");
        tvTitleLeft.setTypeface(typeface);
        tvTitleLeft.setText(R.string.app_name);
    }

    /**
     * 初始化计费布局
     */
    private void initBilling(RentStatusBean rentStatusBean) {
        // 显示计费布局
        layBilling.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike the GONE used for the billing panel, keeps the scan button's space in
        // the layout.
        layScan.setVisibility(View.INVISIBLE);

        // 保存rentId, carNum
        rentId = rentStatusBean.getId();
        // `rentId` and `carNum` are stored for the close-lock request sent from the `tv_close`
        // dialog.
        carNum = rentStatusBean.getLockno();
        tvCarNum.setText(StringUtils.getReString(mContext, R.string.useing_car, rentStatusBean.getLockno()));

        //开始时间
        if (rentStatusBean.getRenttime() != null) {
            // `billingTimer` subtracts this from `System.currentTimeMillis()`, so the value is
            // treated as epoch milliseconds. A non-numeric value throws a NumberFormatException
            // here.
            rentTime = Long.valueOf(rentStatusBean.getRenttime());
            tvTime.setText(StringUtils.minToHour(0));
            // The first tick runs one second later. `onPause` removes the timer, and it is posted
            // again only when another rent-status success arrives.
            handler.postDelayed(billingTimer, 1000);
        }

        // The cost is treated as cents: "250" shows as 2.5. The unit must be non-null for the line
        // to be shown, but its value is not used.
        if (rentStatusBean.getCost() != null && rentStatusBean.getUnit() != null) {
            // 能量值
            tvEnergy.setText(StringUtils.getReString(mContext, R.string.yuan, Integer.parseInt(rentStatusBean.getCost()) / 100.0));
        }
    }

    /**
     * 初始化top布局
     */
    private void initTop() {
        // Checks run in the order login, then verification equal to "1", then deposit equal to
        // "1". The first one that fails decides the notice text and the button label.
        if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
            if (PreferenceManager.getInstance(mContext).getString("verified").equals("1")) {
                if (PreferenceManager.getInstance(mContext).getString("hasdeposit").equals("1")) {
                    layTop.setVisibility(View.GONE);
                } else {
                    layTop.setVisibility(View.VISIBLE);
                    tvNotice.setText("您尚未缴纳押金，请先缴纳后再使用");
                    tvNoticeBtn.setText("缴纳押金");
                }
            } else {
                layTop.setVisibility(View.VISIBLE);
                tvNotice.setText("您尚未完成实名认证，请先认证");
                tvNoticeBtn.setText("实名认证");
            }
        } else {
            layTop.setVisibility(View.VISIBLE);
            tvNotice.setText("您尚未完成手机验证，请先进行手机验证");
            tvNoticeBtn.setText("登录");
        }
    }

    /**
     * 初始化定位服务
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        // The client must have its option and listener set before `onCreate` calls `startLocation`
        // on it.
        mLocationOption = getDefaultOption();
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
    }

    /**
     * 初始化地图、移动地图到当前位置
     */
    private void initMap() {
        // `getMap` is called only once; later calls to `initMap` reuse the cached controller.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Starting zoom; entering a geofence raises it to 18.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        // 设置定位蓝点
        MyLocationStyle locationStyle = new MyLocationStyle();
        // 1秒钟定位一次
        locationStyle.interval(1000);
        // 设置一个透明的蓝色圆圈边框
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置一个透明的蓝色圆圈填充
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 设置定位蓝点的展示模式
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // 应用到地图
        aMap.setMyLocationStyle(locationStyle);
        // 隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 启用定位图层
        aMap.setMyLocationEnabled(true);
        // 显示小蓝点
        locationStyle.showMyLocation(true);
        // 设置定位监听
        aMap.setOnMyLocationChangeListener(this);
        // 设置手动改变地图事件监听
        aMap.setOnMapTouchListener(this);
        // 设置地图加载完成监听
        aMap.setOnMapLoadedListener(this);
        // 设置地图移动完成监听
        aMap.setOnCameraChangeListener(this);

    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Two location sources run side by side. This client delivers a fix every 80 seconds to
        // `onLocationChanged`, while the map's blue dot updates every second through
        // `onMyLocationChange`.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 不设置gps优先
        mOption.setGpsFirst(false);
        // 设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        // 设置定位间隔
        mOption.setInterval(80000);
        // 设置返回逆地理地址信息
        mOption.setNeedAddress(true);
        // 持续定位
        mOption.setOnceLocation(false);
        // 设置等待设备wifi刷新
        mOption.setOnceLocationLatest(true);
        // 设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 不使用传感器
        mOption.setSensorEnable(false);
        // 开启wifi扫描
        mOption.setWifiScan(true);
        // 使用缓存定位
        mOption.setLocationCacheEnable(true);
        // 获取地址信息
        mOption.setNeedAddress(true);
        // 等待wifi信息刷新
        mOption.setOnceLocationLatest(true);
        // Setting `setLocationProtocol` is static, so it changes the protocol for the whole
        // location SDK, not just for this option object.
        return mOption;
    }

    /**
     * 往地图上添加marker
     */
    private void addMarkersToMap() {
        // The only marker this method adds is the screen-centre pin.
        addMarkerInScreenCenter();
    }

    /**
     * 在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        // The pin starts at the camera target, converted to a screen pixel, so it sits at the
        // visual centre of the map.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        // The anchor (0.5, 0.5) puts the icon's centre on that pixel. Keeping the result in
        // `screenMarker` lets the rent handlers remove it and `startJumpAnimation` move it.
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_start)));

        // 设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // AMap requires `mapView.onResume()` to follow the activity's own `onResume`.
        super.onResume();
        mapView.onResume();

        // 移动地图后,定位按钮可以移动到当前位置
        followMove = true;
        // 初始化state
        initTop();

        // For a logged-in user each resume restarts the chain auth → rent status → billing panel,
        // which also restarts the billing timer stopped in `onPause`.
        if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
            getAuth();
        }

        // An extra called "fence" asks the map to open at a given fence instead of the user's
        // location.
        FenceBean fence = (FenceBean) getIntent().getSerializableExtra("fence");
        if (fence != null &&
                !TextUtils.isEmpty(fence.getLatitude()) &&
                !TextUtils.isEmpty(fence.getLongitude())) {
            // 移动地图中心到围栏所在的位置
            followMove = false;
            // `followMove` was just cleared, so later location fixes do not pull the camera back
            // from the fence. Non-numeric coordinates would throw here.
            aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.valueOf(fence.getLatitude()), Double.valueOf(fence.getLongitude()))));
        } else {
            startLocation();
        }


    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The timer is stopped so it does not keep posting while the screen is hidden.
        handler.removeCallbacks(billingTimer);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Teardown order: location client, geofences, both receivers, the map view, then pending
        // OkGo requests tagged with this activity.
        super.onDestroy();
        // 销毁定位
        destroyLocation();
        // 清除地理围栏
        mGeoFenceClient.removeGeoFence();
        // 注销地理围栏广播接收器
        unregisterReceiver(geoFenceReceiver);
        // 注销蓝牙广播接收器
        mLocalBroadcastManager.unregisterReceiver(mBleBroadcastReceiver);
        mapView.onDestroy();
        // 取消网络请求
        OkGo.getInstance().cancelTag(this);

    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        if (null != mLocationClient) {
            // The option is applied again each time because `destroyLocation` can clear it; the
            // null check prevents a call after teardown.
            mLocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        mLocationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check makes repeated calls harmless; clearing both fields stops `startLocation`
        // from touching a destroyed client.
        if (null != mLocationClient) {
            stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * 实现定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // An error code of 0 means success; any other code is only logged, and the camera and
        // preferences keep their last values.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (followMove) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                }
                // Coordinates and city are saved as strings in preferences, so other screens and
                // requests can read the last known place.
                PreferenceManager.getInstance(mContext).setString("latitude", amapLocation.getLatitude() + "");
                PreferenceManager.getInstance(mContext).setString("longitude", amapLocation.getLongitude() + "");
                if (!TextUtils.isEmpty(amapLocation.getCity())) {
                    PreferenceManager.getInstance(mContext).setString("city", amapLocation.getCity());
                }

                String city = PreferenceManager.getInstance(mContext).getString("city");
                // The business-circle request is sent only until the first success sets
                // `isFirstLocation`, and only once a city is known.
                if (!isFirstLocation &&
                        !StringUtils.isNull(city)) {
                    new BusinessCircleService(
                            city,
                            mContext,
                            handler).getBusinessCircle();
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("定位AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }


    /**
     * 对地图移动事件的监听
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Every time the camera stops, the centre pin bounces, which marks the new centre
        // position.
        startJumpAnimation();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 屏幕中心marker的跳动动画
     */
    public void startJumpAnimation() {

        // The bounce target is the pin's own position moved 50dp up on screen and converted back
        // to a map point, so the jump height is the same at every zoom.
        if (screenMarker != null) {
            // 根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= ScreenUtils.dip2px(this, 50);
            LatLng target = aMap.getProjection().fromScreenLocation(point);

            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The rise and the fall follow different curves, and both return to the start. For
            // example, input 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5, 0.75 gives about 0.067,
            // and 1 gives 0.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);

            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            // Happens when the camera stops before `onMapLoaded` has created the pin.
            Log.e("amap", "screenMarker is null");
        }
    }


    /**
     * Package-private so that `MainActivityPermissionsDispatcher` can call it after the permission
     * check.
     */
    void toScanQRCode() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // The scanner intent is limited to QR codes through the action and the `SCAN_FORMATS`
        // extra.
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE");
        startActivityForResult(intent, REQUEST_SCAN_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to the dispatcher, which then runs or skips `toScanQRCode`.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick({R.id.iv_title_right_one, R.id.iv_title_right_two, R.id.iv_user_center, R.id.iv_location, R.id.iv_report, R.id.lay_scan, R.id.tv_close, R.id.tv_notice_btn})
    public void onViewClicked(View view) {
        // Clicks that `clickFilter.check` reports for this id are dropped before any branch runs.
        if (clickFilter.check(view.getId())) return;
        switch (view.getId()) {
            // Gates run in order: Bluetooth on, logged in, not verified "0", deposit not "0". Here
            // only an explicit "0" blocks a step, and once all gates pass the camera permission is
            // checked before scanning.
            case R.id.lay_scan:
                // 二维码扫描
                if (!MomBoApplication.getClient().isBluetoothOpened()) {
                    ToastUtils.toastShort("请先打开蓝牙");
                    return;
                }


                if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
                    if (PreferenceManager.getInstance(mContext).getString("verified").equals("0")) {
                        startActivity(MemberVerifyActivity.class, false);
                    } else if (PreferenceManager.getInstance(mContext).getString("hasdeposit").equals("0")) {
                        startActivity(DepositActivity.class, false);
                    } else {
                        MainActivityPermissionsDispatcher.toScanQRCodeWithPermissionCheck(this);
                    }

                } else {
                    startActivity(LoginActivity.class, false);
                }
                break;
            case R.id.iv_user_center:
                // 跳转到个人中心
                if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
                    startActivity(UserCenterActivity.class, false);
                } else {
                    startActivity(LoginActivity.class, false);
                }
                break;
            case R.id.iv_title_right_one:
                // 跳转到消息
                startActivity(MessageActivity.class, false);
                break;
            case R.id.tv_close:
                // 确认关锁并结束计费
                ConfirmOrCancelDialog confirmOrCancelDialog = new ConfirmOrCancelDialog(mContext, R.style.transparent_dialog);
                confirmOrCancelDialog.setOnDialogClickListener(new ConfirmOrCancelDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        FaultRepairThread thread = new FaultRepairThread(mContext, handler, HANDLER_REPORT_SUCCESS, HANDLER_REPORT_FAILED, HANDLER_REPORT_ERROR);
                        thread.closeNoStop(carNum, "7", "关锁未结费", "", null, rentId);
                    }
                });
                confirmOrCancelDialog.show();
                // The message is set after `show()`, following the same dialog order as the update
                // dialog.
                confirmOrCancelDialog.setMessage("您确定锁已关闭并结束计费吗？");
                break;
            case R.id.tv_notice_btn:
                // The target screen matches the notice chosen in `initTop`: deposit if verified,
                // verification otherwise, and login if logged out.
                if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
                    if (PreferenceManager.getInstance(mContext).getString("verified").equals("1")) {
                        startActivity(DepositActivity.class, false);
                    } else {
                        startActivity(MemberVerifyActivity.class, false);
                    }
                } else {
                    // 前往登录
                    startActivity(LoginActivity.class, false);
                }
                break;
            case R.id.iv_report:
                // 上报
                if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
                    // This activity is the dialog's listener, so `openFail`, `foundFault`,
                    // `report` and `cleanFix` below handle its four choices.
                    ServiceDialog serviceDialog = new ServiceDialog(this, R.style.transparent_dialog);
                    serviceDialog.setOnDialogClickListener(this);
                    serviceDialog.show();
                } else {
                    startActivity(LoginActivity.class, false);
                }
                break;
            case R.id.iv_location:
                // Turning following back on lets the next fix from either location source recenter
                // the camera.
                followMove = true;
                startLocation();
                break;
        }
    }

    /**
     * Opens the unlock-failure screen from the service dialog.
     */
    @Override
    public void openFail() {
        //开锁失败
        startActivity(OpenFailActivity.class, false);
    }

    @Override
    public void foundFault() {
        // Opens the bike-fault screen.
        startActivity(BikeBugActivity.class, false);
    }

    @Override
    public void report() {
        // Opens the general report screen.
        startActivity(ReportActivity.class, false);
    }

    @Override
    public void cleanFix() {
        // Opens the clean-and-fix screen.
        startActivity(CleanFixActivity.class, false);
    }


    @Override
    public void onMyLocationChange(Location location) {

        // Fed by the blue-dot layer every second, this keeps the camera on the user while
        // following is on.
        if (followMove) {
            aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch on the map stops camera following, so a user panning around is not pulled back
        // to the location.
        if (followMove) {
            followMove = false;
        }
    }

    /**
     * Reschedules itself every second until `onPause` removes it. For example, with `rentTime`
     * 1,000,000 and the current time 1,125,000, `useTime` is 125 seconds and the label shows 2
     * minutes.
     */
    Runnable billingTimer = new Runnable() {
        @Override
        public void run() {
            // 计算已用时间
            long currentTime = System.currentTimeMillis();
            useTime = (int) ((currentTime - rentTime) / 1000);
            // The label is updated through the `REFRESH_BILL` message rather than directly from
            // here.
            handler.sendEmptyMessage(REFRESH_BILL);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onMapLoaded() {
        // The pin is added only after loading, because `addMarkerInScreenCenter` needs the map
        // projection to find the centre pixel.
        addMarkersToMap();
    }

    /**
     * Reused by the `HANDLER_GET_CAR_SUCCESS` case, which replaces the list for each batch of
     * markers.
     */
    ArrayList<MarkerOptions> lockMarkerOptions = new ArrayList<>();
    /**
     * Collects every fence centre and polygon vertex drawn, which together give the area the
     * fences cover.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

    /**
     * Lock held by `drawFences` while it reads `fenceList` and updates `fenceMap`.
     */
    final Object fenceLock = new Object();

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {
        // Success appends the created fences and sends `HANDLER_CREATE_GEO_FENCE_SUCCESS`. Failure
        // carries the SDK error code in `arg1`.
        Message msg = Message.obtain();
        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
            fenceList.addAll(geoFenceList);
            msg.obj = customId;
            msg.what = HANDLER_CREATE_GEO_FENCE_SUCCESS;
        } else {
            msg.arg1 = errorCode;
            msg.what = HANDLER_CREATE_GEO_FENCE_FAILED;
        }
        handler.sendMessage(msg);
    }

    /**
     * True during the two seconds after the first back press; a second press inside that window
     * closes the activity.
     */
    private boolean backFlag = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the first press only shows the toast instead of
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backFlag) {
                finish();
            } else {
                ToastUtils.toastShort("再按一次退出");
                backFlag = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backFlag = false;
                    }
                }, 2000);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取auth
     */
    private void getAuth() {
        // A success answer with status "1" saves the auth value and starts the rent-status
        // request. An unsuccessful answer sends `HANDLER_GET_AUTH_FAILED`, which the handler
        // ignores.
        HttpManager.getInstance(mContext).getAuth(new StringCallback<LoginBean>() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<LoginBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<LoginBean>>() {
                });
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    LoginBean data = baseBean.getData();
                    // 存储auth
                    PreferenceManager.getInstance(mContext).setString("auth", data.getAuth());
                    handler.sendEmptyMessage(HANDLER_GET_AUTH_SUCCESS);
                } else if (baseBean != null) {
                    message = new Message();
                    message.what = HANDLER_GET_AUTH_FAILED;
                    message.obj = baseBean.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailed() {
                // A failed request sends a logged-in user back to the login screen.
                if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
                    startActivity(LoginActivity.class, false);
                }
            }
        });
    }

    /**
     * Draws a round fence as a filled circle, with its name at the centre taken from element 1 of
     * the "id,name" customId. A name that contains a comma is shown only up to that comma.
     */
    private void drawCircle(GeoFence fence) {
        LatLng center = new LatLng(fence.getCenter().getLatitude(),
                fence.getCenter().getLongitude());
        aMap.addCircle(new CircleOptions().center(center)
                .radius(fence.getRadius())
                .strokeColor(Color.parseColor("#667ED1EC"))
                .fillColor(Color.parseColor("#667ED1EC"))
                .strokeWidth(3));


        TextOptions textOptions = new TextOptions();
        textOptions.fontColor(Color.parseColor("#e14d22"));
        textOptions.fontSize((int) getResources().getDimension(R.dimen.text_size_14));
        textOptions.backgroundColor(Color.TRANSPARENT);
        if (!StringUtils.isNull(fence.getCustomId())) {
            textOptions.text(fence.getCustomId().split(",")[1]);
        }
        textOptions.position(center);
        aMap.addText(textOptions);
        boundsBuilder.include(center);
    }

    /**
     * Each point ring of a polygon or district fence becomes its own polygon, and every vertex is
     * added to `boundsBuilder`. Fences with no points are skipped.
     */
    private void drawPolygon(GeoFence fence) {
        List<List<DPoint>> roundPointLists = fence.getPointList();
        if (roundPointLists == null || roundPointLists.isEmpty()) {
            return;
        }
        for (List<DPoint> roundPointList : roundPointLists) {
            List<LatLng> polygonPoints = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint roundPoint : roundPointList) {

                polygonPoints.add((new LatLng(roundPoint.getLatitude(), roundPoint.getLongitude())));
                boundsBuilder.include(new LatLng(roundPoint.getLatitude(), roundPoint.getLongitude()));
            }
            polygonOption.addAll(polygonPoints);
            polygonOption.strokeColor(ContextCompat.getColor(mContext, R.color.base_color)).
                    fillColor(Color.parseColor("#66f5d500")).strokeWidth(3);
            aMap.addPolygon(polygonOption);
        }
    }

    /**
     * Drawing runs on a new thread. The lock lets calls that overlap finish one at a time, and
     * `fenceMap` makes sure each fence is drawn once. Any Throwable is only printed.
     */
    void drawFences() {
        new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (fenceLock) {
                        if (fenceList == null || fenceList.isEmpty()) return;
                        for (GeoFence fence : fenceList) {
                            if (!fenceMap.containsKey(fence.getFenceId())) {
                                drawFence(fence);
                                fenceMap.put(fence.getFenceId(), fence);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 画围栏
     */
    private void drawFence(GeoFence fence) {
        // Round and POI fences are drawn as circles; polygon and district fences are drawn from
        // their point lists. Other types are not drawn.
        switch (fence.getType()) {
            case GeoFence.TYPE_ROUND:
            case GeoFence.TYPE_AMAPPOI:
                drawCircle(fence);
                break;
            case GeoFence.TYPE_POLYGON:
            case GeoFence.TYPE_DISTRICT:
                drawPolygon(fence);
            default:
                break;
        }
    }

    /**
     * 添加圆形地理围栏
     */
    private void addRoundFence(String radius, double lat, double lon, String customId) {
        // An empty radius shows a toast and adds nothing. The radius is parsed as a float in
        // metres, so non-numeric text throws.
        if (TextUtils.isEmpty(radius)) {
            ToastUtils.toastShort("参数不全");
            return;
        }

        DPoint centerPoint = new DPoint(lat, lon);
        // The result returns through `onGeoFenceCreateFinished`, together with the customId given
        // here.
        mGeoFenceClient.addGeoFence(centerPoint, Float.parseFloat(radius), customId);
    }

    private void getCars(String fenceId) {
        // The fence id here is the business id taken from the entered fence's customId.
        HttpManager.getInstance(mContext).getCars(fenceId, new StringCallback<LockBean>() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<LockBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<LockBean>>() {
                });
                if (baseBean != null && baseBean.getStatus().equals("1")) {
                    // Results replace the lists, so each success marks only the bikes of this answer.
                    mBleFences.clear();
                    mLocks.clear();
                    // Park points come from `getBleFences`; bikes are the GPS list and the
                    // Autonavi list merged into one `mLocks` list.
                    mBleFences.addAll(baseBean.getData().getBleFences());
                    mLocks.addAll(baseBean.getData().getLocks().getGps());
                    mLocks.addAll(baseBean.getData().getLocks().getAutonavi());
                    handler.sendEmptyMessage(HANDLER_GET_CAR_SUCCESS);
                } else if (baseBean != null) {
                    message = new Message();
                    message.what = HANDLER_GET_CAR_FAILED;
                    message.obj = baseBean.getMsg();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailed() {
                // As in `getAuth`, a failed request sends a logged-in user to the login screen.
                if (PreferenceManager.getInstance(mContext).getBoolean("is_login")) {
                    startActivity(LoginActivity.class, false);
                }
            }
        });
    }

    @Override
    public void ignore() {
        // Stored as a preference, so every later version check skips the dialog.
        PreferenceManager.getInstance(mContext).setBoolean("ignore", true);
    }

    @Override
    public void update(String apkUrl) {
        // The APK download is handed to `DownloadService` with the URL from the version answer.
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("apkUrl", apkUrl);
        startService(intent);
    }
}
