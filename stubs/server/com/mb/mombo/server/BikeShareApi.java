package com.mb.mombo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * The endpoints of the bike-share API stand-in (see {@link BikeShareServer}), answered from the data file and the
 * in-memory state. Every answer is {"status", "msg", "data"} with status "1" on success; JSON keys are the app's bean
 * property names. Money is in fen.
 */
final class BikeShareApi {
    /** Paths that need a valid AUTH header. */
    static final Set<String> AUTH = new HashSet<>(Arrays.asList(
            "/i/member/setJPush", "/i/sign/getauth", "/i/member/verified", "/i/member/paydeposit",
            "/i/member/refunddeposit", "/i/rent/openLock", "/i/member/getdeposit", "/i/member/getrecharge",
            "/i/member/recharge", "/i/rent/checkRent", "/i/rent/returnLock", "/i/rent/getRent", "/i/member/getinfo",
            "/i/fault/repair", "/i/rent/fences", "/i/rent/getRentDetail", "/i/goods/goodsList",
            "/i/goodOrder/addGoodOder", "/i/goods/goodsDetail", "/i/goodOrder/getGoodOrderByUid",
            "/i/goodOrder/getGoodOrderDetail"));
    private static final List<String> BUSINESS = Arrays.asList("id", "name", "latitude", "longitude", "radius",
            "provinceName", "cityName", "areaName", "address", "unit", "cycle", "bound");

    final JSONObject data;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> codes = new LinkedHashMap<>();
    final Map<String, JSONObject> rents = new LinkedHashMap<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> payments = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    private final Random random = new SecureRandom();
    private int seq;

    BikeShareApi(JSONObject data) {
        this.data = data;
        for (Object o : data.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            codes.put(user.getString("mobile"), (String) user.remove("code"));
            users.put(user.getString("mobile"), user);
        }
        for (Object o : data.getJSONArray("orders")) orders.add((JSONObject) o);
        for (JSONObject area : list(data, "areas"))
            for (JSONObject lock : list(area, "locks")) lock.put("fenceid", area.getString("id"));
    }

    JSONObject user(String auth) {
        for (JSONObject user : users.values())
            if (auth != null && !auth.isEmpty() && auth.equals(user.getString("auth"))) return user;
        return null;
    }

    /** The bytes of the newest version's package when path is its download path, else null. */
    byte[] download(String path) {
        JSONObject version = data.getJSONObject("version");
        if (!path.equals(URI.create(version.getString("appUrl")).getPath())) return null;
        return ("package " + version.getString("versionName") + " (" + version.getIntValue("versionCode") + ")\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** The answer for one request, or null for an unknown path. */
    JSONObject answer(String path, Map<String, String> p, Map<String, JSONObject> files, JSONObject u) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/i/member/setJPush":
                u.put("clientid", p.get("clientid"));
                return ok(null);
            case "/i/version/getByVersionCode":
                return ok(data.getJSONObject("version"));
            case "/i/sign/sendsms": {
                String mobile = p.get("mobile");
                if (empty(mobile)) return fail("请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("[BikeShareServer] SMS to " + mobile + ": 验证码 " + code);
                return ok(null);
            }
            case "/i/sign/verifysms": {
                String mobile = p.get("mobile");
                if (empty(p.get("code")) || !p.get("code").equals(codes.get(mobile))) return fail("验证码错误");
                JSONObject user = users.get(mobile);
                if (user == null) {
                    user = (JSONObject) data.getJSONObject("newUser").clone();
                    user.put("mobile", mobile);
                    users.put(mobile, user);
                }
                user.put("auth", key(16));
                return ok(user);
            }
            case "/i/sign/getauth":
            case "/i/member/getinfo":
                return ok(u);
            case "/i/member/verified":
                if (empty(p.get("realname")) || empty(p.get("idcard"))) return fail("请填写姓名和身份证号");
                u.put("verified", "1");
                return ok(u);
            case "/i/member/paydeposit":
                return pay(u, "deposit", data.getIntValue("deposit"), p.get("payment"), "1", "2", "押金", next("D"));
            case "/i/member/refunddeposit":
                u.put("hasdeposit", "0");
                return ok(null);
            case "/i/member/getdeposit":
                return ok(data.getIntValue("deposit"));
            case "/i/member/getrecharge":
                return ok(data.getJSONArray("recharges"));
            case "/i/member/recharge": {
                JSONObject choice = find(list(data, "recharges"), "id", p.get("rechargeid"));
                if (choice == null) return fail("充值项不存在");
                return pay(u, "recharge", choice.getIntValue("recharge"), p.get("payment"), "1", "2", "充值", next("C"));
            }
            case "/i/sign/fences": {
                JSONArray areas = new JSONArray();
                for (JSONObject area : list(data, "areas"))
                    if (area.getString("cityName").equals(p.get("cityName"))) areas.add(business(area));
                return ok(areas);
            }
            case "/i/sign/getlocks_v3": {
                JSONObject area = find(list(data, "areas"), "id", p.get("fenceid"));
                if (area == null) return fail("区域不存在");
                JSONArray parks = new JSONArray(), gps = new JSONArray(), autonavi = new JSONArray();
                for (JSONObject park : list(area, "parks"))
                    parks.add(obj("latitude", park.getDoubleValue("latitude"), "longitude", park.getDoubleValue("longitude")));
                for (JSONObject lock : list(area, "locks"))
                    if (riding(lock.getString("lockno")) == null)
                        ("gps".equals(lock.getString("coordsys")) ? gps : autonavi).add(obj("latitude", lock.getDoubleValue("latitude"),
                                "longitude", lock.getDoubleValue("longitude"), "coordsys", lock.getString("coordsys")));
                return ok(obj("bleFences", parks, "locks", obj("gps", gps, "autonavi", autonavi)));
            }
            case "/i/sign/getFenceDetail": {
                JSONObject area = find(list(data, "areas"), "id", p.get("fenceid"));
                if (area == null) return fail("区域不存在");
                JSONObject detail = business(area);
                detail.put("fence", obj("name", area.get("name"), "describe", area.get("describe"),
                        "address", area.get("address"), "unit", area.get("unit"), "cycle", area.get("cycle")));
                detail.put("distributorsMerchants", area.getJSONArray("merchants"));
                return ok(detail);
            }
            case "/i/rent/openLock": {
                JSONObject lock = lock(p.get("lockno"));
                if (lock == null) return fail("车辆不存在");
                if (!"1".equals(u.getString("hasdeposit"))) return fail("请先缴纳押金");
                if (running(u) != null) return fail("您有未结束的行程");
                if (riding(lock.getString("lockno")) != null) return fail("车辆使用中");
                for (JSONObject rent : rents.values())
                    if (mine(rent, u) && "created".equals(rent.getString("state"))) rent.put("state", "cancelled");
                JSONObject rent = obj("id", next("R"), "mobile", u.getString("mobile"), "lockno", lock.getString("lockno"),
                        "mac", lock.getString("mac"), "fenceid", lock.getString("fenceid"), "lockkey", key(16),
                        "querykey", key(16), "state", "created", "renttime", now);
                rents.put(rent.getString("id"), rent);
                return ok(obj("rentid", rent.get("id"), "lockkey", rent.get("lockkey"), "querykey", rent.get("querykey")));
            }
            case "/i/rent/checkRent": {
                JSONObject rent = open(u, p.get("rentid"));
                if (rent == null) return fail("行程不存在");
                if ("created".equals(rent.getString("state"))) {
                    rent.put("state", "running");
                    rent.put("renttime", now);
                    rent.put("rentposition", p.get("rentposition"));
                }
                return ok(null);
            }
            case "/i/rent/getRent": {
                JSONObject rent = running(u);
                if (rent == null) return fail("当前没有行程");
                JSONObject area = find(list(data, "areas"), "id", rent.getString("fenceid"));
                return ok(obj("id", rent.get("id"), "lockno", rent.get("lockno"), "mac", rent.get("mac"),
                        "querykey", rent.get("querykey"), "renttime", rent.getString("renttime"),
                        "cost", String.valueOf(fee(area, now - rent.getLongValue("renttime"))), "unit", area.getString("unit")));
            }
            case "/i/rent/returnLock": {
                JSONObject rent = open(u, p.get("rentid"));
                if (rent == null) return fail("行程不存在");
                return end(u, rent, p.get("returnposition"), p.get("route"), now);
            }
            case "/i/fault/repair": {
                JSONObject file = files.get("url");
                reports.add(obj("mobile", u.getString("mobile"), "lockId", p.get("lockId"), "repairId", p.get("repairId"),
                        "faultName", p.get("faultName"), "problemDescription", p.get("problemDescription"),
                        "rentId", p.get("rentId"), "returnposition", p.get("returnposition"),
                        "photo", file == null ? null : file.get("filename"), "photoSize", file == null ? 0 : file.get("size"),
                        "time", now));
                if (!"7".equals(p.get("repairId"))) return ok(null);
                JSONObject rent = empty(p.get("rentId")) ? running(u) : open(u, p.get("rentId"));
                if (rent == null) return fail("行程不存在");
                return end(u, rent, p.get("returnposition"), "", now);
            }
            case "/i/rent/fences": {
                JSONArray footprint = new JSONArray(), fences = new JSONArray();
                Set<String> visited = new HashSet<>();
                List<JSONObject> history = new ArrayList<>(rents.values());
                Collections.reverse(history);
                for (JSONObject rent : history) {
                    JSONObject area = find(list(data, "areas"), "id", rent.getString("fenceid"));
                    if (mine(rent, u) && "finished".equals(rent.getString("state")) && area.getString("cityName").equals(p.get("cityName"))) {
                        footprint.add(fence(area, rent.getString("renttime"), 1));
                        visited.add(area.getString("id"));
                    }
                }
                for (JSONObject area : list(data, "areas"))
                    if (area.getString("cityName").equals(p.get("cityName")) && !visited.contains(area.getString("id")))
                        fences.add(fence(area, "", 3));
                return ok(obj("fences", fences, "footprint", footprint));
            }
            case "/i/rent/getRentDetail": {
                JSONObject rent = rents.get(p.get("rentId"));
                if (rent == null || !mine(rent, u) || !"finished".equals(rent.getString("state"))) return fail("行程不存在");
                JSONObject area = find(list(data, "areas"), "id", rent.getString("fenceid"));
                return ok(obj("id", rent.get("id"), "uid", rent.get("mobile"), "lockNo", rent.get("lockno"),
                        "fenceid", rent.get("fenceid"), "renttime", rent.getLongValue("renttime"),
                        "returntime", rent.getLongValue("returntime"), "cost", rent.getIntValue("cost"),
                        "unit", area.getIntValue("unit"), "cycle", area.getIntValue("cycle"),
                        "rentposition", rent.getString("rentposition"), "route", rent.getString("route"),
                        "returnposition", rent.getString("returnposition")));
            }
            case "/i/goods/goodsList":
                return ok(data.getJSONArray("goods"));
            case "/i/goods/goodsDetail": {
                JSONObject goods = find(list(data, "goods"), "goodsNo", p.get("goodsNo"));
                return goods == null ? fail("商品不存在") : ok(goods);
            }
            case "/i/goodOrder/addGoodOder": {
                JSONObject goods = find(list(data, "goods"), "goodsNo", p.get("goodsNo"));
                String pay = p.get("pay");
                if (goods == null) return fail("商品不存在");
                if (empty(p.get("name")) || empty(p.get("phone")) || empty(p.get("address"))) return fail("请将收货人信息填写完整");
                if (goods.getIntValue("inventory") <= 0) return fail("商品已售罄");
                if (!Arrays.asList("0", "1", "2").contains(pay)) return fail("支付方式错误");
                boolean points = "2".equals(pay);
                if (points && goods.getIntValue("sales") > 0) return fail("该商品需要支付现金");
                if (points && u.getIntValue("integral") < goods.getIntValue("integral")) return fail("萌币不足");
                JSONObject order = obj("orderNo", next("G"), "mobile", u.getString("mobile"), "goodsNo", goods.get("goodsNo"),
                        "name", p.get("name"), "phone", p.get("phone"), "address", p.get("address"),
                        "price", goods.getIntValue("sales"), "integral", goods.getIntValue("integral"),
                        "orderPay", points ? 1 : 0, "orderDelivery", 0, "createtime", now);
                orders.add(order);
                if (!points) return pay(u, "goods", goods.getIntValue("sales"), pay, "1", "0", goods.getString("name"), order.getString("orderNo"));
                u.put("integral", u.getIntValue("integral") - goods.getIntValue("integral"));
                goods.put("inventory", goods.getIntValue("inventory") - 1);
                return ok(null);
            }
            case "/i/goodOrder/getGoodOrderByUid": {
                JSONArray mine = new JSONArray();
                for (JSONObject order : orders) if (order.getString("mobile").equals(u.getString("mobile"))) mine.add(0, order);
                return ok(mine);
            }
            case "/i/goodOrder/getGoodOrderDetail": {
                JSONObject order = find(orders, "orderNo", p.get("orderNo"));
                if (order == null || !order.getString("mobile").equals(u.getString("mobile"))) return fail("订单不存在");
                return ok(obj("goods", find(list(data, "goods"), "goodsNo", order.getString("goodsNo")), "mbGoodOrder", order));
            }
            case "/i/news/getNewsInfo":
                return ok(data.getJSONArray("news"));
            case "/i/sign/wxAuthorization":
                return fail("微信授权失败");
            default:
                return null;
        }
    }

    /** Ends a rent: fee from the ride's time and its area's unit, cycle and daily bound, taken from the balance. */
    private JSONObject end(JSONObject u, JSONObject rent, String returnposition, String route, long now) {
        long ms = now - rent.getLongValue("renttime");
        int fee = fee(find(list(data, "areas"), "id", rent.getString("fenceid")), ms);
        long minutes = (ms + 59999) / 60000;
        String useTime = minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + minutes % 60 + "分钟";
        rent.put("state", "finished");
        rent.put("returntime", now);
        rent.put("returnposition", returnposition);
        rent.put("route", route);
        rent.put("cost", fee);
        rent.put("useTime", useTime);
        u.put("money", String.valueOf(Integer.parseInt(u.getString("money")) - fee));
        String[] at = returnposition == null ? new String[0] : returnposition.split(",");
        if (at.length == 2 && at[0].matches("-?[0-9.]+") && at[1].matches("-?[0-9.]+")) {
            JSONObject lock = lock(rent.getString("lockno"));
            lock.put("latitude", Double.parseDouble(at[0]));
            lock.put("longitude", Double.parseDouble(at[1]));
            lock.put("coordsys", "autonavi");
        }
        return ok(obj("fee", fee, "useTime", useTime));
    }

    private static int fee(JSONObject area, long ms) {
        long cycle = area.getIntValue("cycle") * 60000L;
        long cycles = Math.max(1, (ms + cycle - 1) / cycle);
        long days = Math.max(1, (ms + 86399999L) / 86400000L);
        return (int) Math.min(cycles * area.getIntValue("unit") * 100, days * area.getIntValue("bound") * 100);
    }

    /** Books a payment and answers the Alipay order string or the WeChat request object; nothing marks it paid. */
    private JSONObject pay(JSONObject u, String kind, int amount, String payment, String ali, String wx, String subject, String orderNo) {
        if (!ali.equals(payment) && !wx.equals(payment)) return fail("支付方式错误");
        payments.add(obj("orderNo", orderNo, "mobile", u.getString("mobile"), "kind", kind, "amount", amount,
                "channel", ali.equals(payment) ? "alipay" : "wechat", "paid", false));
        if (ali.equals(payment)) {
            String order = "app_id=" + data.getJSONObject("alipay").getString("app_id") + "&method=alipay.trade.app.pay"
                    + "&out_trade_no=" + orderNo + "&subject=" + subject + "&total_amount=" + String.format("%.2f", amount / 100.0);
            return ok(order + "&sign=" + md5(order));
        }
        JSONObject wxpay = data.getJSONObject("wxpay");
        JSONObject request = obj("appid", wxpay.get("appid"), "partnerid", wxpay.get("partnerid"), "prepayid", "wx" + orderNo,
                "package", "Sign=WXPay", "noncestr", key(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        request.put("sign", md5(new TreeMap<>(request).toString()).toUpperCase());
        return ok(request);
    }

    private JSONObject business(JSONObject area) {
        JSONObject bean = obj();
        for (String k : BUSINESS) bean.put(k, area.get(k));
        bean.put("center", area.getString("longitude") + "," + area.getString("latitude"));
        return bean;
    }

    private static JSONObject fence(JSONObject area, String renttime, int itemType) {
        return obj("latitude", area.get("latitude"), "longitude", area.get("longitude"), "renttime", renttime,
                "name", area.get("name"), "address", area.get("address"), "itemType", itemType);
    }

    private JSONObject lock(String lockno) {
        for (JSONObject area : list(data, "areas")) {
            JSONObject lock = find(list(area, "locks"), "lockno", lockno);
            if (lock != null) return lock;
        }
        return null;
    }

    /** The user's rent with this id that has not ended. */
    private JSONObject open(JSONObject u, String id) {
        JSONObject rent = id == null ? null : rents.get(id);
        return rent != null && mine(rent, u) && Arrays.asList("created", "running").contains(rent.getString("state")) ? rent : null;
    }

    private JSONObject running(JSONObject u) {
        for (JSONObject rent : rents.values()) if (mine(rent, u) && "running".equals(rent.getString("state"))) return rent;
        return null;
    }

    private JSONObject riding(String lockno) {
        for (JSONObject rent : rents.values())
            if (rent.getString("lockno").equals(lockno) && "running".equals(rent.getString("state"))) return rent;
        return null;
    }

    private static boolean mine(JSONObject rent, JSONObject u) {
        return rent.getString("mobile").equals(u.getString("mobile"));
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> items = new ArrayList<>();
        for (Object item : o.getJSONArray(key)) items.add((JSONObject) item);
        return items;
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) if (item.getString(key).equals(value)) return item;
        return null;
    }

    private String next(String prefix) {
        return prefix + System.currentTimeMillis() + String.format("%03d", ++seq % 1000);
    }

    private String key(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "X", new BigInteger(1, b));
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JSONObject ok(Object data) {
        return obj("status", "1", "msg", "成功", "data", data);
    }

    static JSONObject fail(String msg) {
        return obj("status", "0", "msg", msg, "data", null);
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }
}
