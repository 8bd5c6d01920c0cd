/*
 * Opens several screens, directly or from the user centre, and checks what they show against the
 * server's data. Screens are reached three ways: open taps a view and takes the activity
 * Device.next returns, show builds one from an explicit intent with one string extra, and
 * assertOpens only checks the recorded start without building it. finishRide completes a whole
 * ride over plain HTTP posts carrying the user's AUTH header, so ride screens have a finished rent
 * to show. The rent fields that finishRide stores are edited directly where a test needs
 * particular values.
 */
package com.mb.mombo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mb.mombo.manager.PreferenceManager;
import com.mb.mombo.model.FenceBean;
import com.mb.mombo.ui.activity.BikeBugActivity;
import com.mb.mombo.ui.activity.BusinessCircleActivity;
import com.mb.mombo.ui.activity.MainActivity;
import com.mb.mombo.ui.activity.MerchantActivity;
import com.mb.mombo.ui.activity.MessageActivity;
import com.mb.mombo.ui.activity.MyCardActivity;
import com.mb.mombo.ui.activity.OpenFailActivity;
import com.mb.mombo.ui.activity.ReportActivity;
import com.mb.mombo.ui.activity.TrajectoryActivity;
import com.mb.mombo.ui.activity.UserCenterActivity;
import com.mb.mombo.ui.activity.UserGuideActivity;
import com.mb.mombo.ui.activity.WebViewActivity;
import com.mb.mombo.ui.adapter.FootPrintAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** J19, J21-J24, J26-J29: messages, the user centre's menu screens, footprints, network loss, ride, area and help. */
public class ScreensTest extends AppCase {
    private static final String LOCK = "10000001";

    @Test
    public void messagesListTheServersNews() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Messages open from the map without a login step.
        main.findViewById(R.id.iv_title_right_one).performClick();
        Activity messages = Device.next(main);
        assertEquals(MessageActivity.class, messages.getClass());
        List<String> texts = Device.texts(messages);
        assertTrue(texts.toString(), texts.contains("西湖文化广场新增停车点") && texts.contains("充值满50送5元"));
    }

    @Test
    public void myCardsOpens() {
        Activity cards = open(userCenter(), R.id.tv_card);
        assertEquals(MyCardActivity.class, cards.getClass());
        assertTrue(Device.texts(cards).contains("我的卡券"));
    }

    @Test
    public void webScreenLoadsThePassedUrlUnderThePassedTitle() {
        Activity web = open(userCenter(), R.id.tv_user_guide);
        assertEquals(WebViewActivity.class, web.getClass());
        assertTrue(Device.texts(web).contains("用户指南"));
        assertEquals("https://manage.bikeshare.example/html/problems.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void creditScreenDrawsTheUsersScore() {
        Activity credit = open(userCenter(), R.id.tv_score);
        final List<String> drawn = new ArrayList<>();
        // A Canvas that records every drawText string instead of drawing, so the test can see
        // which numbers the dial painted.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        credit.findViewById(R.id.credit_view).draw(canvas);
        // The seeded user's point is 100; without the extra the dial would show 600.
        assertTrue(drawn.toString(), drawn.contains("100"));
        // The dial paints in white: what is behind it is not.
        android.view.View behind = (android.view.View) credit.findViewById(R.id.credit_view).getParent();
        // Expects the parent's background to be a ColorDrawable; any other drawable throws
        // ClassCastException.
        assertFalse(((ColorDrawable) behind.getBackground()).getColor() == Color.WHITE);
    }

    @Test
    public void footprintsListRiddenAndOtherAreasAndATapCentresTheMap() throws Exception {
        Activity center = userCenter();
        // finishRide posts with the AUTH value that login, run by userCenter, stored for PHONE, so
        // it must come after userCenter.
        finishRide();
        // The city is stored before the footprints screen opens, since only then is it there to be
        // read.
        PreferenceManager.getInstance(center).setString("city", "杭州市");
        Activity footprints = open(center, R.id.tv_baby_footprint);
        List<String> texts = Device.texts(footprints);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("西湖文化广场", "去过", "武林广场", "推荐")));
        // The ridden area must come before the recommended one.
        assertTrue(texts.indexOf("西湖文化广场") < texts.indexOf("武林广场"));
        // row() takes the RecyclerView's second child view; the fence of the tapped row travels to
        // MainActivity as the serializable "fence" extra.
        row(footprints, 1).performClick();
        MainActivity main = Device.next(footprints);
        FenceBean fence = (FenceBean) main.getIntent().getSerializableExtra("fence");
        assertEquals("30.271600", fence.getLatitude());
        assertEquals("120.164300", fence.getLongitude());
        assertFalse("the map stops following the location", (Boolean) ReflectionHelpers.getField(main, "followMove"));

        // A row that showed a nearby area, bound again to a ridden one, loses the enlarged look.
        FenceBean nearby = new FenceBean();
        // The same holder is bound first to a nearby item (item type 2) and then to the ridden
        // fence. The second bind must clear the selected state and reset the text to 16sp.
        nearby.setItemType(2);
        FootPrintAdapter adapter = new FootPrintAdapter(R.layout.item_foot_print, Arrays.asList(nearby, fence));
        RecyclerView list = footprints.findViewById(R.id.recycleView);
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        TextView name = row.getView(R.id.tv_name);
        assertFalse(name.isSelected());
        // The expected pixel size is 16 times scaledDensity, so a scaledDensity of 1.0 gives 16.0,
        // within 0.01.
        assertEquals(16 * footprints.getResources().getDisplayMetrics().scaledDensity, name.getTextSize(), 0.01);
    }

    @Test
    public void lostNetworkShowsTheMerchantErrorView() {
        Activity merchant = show(MerchantActivity.class, "fenceId", "2");
        assertFalse(Device.texts(merchant).contains("加载失败"));
        ConnectivityManager cm = (ConnectivityManager) merchant.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Iterates over a copy of the registered callbacks, so a callback that registers or
        // unregisters during onLost leaves the loop's list unchanged.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        Device.settle();
        assertTrue(Device.texts(merchant).toString(), Device.texts(merchant).containsAll(Arrays.asList("加载失败", "重新加载")));
    }

    @Test
    public void rideDetailShowsBikeTimeCostDistanceAndRoute() throws Exception {
        login();
        String rentId = finishRide();
        JSONObject rent = server.rents().get(rentId);
        // Sets renttime 65 minutes before returntime, giving "1小时5分钟"; cost 1250 is expected on
        // screen as "12.5".
        rent.put("renttime", rent.getLongValue("returntime") - 65 * 60000L);
        rent.put("cost", 1250);
        Activity ride = show(TrajectoryActivity.class, "rentId", rentId);
        // Out 0.01 degree north along the route and back: about 2 x 1112 m; without the route it would be 0.
        assertTrue(Device.texts(ride).toString(),
                Device.texts(ride).containsAll(Arrays.asList(LOCK, "1小时5分钟", "12.5", "2.22km")));
    }

    @Test
    public void areaAndMerchantDetailShowTheFenceDetail() {
        Activity area = show(BusinessCircleActivity.class, "fenceId", "1");
        // The area screen shows the whole fence description as one text with newline-separated
        // lines.
        assertTrue(Device.texts(area).toString(), Device.texts(area).contains("西湖文化广场\n地址:浙江省杭州市下城区中山北路西湖文化广场"
                + "\n收费单价:1元\n计费周期:30分钟\n每日收费上限:20元"));
        Activity merchant = show(MerchantActivity.class, "fenceId", "1");
        List<String> texts = Device.texts(merchant);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("西湖文化广场", "运河边的文化广场，地铁1号线直达",
                "地         址：中山北路西湖文化广场", "收费单价：1元", "计费周期：30分钟", "广场书店", "西湖文化广场A区1楼")));

        // An area the server doesn't know: both screens show the failure.
        show(BusinessCircleActivity.class, "fenceId", "99");
        // For an unknown fenceId the area screen shows a toast, while the merchant screen shows
        // its error text.
        assertEquals("获取商圈信息失败", ShadowToast.getTextOfLatestToast());
        assertTrue(Device.texts(show(MerchantActivity.class, "fenceId", "99")).contains("加载失败"));
    }

    @Test
    public void helpCentreEntriesOpenTheirScreens() {
        Activity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        assertOpens(guide, R.id.tv_no_open_locked, OpenFailActivity.class, null);
        assertOpens(guide, R.id.tv_found_fault, BikeBugActivity.class, null);
        assertOpens(guide, R.id.tv_report_violations, ReportActivity.class, null);
        // The three information entries open WebViewActivity with a url extra that differs only in
        // the id query value.
        assertOpens(guide, R.id.tv_deposit_instructions, WebViewActivity.class, "https://manage.bikeshare.example/p/notify/getNotify?id=2");
        assertOpens(guide, R.id.tv_charge_instructions, WebViewActivity.class, "https://manage.bikeshare.example/p/notify/getNotify?id=3");
        assertOpens(guide, R.id.tv_all_question, WebViewActivity.class, "https://manage.bikeshare.example/p/notify/getNotify?id=4");
    }

    private void assertOpens(Activity from, int id, Class<?> screen, String url) {
        from.findViewById(id).performClick();
        Device.settle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The first three entries start screens with no "url" extra, so null is expected.
        assertEquals(url, started.getStringExtra("url"));
    }

    private Activity userCenter() {
        login();
        Activity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Device.settle();
        return center;
    }

    /** Starts a screen nothing in the app starts, by an explicit intent with one extra (in its extras Bundle). */
    private static Activity show(Class<? extends Activity> screen, String key, String value) {
        // The string extra is put into the intent, so the screen reads it from its extras Bundle.
        Activity activity = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value)).setup().get();
        Device.settle();
        return activity;
    }

    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return Device.next(from);
    }

    private static android.view.View row(Activity list, int index) {
        // getChildAt counts laid-out child views, not adapter positions, so the index only matches
        // the data while all rows are on screen.
        return ((RecyclerView) list.findViewById(R.id.recycleView)).getChildAt(index);
    }

    /** A ride on LOCK in area 1 of the logged-in user, started, ridden 0.01 degree north and back, and returned. */
    private String finishRide() throws Exception {
        server.setDepositPaid(PHONE);
        // Takes the server through openLock, checkRent with the start position, and returnLock
        // with a one-point route 0.01 degree north. The ride detail counts that route as about 2 x
        // 1112 m, shown as "2.22km".
        String rentId = post("/i/rent/openLock", "lockno=" + LOCK).getJSONObject("data").getString("rentid");
        post("/i/rent/checkRent", "rentid=" + rentId + "&lockno=" + LOCK + "&rentposition=30.2774,120.1636");
        post("/i/rent/returnLock", "rentid=" + rentId + "&lockno=" + LOCK + "&returnposition=30.2774,120.1636&route=:30.2874,120.1636");
        return rentId;
    }

    private JSONObject post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("https://manage.bikeshare.example" + path).openConnection();
        http.setDoOutput(true);
        // Requires that login already stored an auth value for PHONE; with none, getString yields
        // null and the header is not a valid login.
        http.setRequestProperty("AUTH", server.users().get(PHONE).getString("auth"));
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole body as one token; the JSON must carry
        // status "1", and the failure message shows the full answer.
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject answer = JSON.parseObject(s.next());
            assertEquals(answer.toString(), "1", answer.getString("status"));
            return answer;
        }
    }
}
