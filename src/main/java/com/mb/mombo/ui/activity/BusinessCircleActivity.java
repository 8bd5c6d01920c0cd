/*
 * Shows one business circle on an AMap map, with its details and its geofence. onCreate sets up
 * the map, the location client and a GeoFenceClient, and initData reads "fenceId" from the intent
 * and requests the circle's details. The handler then parses the "longitude,latitude" center,
 * registers a round fence with GeoFenceClient and fills in the text. When the fence client reports
 * success, the fences go into fenceList and a message to the handler makes drawFences put each new
 * fence on the map. Location updates move the camera only while followMove is set, and onDestroy
 * releases the location client, the fences, the map and pending OkGo requests.
 */
package com.mb.mombo.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mb.mombo.R;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.base.BaseBean;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.manager.HttpManager;
import com.mb.mombo.model.BusinessBean;
import com.mb.mombo.receiver.GeoFenceReceiver;
import com.mb.mombo.util.ToastUtils;
import com.mb.mombo.util.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessCircleActivity extends BaseActivity implements GeoFenceListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener {
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map_view)
    MapView mapView;
    public AMap aMap;
    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * When true, each location fix recenters the camera; any touch on the map sets it back to
     * false.
     */
    private boolean followMove = false;
    private GeoFenceClient mGeoFenceClient = null;
    /**
     * Message codes the handler switches on; all four are only used within this class.
     */
    private static final int HANDLER_GET_DETAIL_SUCCESS = 1;
    private static final int HANDLER_GET_DETAIL_FAILED = 2;
    private static final int HANDLER_CREATE_GEO_FENCE_SUCCESS = 3;
    private static final int HANDLER_CREATE_GEO_FENCE_FAILED = 4;
    /**
     * Written on the geofence callback and read on the main thread; drawFences reads it under
     * fenceLock.
     */
    private List<GeoFence> fenceList = new ArrayList<>(); // 围栏列表
    /**
     * Collects the center of each circle and every polygon vertex that is drawn.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    // 已绘制的围栏，按围栏ID记录
    private HashMap<String, GeoFence> fenceMap = new HashMap<String, GeoFence>();
    @BindView(R.id.tv_detail_info)
    TextView tvDetailInfo;
    @BindView(R.id.iv_ad)
    ImageView ivAd;
    /**
     * The circle id taken from the launching intent's "fenceId" extra and sent to
     * getBusinessDetail.
     */
    private String fenceId;
    /**
     * Field initializers run in order, so this handler exists before geoFenceReceiver is built
     * from it.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CREATE_GEO_FENCE_SUCCESS:
                    drawFences();
                    break;
                case HANDLER_CREATE_GEO_FENCE_FAILED:
                    break;
                case HANDLER_GET_DETAIL_SUCCESS:
                    // The object was checked non-null in getDetailInfo before it was sent.
                    BusinessBean businessBean = (BusinessBean) msg.obj;
                    // Center is "longitude,latitude": for "10.5,20.25", index 1 gives latitude
                    // 20.25 and index 0 gives longitude 10.5.
                    double latitude = Double.valueOf(businessBean.getCenter().split(",")[1]);
                    double longitude = Double.valueOf(businessBean.getCenter().split(",")[0]);
                    // The circle's name is used as the fence's customId, which comes back as
                    // msg.obj in onGeoFenceCreateFinished.
                    addRoundFence(businessBean.getRadius(), latitude, longitude, businessBean.getName());
                    Glide.with(mContext).load(R.mipmap.ic_launcher).into(ivAd);
                    String detail = businessBean.getName() + "" +
                            "\n地址:" + businessBean.getProvinceName() + businessBean.getCityName() + businessBean.getAreaName() + businessBean.getAddress() +
                            "\n收费单价:" + businessBean.getUnit() + "元" +
                            "\n计费周期:" + businessBean.getCycle() + "分钟" +
                            "\n每日收费上限:" + businessBean.getBound() + "元";
                    tvDetailInfo.setText(detail);
                    break;
                case HANDLER_GET_DETAIL_FAILED:
                    ToastUtils.toastShort("获取商圈信息失败");
                    break;
                default:
                    break;
            }
            // Returning false means the message is not marked as handled.
            return false;
        }
    });
    GeoFenceReceiver geoFenceReceiver = new GeoFenceReceiver(handler);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_circle;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("商圈详情");
    }

    /**
     * Only builds and configures the client; onCreate starts it right after this.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = getDefaultOption();
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        /**
         * 设置定位监听
         */
        mLocationClient.setLocationListener(this);
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);
        // Zoom 18 is set before any fence is drawn; drawCircle later pans to the fence center
        // without changing the zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The location dot updates every 1000 ms, and each update calls onMyLocationChange.
        myLocationStyle.interval(1000);
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // Alpha 0 for both stroke and fill hides the accuracy circle around the dot.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // This mode does not recenter the map on the dot, so the camera moves to the user only
        // through the followMove checks.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        // 隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 显示定位蓝点
        aMap.setMyLocationEnabled(true);
        myLocationStyle.showMyLocation(true);
        // The same listeners serve all four map events, but only location change and touch do any
        // work.
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        // Network timeout is 30000 ms (30 s), and a new fix is requested every 80000 ms (80 s).
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(80000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新
        // The protocol is set through a static call on the class, not stored in mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选，设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新
        return mOption;
    }

    @Override
    protected void initData() {
        // A missing extra leaves fenceId null, and that null is passed to the request as-is.
        fenceId = getIntent().getStringExtra("fenceId");
        getDetailInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before mapView.onCreate, since mapView is one of the bound fields.
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);
        initLocation();
        // initLocation must run first, as it creates mLocationClient.
        mLocationClient.startLocation();//启动定位
        initMap();
        // Created here and used later by addRoundFence and onDestroy.
        mGeoFenceClient = new GeoFenceClient(getApplicationContext());
        mGeoFenceClient.setGeoFenceListener(this);
    }

    @OnClick(R.id.iv_title_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * 获取商圈详情
     */
    private void getDetailInfo() {
        // The callback only posts to the handler, so all UI work happens in handleMessage on the
        // main thread.
        HttpManager.getInstance(mContext).getBusinessDetail(fenceId, new StringCallback<String>() {
            @Override
            public void onFailed() {
                handler.sendEmptyMessage(HANDLER_GET_DETAIL_FAILED);
            }

            @Override
            public void onSuccess(Response<String> response) {
                BaseBean<BusinessBean> baseBean = JSON.parseObject(response.body(), new TypeReference<BaseBean<BusinessBean>>() {
                });
                // A missing body is ignored silently, with no failure message.
                if (baseBean == null) {
                    return;
                }
                // Success needs both status "1" and a non-null data object; either missing leads
                // to the failure toast.
                if (baseBean.getStatus().equals("1") && baseBean.getData() != null) {
                    mMessage = new Message();
                    mMessage.what = HANDLER_GET_DETAIL_SUCCESS;
                    mMessage.obj = baseBean.getData();
                    handler.sendMessage(mMessage);
                } else {
                    handler.sendEmptyMessage(HANDLER_GET_DETAIL_FAILED);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                handler.sendEmptyMessage(HANDLER_GET_DETAIL_FAILED);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Location first, then the fences, then the map. cancelTag drops OkGo requests tagged with
        // this activity so their callbacks do not arrive after destruction.
        super.onDestroy();
        destroyLocation();
        mGeoFenceClient.removeGeoFence();
        mapView.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }


    /**
     * 开始定位
     */
    private void startLocation() {
        // Applies the stored option again before starting; does nothing once destroyLocation has
        // cleared the client.
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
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
        // Clearing both fields makes a second call a no-op, and the null check keeps stopLocation
        // from running on a cleared client.
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity中初始化的，
             * 那么Activity销毁时需要调用AMapLocationClient的销毁方法
             * 如果是放在某个服务中做的初始化，需要在Service销毁的时候调用销毁方法
             */
            stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList,
                                         int errorCode, String customId) {
        // Message.obtain reuses a pooled message rather than allocating one.
        Message msg = Message.obtain();
        // Any value other than success is passed in arg1 as the error code.
        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {// 判断是否成功
            // Fences are appended, so several successful creates build up in fenceList; drawFences
            // skips the ones already drawn.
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
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means a valid fix; any other code is only logged.
            if (amapLocation.getErrorCode() == 0) {
                if (followMove) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("定位AmapErr", errText);
            }
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // A touch stops the camera following, so a user who is panning is not pulled back to their
        // position.
        if (followMove) {
            followMove = false;
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (followMove) {
            aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    void drawFences() {
        // Drawing runs on the main thread, as aMap needs; fenceLock allows only one pass at a time
        // over the list and map.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (fenceLock) {
                        // An empty list means no fence has been created yet, so nothing is drawn.
                        if (null == fenceList || fenceList.isEmpty()) {
                            return;
                        }
                        for (GeoFence fence : fenceList) {
                            // Fences already in fenceMap are skipped, so a later success message
                            // draws only the new ones.
                            if (fenceMap.containsKey(fence.getFenceId())) {
                                continue;
                            }
                            // 绘制单个围栏
                            drawFence(fence);
                            fenceMap.put(fence.getFenceId(), fence);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An instance field, so it exists before any drawFences call even though it is declared below
     * it.
     */
    final Object fenceLock = new Object();

    /**
     * 绘制圆型
     */
    private void drawCircle(GeoFence fence) {
        LatLng center = new LatLng(fence.getCenter().getLatitude(),
                fence.getCenter().getLongitude());
        // The circle uses the fence's own radius and a fixed stroke and fill color, and the camera
        // then pans to its center.
        aMap.addCircle(new CircleOptions().center(center)
                .radius(fence.getRadius()).strokeColor(Color.parseColor("#667ED1EC"))
                .fillColor(Color.parseColor("#667ED1EC")).strokeWidth(3));
        boundsBuilder.include(center);// 加入轨迹范围
        aMap.animateCamera(CameraUpdateFactory.newLatLng(center));
    }

    /**
     * 绘制区域
     */
    private void drawPolygon(GeoFence fence) {
        // Each inner list is one polygon, so a fence made of several areas adds several polygons.
        List<List<DPoint>> pointLists = fence.getPointList();
        if (null == pointLists || pointLists.isEmpty()) {
            return;
        }
        for (List<DPoint> points : pointLists) {
            List<LatLng> mutiPolyPointList = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint point : points) {
                mutiPolyPointList.add(new LatLng(point.getLatitude(), point
                        .getLongitude()));
                // Every vertex goes into boundsBuilder as well as into the polygon.
                boundsBuilder.include(new LatLng(point.getLatitude(), point
                        .getLongitude()));// 加入轨迹范围
            }
            polygonOption.addAll(mutiPolyPointList);
            polygonOption.strokeColor(ContextCompat.getColor(mContext, R.color.base_color))
                    .fillColor(Color.parseColor("#66f5d500"))
                    .strokeWidth(3);
            aMap.addPolygon(polygonOption);
        }
    }

    /**
     * 绘制单个围栏
     */
    private void drawFence(GeoFence fence) {
        // Round and POI fences are drawn as circles, polygon and district fences as polygons; other
        // types are not drawn.
        switch (fence.getType()) {
            case GeoFence.TYPE_ROUND:
            case GeoFence.TYPE_AMAPPOI:
                drawCircle(fence);
                break;
            case GeoFence.TYPE_POLYGON:
            case GeoFence.TYPE_DISTRICT:
                drawPolygon(fence);
                break;
            default:
                break;
        }
    }

    /**
     * 增加圆形地理围栏
     */
    private void addRoundFence(String radius, double latitude, double longitude, String customId) {
        // A null or empty radius shows a "parameters incomplete" toast and creates no fence.
        if (TextUtils.isEmpty(radius)) {
            ToastUtils.toastShort("参数不全");
            return;
        }
        DPoint centerPoint = new DPoint(latitude, longitude);
        // The radius arrives as text: "500" becomes 500.0f. Text that is not a number makes
        // parseFloat throw NumberFormatException.
        float fenceRadius = Float.parseFloat(radius);
        // The result is reported later through onGeoFenceCreateFinished, not returned here.
        mGeoFenceClient.addGeoFence(centerPoint, fenceRadius, customId);
    }

    /**
     * Empty bodies are needed only to meet the listener interfaces.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onMapLoaded() {

    }
}
