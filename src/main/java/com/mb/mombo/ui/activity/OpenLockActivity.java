/*
 * Unlocks a rented bike over Bluetooth while showing the user's position on a map. initScreen
 * reads the bike number, rent id, unlock key and query key from the launching intent and starts a
 * Bluetooth search. When a device named "DB" followed by that bike number is found, the search
 * stops, its address is saved, BlueToothService is started with the same details, and a connection
 * is opened. After connecting, a descriptor write runs and then the key write, and the result of
 * that second write sets the notice and closes the screen. The map view receives every lifecycle
 * call through the overrides.
 */
package com.mb.mombo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.jaeger.library.StatusBarUtil;
import com.mb.mombo.R;
import com.mb.mombo.app.MomBoApplication;
import com.mb.mombo.base.BaseActivity;
import com.mb.mombo.manager.BlueToothManager;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.service.BlueToothService;

public class OpenLockActivity extends BaseActivity implements AMapLocationListener {
    public static final String TAG = "OpenLockActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.mapView)
    MapView mapView;
    /**
     * Created in initLocation and released in onDestroy.
     */
    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    public AMap aMap;
    /**
     * mac is set only when the matching device is found; onSearchStopped treats it as still empty
     * to mean the bike was not found.
     */
    private String mac, key, carNo, rentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view gets its onCreate before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        initMap();
        initLocation();
        // Starts centred on the location stored in PreferenceManager, not on a live fix.
        aMap.animateCamera(CameraUpdateFactory.newLatLng(PreferenceManager.getInstance(mContext).getLocation()));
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
        // A search still running when the screen is left is stopped; the service keeps the connection.
        MomBoApplication.getClient().stopSearch();
        mLocationClient.onDestroy();
        mapView.onDestroy();
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationOption = getDefaultOption();
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mLocationClient.setLocationListener(this);
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(10000);//设置连续定位模式下的定位间隔，单位为毫秒。
        // Fully transparent stroke and fill hide the accuracy circle around the position marker.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 启动显示定位蓝点
        myLocationStyle.showMyLocation(true);
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(80000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(true);//设置是否等待wifi刷新
        // setLocationProtocol is a static call, so it applies to every location client in the
        // process, not just mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }

    @Override
    protected void initScreen() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        ivTitleLeft.setImageResource(R.drawable.back);
        tvTitle.setText("开锁");
        // Without extras, carNo stays null; substring(2).equals(null) is then false for every
        // device, so no device can match.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carNo = bundle.getString("bikeNo");
            rentId = bundle.getString("rentId");
            key = bundle.getString("key");
            String queryKey = bundle.getString("queryKey");
            // The query key is not used in this class; it is only stored in preferences under
            // "query_key".
            PreferenceManager.getInstance(mContext).setString("query_key", queryKey);
        }
        tvNotice.setText("请检查车辆是否有损坏");
        // The search starts as soon as the screen is set up, with no button press needed.
        search();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_lock;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @OnClick({R.id.iv_title_left, R.id.tv_open})
    public void onViewClicked(View view) {
        // Only the back icon has a case; other ids pass through the switch with no action.
        if (clickFilter.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    private void search() {
        BlueToothManager.getInstance(mContext).search(new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Example: with carNo "12345", a device named "DB12345" matches, while "DB123456"
                // and "XB12345" do not.
                if (device.getName().startsWith("DB") && device.getName().substring(2).equals(carNo)) {
                    mac = device.getAddress();
                    PreferenceManager.getInstance(mContext).setString("mac", mac);
                    // Stopping here means no further devices are reported after the first match,
                    // and the address is saved and given to the service before the connect call.
                    MomBoApplication.getClient().stopSearch();
                    Intent intent = new Intent(mContext, BlueToothService.class);
                    intent.putExtra("lockNo", carNo);
                    intent.putExtra("mac", mac);
                    intent.putExtra("rentId", rentId);
                    startService(intent);
                    MomBoApplication.getClient().connect(mac, new BleConnectResponse() {
                        @Override
                        public void onResponse(int code, BleGattProfile profile) {
                            // Only code 0 moves on to the descriptor write; any other code leaves
                            // the notice as it was.
                            if (code == 0) {
                                BlueToothManager.getInstance(mContext).writeDescriptor(mac,
                                        ByteUtils.stringToBytes("0100"), writeResponse);
                            }

                        }
                    });
                }
            }

            @Override
            public void onSearchStopped() {
                // An empty mac at the end of the search means no device matched carNo.
                if (TextUtils.isEmpty(mac)) {
                    tvNotice.setText("对不起,此车已报修,请换用其他车子");
                }
            }

            @Override
            public void onSearchCanceled() {

            }
        });
    }

    /**
     * Second stage of the unlock, run after the descriptor write. Only when that write succeeds
     * does it send the key, turned from hex text into bytes by ByteUtils.stringToBytes; a failed
     * descriptor write leaves the screen as it is.
     */
    BleWriteResponse writeResponse = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            if (code == 0) {
                BlueToothManager.getInstance(mContext).write(mac,
                        ByteUtils.stringToBytes(key), new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                if (code == 0) {
                                    tvNotice.setText("解锁成功，请注意安全");
                                } else {
                                    tvNotice.setText("开锁失败,请重新扫码用车");
                                }
                                // Both outcomes close the screen right after the notice is set.
                                finish();
                            }
                        });
            }
        }
    };
}
