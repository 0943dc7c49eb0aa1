// Stand-in for the app's backend: the transaction table (per transCode the fields chkValue signs,
// in the order the app's call sites concatenate them, and the required fields) and the business
// rules, computed over the in-memory state loaded from stubs/standin/data.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

class Transactions {
    /**
     * transCode, signed fields in signing order, required fields (absent, null or "" = missing).
     * "a/b" = whichever of the keys a, b the body holds; "|" separates call sites that sign differently;
     * "" = the call site sends no chkValue (BillActivity through HttpServiceManager).
     */
    static final String[][] TABLE = {
        {"queryCommercialsList", "userId,bannerWidth,type", "bannerWidth,type"},
        {"homePage", "userId,cmpsId,bannerWidth,longitude,latitude", "userId,bannerWidth"},
        {"operHomePage", "userId,bannerWidth", "userId,bannerWidth"},
        {"queryOrderInfoList", "userId,orderType,pageNum,pageSize", "userId,orderType,pageNum,pageSize"},
        {"queryPersonalInfo", "userId", "userId"},
        {"queryOperPersonal", "userId", "userId"},
        {"queryMsgList", "userId/adminId,pageNum,pageSize", "userId/adminId,pageNum,pageSize"},
        {"readMessage", "userId/adminId,msgId", "userId/adminId,msgId"},
        {"queryLotteryDrawList", "userId,couponStat,pageNum,pageSize", "userId,couponStat,pageNum,pageSize"},
        {"collarMeal", "userId,getCode", "userId,getCode"},
        {"signIn", "userId,cmpsId,type", "userId,cmpsId,type"},
        {"signInInit", "userId,cmpsId", "userId,cmpsId"},
        {"querySignInList", "userId,type,month,pageNum,pageSize", "userId,type,pageNum,pageSize"},
        {"querySignInInfo", "userId,month", "userId"},
        {"querySignInDetail", "userId,cmpsId,month", "userId,cmpsId"},
        {"queryBalanceInfo", "userId", "userId"},
        {"queryBalanceDetail", "userId,merBlocId,transType,pageNum,pageSize", "userId,pageNum,pageSize"},
        {"queryTransLogPage", "", "userMp,pageNum"},
        {"queryMyBankCard", "userId", "userId"},
        {"queryMyDefaultBankCard", "userId,merBlocId,marketId", "userId,merBlocId,marketId"},
        {"submitDefaultBankCard", "userId,merBlocId,marketId,bindBankCardId", "userId,merBlocId,marketId,bindBankCardId"},
        {"queryBindBankCardList", "userId,merBlocId", "userId,merBlocId"},
        {"bindBankCardInit", "userId,merBlocId|userId", "userId"},
        {"bindBankCardVencode", "userId,merBlocId,bankCode,bankCardNo,userName,phone", "userId,merBlocId,bankCode,bankCardNo,phone"},
        {"bindBankCard", "userId,merBlocId,bankCode,bankCardNo,certId,phone,authCode,signId", "userId,merBlocId,bankCode,bankCardNo,phone,authCode,signId"},
        {"unBindBankcard", "merId,bindBankcardId", "merId,bindBankcardId"},
        {"bankCardSigningRequst", "merId,cardNo,idCard,phoneNo", "merId,cardNo,phoneNo"},
        {"bankCardSigning", "merId,cardNo,userId,idCard,phoneNo,smsCode,flowNo", "merId,cardNo,userId,phoneNo,smsCode,flowNo"},
        {"cardRechargeRequst", "merId,cardNo,amount,phone,idCard,bankCardNo", "merId,cardNo,amount,phone,bankCardNo"},
        {"prepaidCardRecharge", "merId,orderNo,code,bankCardNo,cardNo,amount,phone,idCard", "merId,orderNo,code,bankCardNo,cardNo,amount,phone"},
        {"registCode", "userMp,operType", "userMp,operType"},
        {"updateUserMp", "userId,userMp,authCode", "userId,userMp,authCode"},
        {"updateUserName", "userId", "userId,userName"},
        // the codes of the screens that were missing (written anew)
        {"login", "userMp,password", "userMp,password"},
        {"resetPassword", "userMp,authCode,password", "userMp,authCode,password"},
        {"queryShopList", "userId,longitude,latitude,cmpsName,pageNum,pageSize", "userId,pageNum,pageSize"},
        {"submitOrderInit", "userId,cmpsId,goodId,buyNum", "userId,cmpsId,goodId,buyNum"},
        {"submitOrder", "userId,cmpsId,goodId,buyNum,userCouponId,payType", "userId,cmpsId,goodId,buyNum,payType"},
        {"queryOrderDetail", "userId,orderId", "userId,orderId"},
        {"queryOperOrderList", "userId,type,pageNum,pageSize", "userId,type,pageNum,pageSize"},
        {"rechargeInit", "userId,merBlocId", "userId,merBlocId"},
    };

    interface Handler { void run(Map<String, String> p, JsonObject r); }

    /** A refusal: transStat "F" with respMsg. */
    static class Refused extends RuntimeException {
        Refused(String msg) { super(msg); }
    }

    final JsonObject data;
    String signKey;
    String base = "";
    private final Map<String, String[]> specs = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    /** signId / flowNo / orderNo of an SMS step -> the facts its follow-up must repeat. */
    private final Map<String, JsonObject> pending = new HashMap<>();
    private final Random rnd = new Random();
    private int seq = 8000;

    Transactions(JsonObject loaded, String signKey) {
        Calendar c = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        c.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        data = JsonParser.parseString(loaded.toString().replace("{thisMonth}", thisMonth).replace("{lastMonth}", lastMonth)).getAsJsonObject();
        this.signKey = signKey;
        for (String[] t : TABLE) specs.put(t[0], t);
        register();
    }

    synchronized JsonObject handle(String code, JsonObject body) {
        JsonObject r = new JsonObject();
        try {
            String[] spec = specs.get(code);
            if (spec == null) throw new Refused("不支持的交易: " + code);
            Map<String, String> p = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            for (String f : (spec[2] + (spec[1].isEmpty() ? "" : ",chkValue")).split(",")) {
                String v = get(p, f);
                if (v == null || v.isEmpty()) throw new Refused("缺少参数: " + f);
            }
            if (!spec[1].isEmpty() && !signed(spec[1], p)) throw new Refused("签名校验失败");
            r.addProperty("transStat", "S");
            r.addProperty("respMsg", "交易成功");
            handlers.get(code).run(p, r);
        } catch (Refused e) {
            r = new JsonObject();
            r.addProperty("transStat", "F");
            r.addProperty("respMsg", e.getMessage());
        }
        return JsonParser.parseString(r.toString().replace("{base}", base)).getAsJsonObject();
    }

    synchronized String smsCode(String phone) { return sms.get(phone); }

    synchronized JsonObject snapshot() { return data.deepCopy(); }

    String pageTitle(String name) {
        JsonObject pages = data.getAsJsonObject("pages");
        return pages != null && pages.has(name) ? pages.get(name).getAsString() : name;
    }

    private boolean signed(String variants, Map<String, String> p) {
        for (String v : variants.split("\\|")) {
            StringBuilder sb = new StringBuilder();
            for (String f : v.split(",")) sb.append(get(p, f));
            if (md5(sb + signKey).toUpperCase().equals(p.get("chkValue"))) return true;
        }
        return false;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the rules, one entry per transCode -------------------------------------------------

    private void register() {
        on("queryCommercialsList", (p, r) -> r.add("bannerList", view(all("banners", "type", p.get("type")), "icon", "url", "memo")));

        on("homePage", (p, r) -> {
            JsonObject u = user(p.get("userId"));
            String cmpsId = nz(p.get("cmpsId"));
            JsonObject shop = !cmpsId.isEmpty() ? need("shops", "门店不存在", "cmpsId", cmpsId)
                    : one("shops", "cmpsId", s(u, "lastCmpsId")) != null ? one("shops", "cmpsId", s(u, "lastCmpsId"))
                    : shopsByDistance(p).get(0);
            u.addProperty("lastCmpsId", s(shop, "cmpsId"));
            r.addProperty("unReadMessNum", "" + all("messages", "userId", s(u, "userId"), "readStat", "0").size());
            r.addProperty("couponNum", "" + all("coupons", "userId", s(u, "userId"), "couponStat", "0").size());
            r.add("bannerList", view(all("banners", "type", "1"), "icon", "url", "memo"));
            r.add("cmpsInfo", pick(shop, "cmpsId", "cmpsName", "cmpsAdd"));
            r.add("goodsInfoList", view(all("goods", "cmpsId", s(shop, "cmpsId"))));
        });

        on("operHomePage", (p, r) -> {
            JsonObject u = operator(p.get("userId"));
            r.addProperty("unReadMessNum", "" + all("messages", "userId", s(u, "userId"), "readStat", "0").size());
            r.addProperty("cmpsName", s(one("shops", "cmpsId", s(u, "cmpsId")), "cmpsName"));
            r.add("bannerList", view(all("banners", "type", "1"), "icon", "url", "memo"));
        });

        on("queryOrderInfoList", (p, r) -> {
            String t = p.get("orderType"), uid = s(user(p.get("userId")), "userId");
            List<JsonObject> l = where("orders", o -> s(o, "userId").equals(uid) && (t.equals("1") || s(o, "transStat").equals(t)));
            r.add("orderInfoList", page(sorted(l, "orderTime"), p, 20, this::orderView));
        });

        on("queryPersonalInfo", (p, r) -> personal(user(p.get("userId")), r));
        on("queryOperPersonal", (p, r) -> {
            JsonObject u = operator(p.get("userId"));
            personal(u, r);
            JsonObject shop = one("shops", "cmpsId", s(u, "cmpsId"));
            r.addProperty("cmpsName", s(shop, "cmpsName"));
            r.addProperty("cmpsAdd", s(shop, "cmpsAdd"));
        });

        on("queryMsgList", (p, r) -> r.add("messageList",
                page(sorted(all("messages", "userId", s(user(get(p, "userId/adminId")), "userId")), "issueTime"), p, 20,
                        m -> pick(m, "msgId", "title", "content", "issueTime", "readStat"))));
        on("readMessage", (p, r) -> {
            need("messages", "消息不存在", "msgId", p.get("msgId"), "userId", s(user(get(p, "userId/adminId")), "userId")).addProperty("readStat", "1");
            r.addProperty("respMsg", "已读");
        });

        on("queryLotteryDrawList", (p, r) -> {
            r.addProperty("activetyFlg", s(settings(), "activetyFlg"));
            r.addProperty("activetyUrl", s(settings(), "activetyUrl"));
            r.add("myUserCouponList", page(all("coupons", "userId", s(user(p.get("userId")), "userId"), "couponStat", p.get("couponStat")), p, 20,
                    c -> pick(c, "userCouponId", "activName", "discountPrice", "startPrice", "validityPeriod", "couponStat", "canUse", "overAll")));
        });

        on("collarMeal", (p, r) -> {
            JsonObject op = operator(p.get("userId"));
            JsonObject o = need("orders", "取货码无效", "getCode", p.get("getCode"), "cmpsId", s(op, "cmpsId"));
            if (s(o, "transStat").equals("1")) throw new Refused("订单未支付");
            if (s(o, "transStat").equals("3")) {
                r.addProperty("transStat", "I");
                r.addProperty("respMsg", "该订单已领取");
            } else {
                o.addProperty("transStat", "3");
                o.addProperty("getTime", now());
                r.addProperty("respMsg", "领取成功");
            }
            JsonObject u = one("users", "userId", s(o, "userId"));
            r.addProperty("userName", s(u, "userName"));
            r.addProperty("userMp", s(u, "userMp"));
            r.addProperty("orderNum", s(o, "orderId"));
            r.addProperty("orderTime", s(o, "orderTime"));
            r.addProperty("getTime", s(o, "getTime"));
            r.add("orderDetailList", orderDetail(o));
        });

        on("signInInit", (p, r) -> {
            JsonObject u = customer(p.get("userId"));
            need("shops", "门店不存在", "cmpsId", p.get("cmpsId"));
            r.addProperty("signInNum", "" + sinceLastPrize(s(u, "userId"), p.get("cmpsId")));
            r.addProperty("userName", s(u, "userName"));
            r.addProperty("userMp", s(u, "userMp"));
        });
        on("signIn", (p, r) -> {
            JsonObject u = customer(p.get("userId"));
            need("shops", "门店不存在", "cmpsId", p.get("cmpsId"));
            String type = p.get("type");
            if (type.equals("2")) {
                int need = settings().get("prizeNeed").getAsInt(), n = sinceLastPrize(s(u, "userId"), p.get("cmpsId"));
                if (n < need) throw new Refused("签到次数不足，还需签到" + (need - n) + "次");
            } else if (!type.equals("1")) throw new Refused("签到类型错误");
            JsonObject si = new JsonObject();
            si.addProperty("userId", s(u, "userId"));
            si.addProperty("cmpsId", p.get("cmpsId"));
            si.addProperty("type", type);
            si.addProperty("signInTime", now());
            arr("signIns").add(si);
            r.addProperty("respMsg", type.equals("1") ? "签到成功" : "领奖成功");
        });

        on("querySignInList", (p, r) -> {
            JsonObject op = operator(p.get("userId"));
            String month = month(p.get("month")), name = nz(p.get("userName"));
            List<JsonObject> l = where("signIns", x -> s(x, "cmpsId").equals(s(op, "cmpsId")) && s(x, "type").equals(p.get("type"))
                    && s(x, "signInTime").startsWith(month)
                    && (name.isEmpty() || name.equals("null") || s(one("users", "userId", s(x, "userId")), "userName").contains(name)));
            r.addProperty("month", month);
            r.add("signInDtoList", page(sorted(l, "signInTime"), p, 10, x -> {
                JsonObject u = one("users", "userId", s(x, "userId")), v = new JsonObject();
                v.addProperty("userName", s(u, "userName"));
                v.addProperty("userMp", s(u, "userMp"));
                v.addProperty("signInTime", s(x, "signInTime"));
                return v;
            }));
        });

        on("querySignInInfo", (p, r) -> {
            JsonObject u = user(p.get("userId"));
            String month = month(p.get("month"));
            Map<String, JsonObject> byShop = new LinkedHashMap<>();
            for (JsonObject x : sorted(where("signIns", x -> s(x, "userId").equals(s(u, "userId")) && s(x, "signInTime").startsWith(month)), "signInTime")) {
                JsonObject v = byShop.computeIfAbsent(s(x, "cmpsId"), id -> {
                    JsonObject n = pick(one("shops", "cmpsId", id), "cmpsId", "cmpsName");
                    n.addProperty("signInNum", 0);
                    n.addProperty("cashStat", "0");
                    return n;
                });
                if (s(x, "type").equals("1")) v.addProperty("signInNum", v.get("signInNum").getAsInt() + 1);
                else v.addProperty("cashStat", "1");
            }
            r.addProperty("userId", s(u, "userId"));
            r.addProperty("userMp", s(u, "userMp"));
            r.addProperty("month", month);
            r.add("signInDtoList", view(new ArrayList<>(byShop.values())));
        });

        on("querySignInDetail", (p, r) -> {
            JsonObject u = user(p.get("userId"));
            String month = month(p.get("month"));
            String shop = s(need("shops", "门店不存在", "cmpsId", p.get("cmpsId")), "cmpsName");
            List<JsonObject> l = where("signIns", x -> s(x, "userId").equals(s(u, "userId")) && s(x, "cmpsId").equals(p.get("cmpsId"))
                    && s(x, "signInTime").startsWith(month));
            r.add("signInDtoList", page(sorted(l, "signInTime"), p, 1000, x -> {
                JsonObject v = new JsonObject();
                v.addProperty("cmpsName", shop);
                v.addProperty("signInTime", s(x, "signInTime"));
                v.addProperty("signInTypeName", s(x, "type").equals("1") ? "签到" : "领奖");
                return v;
            }));
        });

        on("queryBalanceInfo", (p, r) -> {
            JsonObject u = user(p.get("userId"));
            BigDecimal total = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonObject b : all("balances", "userId", s(u, "userId"))) {
                total = total.add(dec(s(b, "balance")));
                JsonObject bloc = one("blocs", "merBlocId", s(b, "merBlocId")), v = new JsonObject();
                v.addProperty("merBlocId", s(b, "merBlocId"));
                v.addProperty("blocName", s(bloc, "blocName"));
                v.addProperty("merBlocBla", s(b, "balance"));
                v.addProperty("bindCardStat", all("bankCards", "userId", s(u, "userId"), "merBlocId", s(b, "merBlocId")).isEmpty() ? "0" : "1");
                JsonArray markets = new JsonArray();
                for (JsonElement m : bloc.getAsJsonArray("markets")) {
                    JsonObject mv = new JsonObject();
                    mv.addProperty("marketName", s(m.getAsJsonObject(), "marketName"));
                    mv.addProperty("merMarkAlso", s(m.getAsJsonObject(), "amount"));
                    markets.add(mv);
                }
                v.add("merInfoDtoList", markets);
                list.add(v);
            }
            r.addProperty("userMp", s(u, "userMp"));
            r.addProperty("totalBalance", money(total));
            r.add("merInfoList", list);
        });

        on("queryBalanceDetail", (p, r) -> {
            String uid = s(user(p.get("userId")), "userId"), bloc = nz(p.get("merBlocId")), t = nz(p.get("transType"));
            List<JsonObject> l = where("balanceDetail", x -> s(x, "userId").equals(uid) && (bloc.isEmpty() || bloc.equals("null") || s(x, "merBlocId").equals(bloc))
                    && (t.isEmpty() || s(x, "transType").equals(t)));
            r.add("balanceDetail", page(sorted(l, "transTime"), p, 10, x -> pick(x, "transType", "transTypeName", "tradeTypeName", "strTransAmt", "marketName", "transTime", "balance", "icon")));
        });

        on("queryTransLogPage", (p, r) -> {
            String uid = s(need("users", "用户不存在", "userMp", p.get("userMp")), "userId"), t = nz(p.get("transType"));
            List<JsonObject> l = where("transLogs", x -> s(x, "userId").equals(uid) && (t.isEmpty() || s(x, "transType").equals(t)));
            r.add("transLogs", page(sorted(l, "transTime"), p, 10, x -> { JsonObject v = x.deepCopy(); v.remove("userId"); return v; }));
        });

        on("queryMyBankCard", (p, r) -> {
            String uid = s(user(p.get("userId")), "userId");
            JsonArray list = new JsonArray();
            for (JsonObject b : all("balances", "userId", uid)) {
                JsonObject bloc = one("blocs", "merBlocId", s(b, "merBlocId")), v = new JsonObject();
                v.addProperty("blocId", bloc.get("blocId").getAsInt());
                v.addProperty("blocName", s(bloc, "blocName"));
                v.addProperty("merBlocId", Integer.parseInt(s(bloc, "merBlocId")));
                JsonArray markets = new JsonArray();
                for (JsonElement e : bloc.getAsJsonArray("markets")) {
                    JsonObject m = e.getAsJsonObject(), mv = new JsonObject();
                    JsonObject d = one("defaultCards", "userId", uid, "merBlocId", s(bloc, "merBlocId"), "marketId", s(m, "marketId"));
                    mv.addProperty("marketId", Integer.parseInt(s(m, "marketId")));
                    mv.addProperty("marketName", s(m, "marketName"));
                    mv.addProperty("merBlocId", s(bloc, "merBlocId"));
                    mv.addProperty("bankCardNo", d == null ? "" : s(one("bankCards", "bindBankCardId", s(d, "bindBankCardId")), "bankCardNo"));
                    markets.add(mv);
                }
                v.add("market", markets);
                list.add(v);
            }
            r.add("blocList", list);
        });

        on("queryMyDefaultBankCard", (p, r) -> {
            String uid = s(user(p.get("userId")), "userId");
            JsonObject d = one("defaultCards", "userId", uid, "merBlocId", p.get("merBlocId"), "marketId", p.get("marketId"));
            JsonArray list = new JsonArray();
            for (JsonObject c : all("bankCards", "userId", uid, "merBlocId", p.get("merBlocId"))) {
                JsonObject v = cardView(c);
                v.addProperty("defaultStat", d != null && s(d, "bindBankCardId").equals(s(c, "bindBankCardId")) ? "1" : "0");
                list.add(v);
            }
            r.add("defaultList", list);
        });

        on("submitDefaultBankCard", (p, r) -> {
            String uid = s(user(p.get("userId")), "userId");
            need("bankCards", "银行卡不存在", "userId", uid, "merBlocId", p.get("merBlocId"), "bindBankCardId", p.get("bindBankCardId"));
            setDefault(uid, p.get("merBlocId"), p.get("marketId"), p.get("bindBankCardId"));
            r.addProperty("respMsg", "设置成功");
        });

        on("queryBindBankCardList", (p, r) -> r.add("bindBankcardList",
                view(all("bankCards", "userId", s(user(p.get("userId")), "userId"), "merBlocId", p.get("merBlocId")), this::cardView)));

        on("bindBankCardInit", (p, r) -> {
            JsonObject u = user(p.get("userId"));
            r.addProperty("userName", s(u, "userName"));
            r.addProperty("certId", s(u, "certId"));
            r.add("bankCodeList", view(all("banks")));
        });

        on("bindBankCardVencode", (p, r) -> {
            String uid = s(user(p.get("userId")), "userId");
            need("blocs", "商户板块不存在", "merBlocId", p.get("merBlocId"));
            need("banks", "不支持的银行", "bankCode", p.get("bankCode"));
            if (!p.get("bankCardNo").matches("\\d{16,19}")) throw new Refused("银行卡号格式错误");
            if (one("bankCards", "userId", uid, "merBlocId", p.get("merBlocId"), "bankCardNo", p.get("bankCardNo")) != null) throw new Refused("该银行卡已绑定");
            String signId = "SG" + (++seq);
            pending.put(signId, facts(p, "userId", "merBlocId", "bankCode", "bankCardNo", "phone"));
            sendSms(p.get("phone"));
            r.addProperty("signId", signId);
            r.addProperty("respMsg", "验证码已发送");
        });

        on("bindBankCard", (p, r) -> {
            JsonObject u = user(p.get("userId"));
            JsonObject f = pending.get(p.get("signId"));
            if (f == null || !f.equals(facts(p, "userId", "merBlocId", "bankCode", "bankCardNo", "phone"))) throw new Refused("请先获取短信验证码");
            checkSms(p.get("phone"), p.get("authCode"));
            pending.remove(p.get("signId"));
            JsonObject c = f.deepCopy();
            c.addProperty("bindBankCardId", "" + (++seq));
            c.addProperty("name", s(u, "userName"));
            c.addProperty("certId", nz(p.get("certId")).isEmpty() ? s(u, "certId") : p.get("certId"));
            c.addProperty("signId", p.get("signId"));
            boolean first = all("bankCards", "userId", s(u, "userId"), "merBlocId", p.get("merBlocId")).isEmpty();
            arr("bankCards").add(c);
            if (first) for (JsonElement m : one("blocs", "merBlocId", p.get("merBlocId")).getAsJsonArray("markets"))
                setDefault(s(u, "userId"), p.get("merBlocId"), s(m.getAsJsonObject(), "marketId"), s(c, "bindBankCardId"));
            r.addProperty("respMsg", "绑卡成功");
        });

        on("unBindBankcard", (p, r) -> {
            agent(p);
            JsonObject c = need("bankCards", "银行卡不存在", "bindBankCardId", p.get("bindBankcardId"));
            arr("bankCards").remove(c);
            for (JsonObject d : all("defaultCards", "bindBankCardId", s(c, "bindBankCardId"))) arr("defaultCards").remove(d);
            r.addProperty("respMsg", "解绑成功");
        });

        on("bankCardSigningRequst", (p, r) -> {
            agent(p);
            if (!p.get("cardNo").matches("\\d{16,19}")) throw new Refused("银行卡号格式错误");
            String flowNo = "FL" + (++seq);
            pending.put(flowNo, facts(p, "cardNo", "phoneNo"));
            sendSms(p.get("phoneNo"));
            r.addProperty("flowNo", flowNo);
            r.addProperty("respMsg", "验证码已发送");
        });

        on("bankCardSigning", (p, r) -> {
            agent(p);
            JsonObject u = user(p.get("userId"));
            JsonObject f = pending.get(p.get("flowNo"));
            if (f == null || !f.equals(facts(p, "cardNo", "phoneNo"))) throw new Refused("请先获取短信验证码");
            checkSms(p.get("phoneNo"), p.get("smsCode"));
            pending.remove(p.get("flowNo"));
            JsonObject c = one("bankCards", "userId", s(u, "userId"), "bankCardNo", p.get("cardNo"));
            if (c == null) {
                JsonObject b = one("balances", "userId", s(u, "userId"));
                if (b == null) throw new Refused("用户未开通账户");
                c = new JsonObject();
                c.addProperty("bindBankCardId", "" + (++seq));
                c.addProperty("userId", s(u, "userId"));
                c.addProperty("merBlocId", s(b, "merBlocId"));
                c.addProperty("bankCode", s(arr("banks").get(0).getAsJsonObject(), "bankCode"));
                c.addProperty("bankCardNo", p.get("cardNo"));
                c.addProperty("phone", p.get("phoneNo"));
                c.addProperty("name", s(u, "userName"));
                c.addProperty("certId", nz(p.get("idCard")).isEmpty() ? s(u, "certId") : p.get("idCard"));
                arr("bankCards").add(c);
            }
            c.addProperty("signId", p.get("flowNo"));
            r.addProperty("respMsg", "签约成功");
        });

        on("cardRechargeRequst", (p, r) -> {
            agent(p);
            JsonObject b = need("balances", "预付卡不存在", "cardNo", p.get("cardNo"));
            if (dec(p.get("amount")).signum() <= 0) throw new Refused("充值金额错误");
            need("bankCards", "银行卡未绑定", "userId", s(b, "userId"), "bankCardNo", p.get("bankCardNo"));
            String orderNo = "RC" + (++seq);
            pending.put(orderNo, facts(p, "cardNo", "amount", "phone", "bankCardNo"));
            sendSms(p.get("phone"));
            r.addProperty("orderNo", orderNo);
            r.addProperty("respMsg", "验证码已发送");
        });

        on("prepaidCardRecharge", (p, r) -> {
            agent(p);
            JsonObject f = pending.get(p.get("orderNo"));
            if (f == null || !f.equals(facts(p, "cardNo", "amount", "phone", "bankCardNo"))) throw new Refused("订单不存在或信息不符");
            checkSms(p.get("phone"), p.get("code"));
            pending.remove(p.get("orderNo"));
            JsonObject b = need("balances", "预付卡不存在", "cardNo", p.get("cardNo"));
            BigDecimal amt = dec(p.get("amount"));
            b.addProperty("balance", money(dec(s(b, "balance")).add(amt)));
            book(b, "1", "充值", "银行卡充值", "+" + money(amt), s(one("blocs", "merBlocId", s(b, "merBlocId")), "blocName"), "{base}/img/recharge.png");
            log(s(b, "userId"), "购卡充值", amt, p.get("orderNo"), "01");
            r.addProperty("balance", s(b, "balance"));
            r.addProperty("respMsg", "充值成功");
        });

        on("registCode", (p, r) -> {
            String mp = p.get("userMp"), t = p.get("operType");
            if (!mp.matches("1\\d{10}")) throw new Refused("手机号格式错误");
            boolean known = one("users", "userMp", mp) != null;
            if ((t.equals("1") || t.equals("4")) && known) throw new Refused("该手机号已注册");
            if (!(t.equals("1") || t.equals("4")) && !known) throw new Refused("该手机号未注册");
            sendSms(mp);
            r.addProperty("respMsg", "验证码已发送");
        });

        on("updateUserMp", (p, r) -> {
            JsonObject u = user(p.get("userId"));
            if (!p.get("userMp").matches("1\\d{10}")) throw new Refused("手机号格式错误");
            if (one("users", "userMp", p.get("userMp")) != null) throw new Refused("该手机号已注册");
            checkSms(p.get("userMp"), p.get("authCode"));
            u.addProperty("userMp", p.get("userMp"));
            r.addProperty("respMsg", "修改成功");
        });

        on("updateUserName", (p, r) -> {
            user(p.get("userId")).addProperty("userName", p.get("userName"));
            r.addProperty("respMsg", "修改成功");
        });

        on("login", (p, r) -> {
            JsonObject u = need("users", "用户不存在", "userMp", p.get("userMp"));
            if (!s(u, "password").equals(p.get("password"))) throw new Refused("密码错误");
            u.addProperty("token", Long.toHexString(rnd.nextLong()));
            for (String k : new String[]{"userId", "cmpsId", "token", "roleType", "userMp", "userName"}) r.addProperty(k, s(u, k));
            r.addProperty("cmpsName", s(one("shops", "cmpsId", s(u, "cmpsId")), "cmpsName"));
            r.addProperty("respMsg", "登录成功");
        });

        on("resetPassword", (p, r) -> {
            JsonObject u = need("users", "该手机号未注册", "userMp", p.get("userMp"));
            if (p.get("password").length() < 6) throw new Refused("密码至少6位");
            checkSms(p.get("userMp"), p.get("authCode"));
            u.addProperty("password", p.get("password"));
            r.addProperty("respMsg", "密码重置成功");
        });

        on("queryShopList", (p, r) -> {
            String name = nz(p.get("cmpsName"));
            List<JsonObject> l = shopsByDistance(p);
            l.removeIf(x -> !name.isEmpty() && !name.equals("null") && !s(x, "cmpsName").contains(name));
            r.add("shopList", page(l, p, 10, x -> pick(x, "cmpsId", "cmpsName", "cmpsAdd", "distance", "distanceShow")));
        });

        on("submitOrderInit", (p, r) -> {
            JsonObject u = user(p.get("userId")), g = good(p), shop = one("shops", "cmpsId", p.get("cmpsId"));
            BigDecimal total = dec(s(g, "goodPrice")).multiply(new BigDecimal(buyNum(p)));
            JsonObject b = one("balances", "userId", s(u, "userId"), "merBlocId", s(shop, "merBlocId"));
            r.addProperty("goodName", s(g, "goodName"));
            r.addProperty("goodPrice", s(g, "goodPrice"));
            r.addProperty("totalPrice", money(total));
            r.addProperty("balance", b == null ? "0.00" : s(b, "balance"));
            r.add("couponList", view(all("coupons", "userId", s(u, "userId"), "couponStat", "0"), c -> {
                JsonObject v = pick(c, "userCouponId", "activName", "discountPrice", "startPrice", "validityPeriod", "couponStat", "overAll");
                v.addProperty("canUse", total.compareTo(dec(s(c, "startPrice"))) >= 0 ? "1" : "0");
                return v;
            }));
            JsonArray ways = new JsonArray();
            ways.add(JsonParser.parseString("{\"payTypeId\":\"1\",\"payTypeName\":\"余额支付\"}"));
            ways.add(JsonParser.parseString("{\"payTypeId\":\"2\",\"payTypeName\":\"微信支付\"}"));
            r.add("payWayList", ways);
            r.add("receiveTimeList", JsonParser.parseString("[{\"begTime\":\"09:00\",\"endTime\":\"12:00\"},{\"begTime\":\"14:00\",\"endTime\":\"18:00\"}]"));
        });

        on("submitOrder", (p, r) -> {
            JsonObject u = user(p.get("userId")), g = good(p), shop = one("shops", "cmpsId", p.get("cmpsId"));
            int n = buyNum(p);
            if (!s(g, "stockNum").equals("-1") && n > Integer.parseInt(s(g, "stockNum"))) throw new Refused("库存不足");
            int bought = 0;
            for (JsonObject o : all("orders", "userId", s(u, "userId"), "goodId", s(g, "goodId"))) bought += Integer.parseInt(s(o, "buyNum"));
            if (!s(g, "goodLimit").equals("-1") && n + bought > Integer.parseInt(s(g, "goodLimit"))) throw new Refused("超出限购数量");
            BigDecimal total = dec(s(g, "goodPrice")).multiply(new BigDecimal(n)), pay = total;
            String cid = nz(p.get("userCouponId"));
            JsonObject coupon = null;
            if (!cid.isEmpty() && !cid.equals("null")) {
                coupon = need("coupons", "优惠券不存在", "userCouponId", cid, "userId", s(u, "userId"), "couponStat", "0");
                if (total.compareTo(dec(s(coupon, "startPrice"))) < 0) throw new Refused("未达到优惠券使用金额");
                pay = total.subtract(dec(s(coupon, "discountPrice"))).max(BigDecimal.ZERO);
            }
            String payType = p.get("payType"), orderId = "O" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++seq);
            if (payType.equals("1")) {
                JsonObject b = one("balances", "userId", s(u, "userId"), "merBlocId", s(shop, "merBlocId"));
                if (b == null || dec(s(b, "balance")).compareTo(pay) < 0) throw new Refused("余额不足");
                b.addProperty("balance", money(dec(s(b, "balance")).subtract(pay)));
                book(b, "2", "消费", "余额支付", "-" + money(pay), s(one("blocs", "merBlocId", s(shop, "merBlocId")), "blocName"), "{base}/img/consume.png");
                log(s(u, "userId"), "购买" + s(g, "goodName"), pay, orderId, "19");
            } else if (payType.equals("2")) {
                for (String[] kv : new String[][]{{"wxAppId", s(settings(), "wxAppId")}, {"partnerId", "1900000109"}, {"prepayId", "wx" + orderId},
                        {"packageValue", "Sign=WXPay"}, {"nonceStr", Long.toHexString(rnd.nextLong())}, {"timeStamp", "" + System.currentTimeMillis() / 1000}})
                    r.addProperty(kv[0], kv[1]);
                r.addProperty("sign", md5(r.get("prepayId").getAsString() + signKey).toUpperCase());
            } else throw new Refused("支付方式错误");
            if (coupon != null) { coupon.addProperty("couponStat", "1"); coupon.addProperty("canUse", "0"); }
            if (!s(g, "stockNum").equals("-1")) g.addProperty("stockNum", "" + (Integer.parseInt(s(g, "stockNum")) - n));
            String getCode;
            do getCode = String.format("%04d", rnd.nextInt(10000)); while (one("orders", "getCode", getCode) != null);
            JsonObject o = new JsonObject();
            String[][] kv = {{"orderId", orderId}, {"userId", s(u, "userId")}, {"cmpsId", p.get("cmpsId")}, {"goodId", s(g, "goodId")}, {"buyNum", "" + n},
                    {"orderPrice", money(total)}, {"payAmt", money(pay)}, {"transStat", payType.equals("1") ? "2" : "1"}, {"orderTime", now()},
                    {"getTime", s(g, "receiveDate")}, {"getCode", getCode}, {"userCouponId", coupon == null ? "" : cid}};
            for (String[] e : kv) o.addProperty(e[0], e[1]);
            arr("orders").add(o);
            for (String k : new String[]{"orderId", "orderPrice", "payAmt", "getCode"}) r.addProperty(k, s(o, k));
            r.addProperty("orderStat", s(o, "transStat"));
            r.addProperty("respMsg", payType.equals("1") ? "支付成功" : "下单成功");
        });

        on("queryOrderDetail", (p, r) -> {
            JsonObject o = need("orders", "订单不存在", "orderId", p.get("orderId"));
            JsonObject u = user(p.get("userId"));
            if (!s(o, "userId").equals(s(u, "userId")) && !(s(u, "roleType").equals("2") && s(u, "cmpsId").equals(s(o, "cmpsId")))) throw new Refused("订单不存在");
            for (Map.Entry<String, JsonElement> e : orderView(o).entrySet())
                if (e.getValue().isJsonPrimitive()) r.add(e.getKey().equals("transStat") ? "orderStat" : e.getKey(), e.getValue());
            for (String k : new String[]{"payAmt", "orderTime", "getCode"}) r.addProperty(k, s(o, k));
            r.add("orderDetailList", orderDetail(o));
        });

        on("queryOperOrderList", (p, r) -> {
            JsonObject op = operator(p.get("userId"));
            String stat = p.get("type").equals("2") ? "3" : "2";
            r.add("orderInfoList", page(sorted(all("orders", "cmpsId", s(op, "cmpsId"), "transStat", stat), "orderTime"), p, 20, this::orderView));
        });

        on("rechargeInit", (p, r) -> {
            JsonObject u = user(p.get("userId"));
            JsonObject b = need("balances", "未开通该板块账户", "userId", s(u, "userId"), "merBlocId", p.get("merBlocId"));
            r.addProperty("blocName", s(one("blocs", "merBlocId", p.get("merBlocId")), "blocName"));
            r.addProperty("balance", s(b, "balance"));
            r.addProperty("cardNo", s(b, "cardNo"));
            for (String k : new String[]{"userName", "certId", "userMp"}) r.addProperty(k, s(u, k));
            List<JsonObject> cards = all("bankCards", "userId", s(u, "userId"), "merBlocId", p.get("merBlocId"));
            cards.sort(Comparator.comparing(c -> all("defaultCards", "bindBankCardId", s(c, "bindBankCardId")).isEmpty()));
            r.add("bankCardList", view(cards, this::cardView));
        });
    }

    private void on(String code, Handler h) { handlers.put(code, h); }

    // ---- state helpers ----------------------------------------------------------------------

    private JsonArray arr(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(name)) if (test.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    /** Items of an array whose fields equal the given key/value pairs. */
    private List<JsonObject> all(String name, String... kv) {
        return where(name, o -> {
            for (int i = 0; i < kv.length; i += 2) if (!s(o, kv[i]).equals(kv[i + 1])) return false;
            return true;
        });
    }

    private JsonObject one(String name, String... kv) {
        List<JsonObject> l = all(name, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject need(String name, String msg, String... kv) {
        JsonObject o = one(name, kv);
        if (o == null) throw new Refused(msg);
        return o;
    }

    private JsonObject settings() { return data.getAsJsonObject("settings"); }

    private JsonObject user(String id) { return need("users", "用户不存在", "userId", id); }

    private JsonObject operator(String id) {
        JsonObject u = user(id);
        if (!s(u, "roleType").equals("2")) throw new Refused("非商户操作员");
        return u;
    }

    private JsonObject customer(String id) {
        JsonObject u = one("users", "userId", id);
        if (u == null || !s(u, "roleType").equals("1")) throw new Refused("无效的用户二维码");
        return u;
    }

    private void agent(Map<String, String> p) {
        if (!s(settings(), "agentId").equals(p.get("merId"))) throw new Refused("商户号错误");
    }

    private JsonObject good(Map<String, String> p) {
        need("shops", "门店不存在", "cmpsId", p.get("cmpsId"));
        return need("goods", "商品不存在", "goodId", p.get("goodId"), "cmpsId", p.get("cmpsId"));
    }

    private static int buyNum(Map<String, String> p) {
        try {
            int n = Integer.parseInt(p.get("buyNum"));
            if (n > 0) return n;
        } catch (NumberFormatException ignored) { }
        throw new Refused("购买数量错误");
    }

    private void personal(JsonObject u, JsonObject r) {
        r.addProperty("userName", s(u, "userName"));
        r.addProperty("userMp", s(u, "userMp"));
        r.addProperty("hotLineUrl", s(settings(), "hotLineUrl"));
        r.addProperty("couponNum", "" + all("coupons", "userId", s(u, "userId"), "couponStat", "0").size());
    }

    private int sinceLastPrize(String uid, String cmpsId) {
        int n = 0;
        for (JsonObject x : all("signIns", "userId", uid, "cmpsId", cmpsId)) n = s(x, "type").equals("2") ? 0 : n + 1;
        return n;
    }

    private void setDefault(String uid, String bloc, String market, String cardId) {
        JsonObject d = one("defaultCards", "userId", uid, "merBlocId", bloc, "marketId", market);
        if (d == null) {
            d = new JsonObject();
            for (String[] kv : new String[][]{{"userId", uid}, {"merBlocId", bloc}, {"marketId", market}}) d.addProperty(kv[0], kv[1]);
            arr("defaultCards").add(d);
        }
        d.addProperty("bindBankCardId", cardId);
    }

    private JsonObject cardView(JsonObject c) {
        JsonObject v = pick(c, "bindBankCardId", "bankCode", "bankCardNo", "phone", "name", "certId", "signId");
        JsonObject bank = one("banks", "bankCode", s(c, "bankCode"));
        v.addProperty("bankName", s(bank, "bankName"));
        v.addProperty("orderAmt", s(bank, "orderAmt"));
        v.addProperty("dayAmt", s(bank, "dayAmt"));
        v.addProperty("userId", Integer.parseInt(s(c, "userId")));
        v.addProperty("defaultStat", all("defaultCards", "bindBankCardId", s(c, "bindBankCardId")).isEmpty() ? "0" : "1");
        v.addProperty("delFlag", "0");
        return v;
    }

    private static final String[] ORDER_STAT = {"", "待支付", "待提货", "已提货"};

    private JsonObject orderView(JsonObject o) {
        JsonObject u = one("users", "userId", s(o, "userId")), g = one("goods", "goodId", s(o, "goodId")), v = new JsonObject();
        for (String k : new String[]{"orderId", "buyNum", "orderPrice", "transStat", "getTime"}) v.addProperty(k, s(o, k));
        v.addProperty("transStatName", ORDER_STAT[Integer.parseInt(s(o, "transStat"))]);
        v.addProperty("cmpsName", s(one("shops", "cmpsId", s(o, "cmpsId")), "cmpsName"));
        v.addProperty("userName", s(u, "userName"));
        v.addProperty("userMp", s(u, "userMp"));
        JsonArray goods = new JsonArray();
        goods.add(pick(g, "goodName"));
        v.add("goodList", goods);
        return v;
    }

    private JsonArray orderDetail(JsonObject o) {
        JsonObject g = one("goods", "goodId", s(o, "goodId")), d = new JsonObject();
        d.addProperty("imageUrl", s(g, "imageUrl1"));
        d.addProperty("goodName", s(g, "goodName"));
        d.addProperty("buyNum", s(o, "buyNum"));
        d.addProperty("transAmt", s(o, "orderPrice"));
        JsonArray a = new JsonArray();
        a.add(d);
        return a;
    }

    private List<JsonObject> shopsByDistance(Map<String, String> p) {
        List<JsonObject> l = new ArrayList<>();
        Double lon = num(p.get("longitude")), lat = num(p.get("latitude"));
        for (JsonObject s : all("shops")) {
            JsonObject v = s.deepCopy();
            if (lon != null && lat != null) {
                double km = km(lat, lon, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
                v.addProperty("distance", Math.round(km * 100) / 100.0);
                v.addProperty("distanceShow", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            } else {
                v.addProperty("distance", 0.0);
                v.addProperty("distanceShow", "");
            }
            l.add(v);
        }
        l.sort(Comparator.comparingDouble(v -> v.get("distance").getAsDouble()));
        return l;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private void book(JsonObject b, String type, String typeName, String tradeName, String amt, String market, String icon) {
        JsonObject x = new JsonObject();
        String[][] kv = {{"userId", s(b, "userId")}, {"merBlocId", s(b, "merBlocId")}, {"transType", type}, {"transTypeName", typeName},
                {"tradeTypeName", tradeName}, {"strTransAmt", amt}, {"marketName", market}, {"transTime", now()}, {"balance", s(b, "balance")}, {"icon", icon}};
        for (String[] e : kv) x.addProperty(e[0], e[1]);
        arr("balanceDetail").add(x);
    }

    private void log(String uid, String title, BigDecimal amt, String orderId, String type) {
        JsonObject x = new JsonObject();
        String t = now();
        String[][] kv = {{"userId", uid}, {"transTitile", title}, {"transTime", t}, {"acctDate", t.substring(0, 10)}, {"transStatDesc", "成功"},
                {"transAmt", money(amt)}, {"orderId", orderId}, {"sysSeqId", "S" + (++seq)}, {"transType", type}, {"transStat", "S"}};
        for (String[] e : kv) x.addProperty(e[0], e[1]);
        arr("transLogs").add(x);
    }

    private void sendSms(String phone) { sms.put(phone, String.format("%06d", rnd.nextInt(1000000))); }

    private void checkSms(String phone, String code) {
        if (code == null || !code.equals(sms.get(phone))) throw new Refused("短信验证码错误");
        sms.remove(phone);
    }

    private static JsonObject facts(Map<String, String> p, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, p.get(k));
        return o;
    }

    // ---- value helpers ----------------------------------------------------------------------

    static String get(Map<String, String> p, String field) {
        for (String k : field.split("/")) if (p.containsKey(k)) return p.get(k);
        return null;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String nz(String v) { return v == null ? "" : v.trim(); }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject v = new JsonObject();
        for (String k : keys) if (o != null && o.has(k)) v.add(k, o.get(k).deepCopy());
        return v;
    }

    private static JsonArray view(List<JsonObject> l, String... keys) {
        return view(l, o -> keys.length == 0 ? o.deepCopy() : pick(o, keys));
    }

    private static JsonArray view(List<JsonObject> l, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(f.apply(o));
        return a;
    }

    /** Newest first by the given time field. */
    private static List<JsonObject> sorted(List<JsonObject> l, String timeField) {
        l.sort(Comparator.comparing((JsonObject o) -> s(o, timeField)).reversed());
        return l;
    }

    /** The page pageNum (1-based) of pageSize rows. */
    private static JsonArray page(List<JsonObject> l, Map<String, String> p, int defSize, java.util.function.Function<JsonObject, JsonObject> f) {
        int num = Math.max(1, toInt(p.get("pageNum"), 1)), size = Math.max(1, toInt(p.get("pageSize"), defSize));
        int from = Math.min(l.size(), (num - 1) * size);
        return view(l.subList(from, Math.min(l.size(), from + size)), f);
    }

    private static int toInt(String v, int def) {
        try { return Integer.parseInt(nz(v)); } catch (NumberFormatException e) { return def; }
    }

    private static Double num(String v) {
        try { return Double.valueOf(nz(v)); } catch (NumberFormatException e) { return null; }
    }

    private static BigDecimal dec(String v) {
        try { return new BigDecimal(nz(v)); } catch (NumberFormatException e) { throw new Refused("金额格式错误"); }
    }

    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** "yyyyMM", "yyyy-MM" or "" (this month) -> "yyyy-MM". */
    private static String month(String m) {
        String v = nz(m).replace("-", "");
        if (!v.matches("\\d{6}")) return new SimpleDateFormat("yyyy-MM").format(new Date());
        return v.substring(0, 4) + "-" + v.substring(4);
    }
}
