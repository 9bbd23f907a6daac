/*
 * The analysis-system methods of the pams gateway (税收分析, "Fx*"), on the "tax" seed section:
 * accounts bound to a police number (queryThridAccount) and the analysis sign-in; income by tax
 * type and by unit with their chart data, computed from the monthly income of each unit and tax
 * type (this month, year to date, the same periods a year before, growth and ranks); the
 * single-taxpayer queries, ranking, query log and detail; the regulations; the invoice check
 * against the issued invoices and the buyer/seller statistics.
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TaxAnalysis {

    private final TaxData data;

    TaxAnalysis(TaxData data) {
        this.data = data;
    }

    JsonElement call(String method, JsonObject p) {
        switch (method == null ? "" : method) {
            case "queryThridAccount":
                JsonObject bound = data.account(TaxData.text(p, "type"), TaxData.s(p, "taxname"), null);
                return bound == null ? JsonNull.INSTANCE : TaxData.obj("name", TaxData.s(bound, "name"), "password", TaxData.s(bound, "password"));
            case "FxLogin":
                return login(TaxData.ANALYSIS, TaxData.s(p, "username"), TaxData.s(p, "pass"));
            case "FxLevelList":
                return levelList(TaxData.s(p, "qx_swjg_dm"));
            case "FxLevelDetail":
                return levelDetail(TaxData.s(p, "qx_swjg_dm"), TaxData.s(p, "cs"));
            case "FxCityList":
                return cityList(TaxData.s(p, "qx_swjg_dm"));
            case "FxCityDetail":
                return cityDetail(TaxData.s(p, "cs"));
            case "FxOneQueryList":
                return queryTaxpayers(p);
            case "FxOneRankList":
                return rank(TaxData.s(p, "qx_swjg_dm"));
            case "FxOneLogList":
                return log(p);
            case "FxOneDetail":
                return taxpayerDetail(TaxData.s(p, "djxh"), TaxData.s(p, "username"));
            case "GetGzzd4Android":
                return data.list("regulations");
            case "FxBillCheck":
                return billCheck(TaxData.s(p, "fpdm"), TaxData.s(p, "fphm"));
            case "FxBillStatistical":
                return billStatistics(TaxData.s(p, "xfsbh"), TaxData.s(p, "gfsbh"));
            default:
                return null;
        }
    }

    /** Sign-in to the analysis (or digital HR) system: its message and the user's tax office. */
    JsonObject login(String type, String name, String password) {
        JsonObject account = data.account(type, null, name);
        if (account == null || !TaxData.text(account, "password").equals(password)) throw new TaxData.Failure("1", "用户名或密码错误");
        return TaxData.obj("msg", "登录成功", "qx_swjg_dm", TaxData.s(account, "swjgDm"));
    }

    // ---- income ----

    private List<String> months() {
        return TaxData.strings(data.root().getAsJsonObject("income").getAsJsonArray("months"));
    }

    private int current() {
        int c = months().indexOf(data.setting("currentMonth", ""));
        return c < 0 ? months().size() - 1 : c;
    }

    private JsonObject unit(String dm) {
        for (JsonObject u : TaxData.objects(data.list("units"))) if (TaxData.text(u, "dm").equals(dm)) return u;
        throw new TaxData.Failure("2", "税务机关不存在：" + dm);
    }

    private List<JsonObject> children(String dm) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : TaxData.objects(data.list("units"))) if (TaxData.text(u, "parent").equals(dm)) out.add(u);
        return out;
    }

    private boolean within(String dm, String top) {
        for (String d = dm; d != null && !d.isEmpty(); d = TaxData.s(unit(d), "parent")) if (d.equals(top)) return true;
        return false;
    }

    /** Income (万元) of a unit and its sub-units for one tax type (all when null) in month index m. */
    private double income(String dm, String xh, int m) {
        double sum = 0;
        for (JsonObject row : TaxData.objects(data.root().getAsJsonObject("income").getAsJsonArray("rows"))) {
            if (within(TaxData.s(row, "unit"), dm) && (xh == null || xh.equals(TaxData.s(row, "xh")))) {
                sum += row.getAsJsonArray("se").get(m).getAsDouble();
            }
        }
        return sum;
    }

    /** Income from January of month to month (both as indexes). */
    private double yearToDate(String dm, String xh, int m) {
        double sum = 0;
        String year = months().get(m).substring(0, 4);
        for (int i = m; i >= 0 && months().get(i).startsWith(year); i--) sum += income(dm, xh, i);
        return sum;
    }

    private static String num(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String growth(double now, double before) {
        return before == 0 ? "0.00" : num((now - before) * 100 / before);
    }

    private static void compare(JsonObject o, String suffix, double now, double before) {
        o.addProperty("se_" + suffix, num(now));
        o.addProperty("ratio_" + suffix, growth(now, before));
        o.addProperty("ratio_" + suffix + "_isPlus", now >= before ? "2" : "1");
        o.addProperty("ratioE_" + suffix, num(now - before));
    }

    private JsonArray levelList(String dm) {
        int c = current();
        JsonArray out = new JsonArray();
        List<String[]> items = new ArrayList<>();
        for (JsonObject t : TaxData.objects(data.list("taxTypes"))) items.add(new String[]{TaxData.s(t, "xh"), TaxData.s(t, "name")});
        items.add(new String[]{null, "合计"});
        for (String[] item : items) {
            JsonObject o = TaxData.obj("level", "1", "lx", "1", "ndyf", months().get(c), "swjg", item[1], "xh", item[0] == null ? "000" : item[0]);
            compare(o, "now", income(dm, item[0], c), income(dm, item[0], c - 12));
            compare(o, "sum", yearToDate(dm, item[0], c), yearToDate(dm, item[0], c - 12));
            out.add(o);
        }
        return out;
    }

    private String taxName(String xh) {
        for (JsonObject t : TaxData.objects(data.list("taxTypes"))) if (TaxData.text(t, "xh").equals(xh)) return TaxData.s(t, "name");
        return "合计";
    }

    private double centralShare(String xh) {
        for (JsonObject t : TaxData.objects(data.list("taxTypes"))) if (TaxData.text(t, "xh").equals(xh)) return t.get("central").getAsDouble();
        return 0.5;
    }

    /** The four periods of a detail: this month, this year to date, last month, last month's year to date. */
    private int[][] periods() {
        int c = current();
        return new int[][]{{c, 0}, {c, 1}, {c - 1, 0}, {c - 1, 1}};
    }

    private double period(String dm, String xh, int[] period, int yearsBack) {
        int m = period[0] - 12 * yearsBack;
        return period[1] == 0 ? income(dm, xh, m) : yearToDate(dm, xh, m);
    }

    private String label(int[] period) {
        String month = months().get(period[0]);
        return period[1] == 0 ? month + "月" : month.substring(0, 4) + "年1-" + Integer.parseInt(month.substring(5)) + "月";
    }

    private int rank(List<Double> values, double value) {
        int rank = 1;
        for (double v : values) if (v > value) rank++;
        return rank;
    }

    /** The chart data and table of one unit (dm) for one tax type (xh, null for all); slices and bars by part. */
    private JsonObject chartData(String dm, String xh, List<String[]> parts, String partKind) {
        JsonObject r = new JsonObject();
        JsonArray tabs = new JsonArray(), pies = new JsonArray();
        String[] types = {TaxDetailTypes.NOW_MONTH, TaxDetailTypes.NOW_MONTH_TOTAL, TaxDetailTypes.BF_MONTH, TaxDetailTypes.BF_MONTH_TOTAL};
        int[][] periods = periods();
        List<JsonObject> siblings = TaxData.s(unit(dm), "parent").isEmpty() ? Arrays.asList(unit(dm)) : children(TaxData.s(unit(dm), "parent"));
        double share = xh == null ? 0.5 : centralShare(xh);
        for (int i = 0; i < 4; i++) {
            double now = period(dm, xh, periods[i], 0), before = period(dm, xh, periods[i], 1);
            List<Double> amounts = new ArrayList<>(), growths = new ArrayList<>();
            for (JsonObject s : siblings) {
                double sNow = period(TaxData.s(s, "dm"), xh, periods[i], 0), sBefore = period(TaxData.s(s, "dm"), xh, periods[i], 1);
                amounts.add(sNow);
                growths.add(sBefore == 0 ? 0 : (sNow - sBefore) / sBefore);
            }
            String totalRank = String.valueOf(rank(amounts, now)), increaseRank = String.valueOf(rank(growths, before == 0 ? 0 : (now - before) / before));
            JsonObject tab = TaxData.obj("tabMonth", label(periods[i]), "type", types[i]);
            for (String[] level : new String[][]{{"zy", String.valueOf(share)}, {"df", String.valueOf(1 - share)}, {"hj", "1"}}) {
                double f = Double.parseDouble(level[1]);
                tab.addProperty(level[0] + "_this", num(now * f));
                tab.addProperty(level[0] + "_all", num(before * f));
                tab.addProperty(level[0] + "_ratio", growth(now, before));
                tab.addProperty(level[0] + "_increase_rank", increaseRank);
                tab.addProperty(level[0] + "_total_rank", totalRank);
            }
            tabs.add(tab);
            JsonArray pie = new JsonArray();
            for (String[] part : parts) {
                double v = "unit".equals(partKind) ? period(part[0], xh, periods[i], 0) : period(dm, part[0], periods[i], 0);
                pie.add(chart(part[1], part[0], now == 0 ? 0 : v * 100 / now, months().get(periods[i][0])));
            }
            pies.add(pie);
        }
        JsonArray bar = new JsonArray(), line = new JsonArray();
        int c = current();
        for (String[] part : parts) {
            bar.add(chart(part[1], part[0], "unit".equals(partKind) ? income(part[0], xh, c) : income(dm, part[0], c), months().get(c)));
        }
        for (int m = c; m > c - 11 && m >= 0; m--) line.add(chart(TaxData.s(unit(dm), "name"), dm, income(dm, xh, m), months().get(m)));
        r.add("tab", tabs);
        r.add("pie", pies);
        r.add("bar", wrap(bar));
        r.add("line", wrap(line));
        JsonObject title = TaxData.obj("swjg", TaxData.s(unit(dm), "name"), "now_month", months().get(c), "bf_month", months().get(c - 1));
        title.addProperty("now_bq", num(income(dm, xh, c)));
        title.addProperty("now_bqlj", num(yearToDate(dm, xh, c)));
        title.addProperty("bf_bq", num(income(dm, xh, c - 1)));
        title.addProperty("bf_bqlj", num(yearToDate(dm, xh, c - 1)));
        title.addProperty("bf_bq_btq", growth(income(dm, xh, c - 1), income(dm, xh, c - 13)));
        title.addProperty("bf_bqlj_btq", growth(yearToDate(dm, xh, c - 1), yearToDate(dm, xh, c - 13)));
        title.addProperty("content", String.format(Locale.ROOT, "%s%s%s入库%s万元，同比增长%s%%；累计入库%s万元，同比增长%s%%。",
                TaxData.s(unit(dm), "name"), months().get(c), taxName(xh), num(income(dm, xh, c)), growth(income(dm, xh, c), income(dm, xh, c - 12)),
                num(yearToDate(dm, xh, c)), growth(yearToDate(dm, xh, c), yearToDate(dm, xh, c - 12))));
        r.add("title", title);
        return r;
    }

    /** The constants of TaxDetailTab.type. */
    private static final class TaxDetailTypes {
        static final String BF_MONTH = "0", BF_MONTH_TOTAL = "1", NOW_MONTH = "2", NOW_MONTH_TOTAL = "3";
    }

    private static JsonObject chart(String name, String xh, double se, String month) {
        return TaxData.obj("swjg", name, "xh", xh, "se", num(se), "ndyf", month, "state", "1");
    }

    private static JsonArray wrap(JsonArray inner) {
        JsonArray outer = new JsonArray();
        outer.add(inner);
        return outer;
    }

    private JsonObject levelDetail(String dm, String xh) {
        List<String[]> parts = new ArrayList<>();
        for (JsonObject u : children(dm)) parts.add(new String[]{TaxData.s(u, "dm"), TaxData.s(u, "name")});
        if (parts.isEmpty()) parts.add(new String[]{dm, TaxData.s(unit(dm), "name")});
        return chartData(dm, "000".equals(xh) ? null : xh, parts, "unit");
    }

    private JsonArray cityList(String dm) {
        int c = current();
        List<JsonObject> units = children(dm);
        if (units.isEmpty()) units.add(unit(dm));
        List<Double> nows = new ArrayList<>(), sums = new ArrayList<>(), nowGrowths = new ArrayList<>(), sumGrowths = new ArrayList<>();
        for (JsonObject u : units) {
            String d = TaxData.s(u, "dm");
            nows.add(income(d, null, c));
            sums.add(yearToDate(d, null, c));
            nowGrowths.add(ratio(income(d, null, c), income(d, null, c - 12)));
            sumGrowths.add(ratio(yearToDate(d, null, c), yearToDate(d, null, c - 12)));
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < units.size(); i++) {
            JsonObject u = units.get(i);
            String d = TaxData.s(u, "dm");
            double plan = u.has("plan") ? u.get("plan").getAsDouble() : 0;
            JsonObject o = TaxData.obj("swjg", TaxData.s(u, "name"), "CS1", d, "xh", String.valueOf(i + 1), "lx", "1", "ndyf", months().get(c));
            compare(o, "now", nows.get(i), income(d, null, c - 12));
            compare(o, "sum", sums.get(i), yearToDate(d, null, c - 12));
            o.addProperty("ratioE_now_isPlus", o.get("ratio_now_isPlus").getAsString());
            o.addProperty("ratioE_sum_isPlus", o.get("ratio_sum_isPlus").getAsString());
            o.addProperty("njh", num(plan));
            o.addProperty("ratio_njh", plan == 0 ? "0.00" : num(sums.get(i) * 100 / plan));
            o.addProperty("total_rank", String.valueOf(rank(sums, sums.get(i))));
            o.addProperty("increase_rank", String.valueOf(rank(sumGrowths, sumGrowths.get(i))));
            o.addProperty("increase_rgbbq", color(nowGrowths.get(i)));
            o.addProperty("increase_rgblj", color(sumGrowths.get(i)));
            out.add(o);
        }
        return out;
    }

    private static double ratio(double now, double before) {
        return before == 0 ? 0 : (now - before) / before;
    }

    /** CityTax colours: 1 green (growing), 2 red (falling), 3 black (flat). */
    private static String color(double growth) {
        return growth > 0 ? "1" : growth < 0 ? "2" : "3";
    }

    private JsonObject cityDetail(String dm) {
        List<String[]> parts = new ArrayList<>();
        for (JsonObject t : TaxData.objects(data.list("taxTypes"))) parts.add(new String[]{TaxData.s(t, "xh"), TaxData.s(t, "name")});
        return chartData(dm, null, parts, "tax");
    }

    // ---- single taxpayer ----

    private static final String[] TAXPAYER_FIELDS = {"djzclxmc", "djxh", "swryxm", "scjydlxdh", "scjydz", "zgswj", "fddbryddh", "nsrsbh", "fddbrxm",
            "fddbrgddh", "nsrztmc", "djrq", "zcdlxdh", "nsrmc", "bsryddh", "bsrgddh", "swjgmc", "hymc", "bsrxm", "zzsnsrlx"};

    private static JsonObject taxpayerItem(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String f : TAXPAYER_FIELDS) o.add(f, t.get(f));
        return o;
    }

    private List<JsonObject> taxpayers(String dm) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : TaxData.objects(data.list("taxpayers"))) if (within(TaxData.s(t, "swjgDm"), dm)) out.add(t);
        return out;
    }

    private JsonArray queryTaxpayers(JsonObject p) {
        // the search screen sends up to two comma-separated terms (a single term comes with a fixed
        // place name in front); a taxpayer is found when any term matches
        String sqldm = TaxData.text(p, "sqldm");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : taxpayers(TaxData.s(p, "qx_swjg_dm"))) {
            boolean hit = false;
            for (String what : TaxData.text(p, "cs").split(",")) {
                what = what.trim();
                if (what.isEmpty()) continue;
                if ("0096010303".equals(sqldm)) hit |= TaxData.text(t, "fddbrxm").contains(what);
                else if ("0096010304".equals(sqldm)) hit |= TaxData.text(t, "swryxm").contains(what);
                else hit |= TaxData.text(t, "nsrsbh").contains(what) || TaxData.text(t, "nsrmc").contains(what);
            }
            if (hit) found.add(t);
        }
        int size = Integer.parseInt(TaxData.s(p, "pagesize") == null ? "16" : TaxData.s(p, "pagesize"));
        int page = Integer.parseInt(TaxData.s(p, "page") == null ? "1" : TaxData.s(p, "page"));
        JsonArray out = new JsonArray();
        for (JsonObject t : TaxData.rows(found, String.valueOf((page - 1) * size + 1), String.valueOf(page * size))) out.add(taxpayerItem(t));
        return out;
    }

    private static double sum(JsonArray values, int from, int to) {
        double s = 0;
        for (int i = from; i < to && i < values.size(); i++) s += values.get(i).getAsDouble();
        return s;
    }

    private JsonArray rank(String dm) {
        List<JsonObject> list = taxpayers(dm);
        list.sort((a, b) -> Double.compare(paidThisYear(b), paidThisYear(a)));
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            JsonObject paid = t.getAsJsonObject("paid");
            double lastMonth = paid.getAsJsonArray("101").get(11).getAsDouble() + paid.getAsJsonArray("104").get(11).getAsDouble();
            out.add(TaxData.obj("djxh", TaxData.s(t, "djxh"), "nsrmc", TaxData.s(t, "nsrmc"), "nsrsbh", TaxData.s(t, "nsrsbh"),
                    "zgswskfj_dm", TaxData.s(t, "swjgDm"), "bnrkje", num(paidThisYear(t)), "byrkje", num(lastMonth)));
        }
        return out;
    }

    /** Paid in the months of the current year (the last entries of the twelve months held). */
    private double paidThisYear(JsonObject t) {
        int monthsThisYear = Integer.parseInt(data.setting("currentMonth", "2024-12").substring(5));
        JsonObject paid = t.getAsJsonObject("paid");
        return sum(paid.getAsJsonArray("101"), 12 - monthsThisYear, 12) + sum(paid.getAsJsonArray("104"), 12 - monthsThisYear, 12);
    }

    private JsonArray log(JsonObject p) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        List<JsonObject> entries = TaxData.objects(data.list("queryLog"));
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject e = entries.get(i);
            boolean mine = TaxData.text(e, "username").equals(TaxData.s(p, "username"));
            if (("1".equals(TaxData.s(p, "cs")) ? mine : true) && !seen.contains(TaxData.s(e, "djxh"))) {
                JsonObject t = taxpayer(TaxData.s(e, "djxh"));
                if (within(TaxData.s(t, "swjgDm"), TaxData.text(p, "qx_swjg_dm"))) {
                    seen.add(TaxData.s(e, "djxh"));
                    out.add(taxpayerItem(t));
                }
            }
        }
        return out;
    }

    private JsonObject taxpayer(String djxh) {
        for (JsonObject t : TaxData.objects(data.list("taxpayers"))) if (TaxData.text(t, "djxh").equals(djxh)) return t;
        throw new TaxData.Failure("2", "纳税人不存在");
    }

    private JsonObject taxpayerDetail(String djxh, String username) {
        JsonObject t = taxpayer(djxh);
        data.list("queryLog").add(TaxData.obj("djxh", djxh, "username", username == null ? "" : username, "time", data.now("yyyy-MM-dd HH:mm")));
        JsonObject r = new JsonObject();
        r.add("title", taxpayerItem(t));
        List<String> months = months();
        int c = current();
        for (String code : new String[]{"101", "104"}) {
            JsonArray bars = new JsonArray();
            JsonArray paid = t.getAsJsonObject("paid").getAsJsonArray(code);
            for (int i = 0; i < paid.size(); i++) {
                bars.add(TaxData.obj("je", num(paid.get(i).getAsDouble()), "ndyf", months.get(c - paid.size() + 1 + i), "flmc", "101".equals(code) ? "增值税" : "企业所得税"));
            }
            r.add("bar" + code, bars);
        }
        JsonArray tab = new JsonArray();
        JsonObject years = t.getAsJsonObject("years");
        String[][] rows = {{"zse", "总税额"}, {"qysds", "企业所得税"}, {"zzs", "增值税"}, {"xxse", "销售额"}};
        for (String[] row : rows) {
            JsonArray v = years.getAsJsonArray(row[0]);
            tab.add(TaxData.obj("fldm", row[0], "flmc", row[1], "oneYear", v.get(0).getAsString(), "twoYear", v.get(1).getAsString(), "threeYear", v.get(2).getAsString()));
        }
        r.add("tab", tab);
        return r;
    }

    // ---- invoices ----

    private JsonObject invoice(String fpdm, String fphm) {
        for (JsonObject i : TaxData.objects(data.list("invoices"))) {
            if (TaxData.text(i, "fpdm").equals(fpdm) && TaxData.text(i, "fphm").equals(fphm)) return i;
        }
        return null;
    }

    private JsonObject taxpayerById(String nsrsbh) {
        for (JsonObject t : TaxData.objects(data.list("taxpayers"))) if (TaxData.text(t, "nsrsbh").equals(nsrsbh)) return t;
        return null;
    }

    /**
     * Checks an invoice against the issued ones: its seller's registration, and for seller and
     * buyer the share of invoices they issue or receive that come from their largest partner
     * (集中度, zxd) and of sales going to related buyers (比例, bl).
     */
    private JsonObject billCheck(String fpdm, String fphm) {
        JsonObject inv = invoice(fpdm, fphm);
        if (inv == null) throw new TaxData.Failure("3", "查无此票");
        JsonObject seller = taxpayerById(TaxData.s(inv, "xfsbh"));
        if (seller == null) throw new TaxData.Failure("4", "销方纳税人信息不存在");
        JsonObject r = TaxData.obj("nsrsbh", TaxData.s(seller, "nsrsbh"), "nsrmc", TaxData.s(seller, "nsrmc"), "nsrzt", TaxData.s(seller, "nsrztmc"),
                "kyrq", TaxData.s(seller, "djrq"), "scjyqx", "长期", "zcdz", TaxData.s(seller, "scjydz"), "scjydz", TaxData.s(seller, "scjydz"),
                "jyfw", TaxData.s(seller, "hymc"), "gbhyz", TaxData.s(seller, "hymc"), "gbhyf", "", "zgswjg", TaxData.s(seller, "zgswj"),
                "fddbrxm", TaxData.s(seller, "fddbrxm"), "xfsbh", TaxData.s(inv, "xfsbh"), "gfsbh", TaxData.s(inv, "gfsbh"));
        r.addProperty("xzxd", concentration("xfsbh", "gfsbh", TaxData.s(inv, "xfsbh")));
        r.addProperty("gzxd", concentration("gfsbh", "xfsbh", TaxData.s(inv, "gfsbh")));
        r.addProperty("xbl", share("xfsbh", TaxData.s(inv, "xfsbh"), TaxData.s(inv, "gfsbh")));
        r.addProperty("gbl", share("gfsbh", TaxData.s(inv, "gfsbh"), TaxData.s(inv, "xfsbh")));
        r.addProperty("jyzxd", r.get("xzxd").getAsString());
        return r;
    }

    /** Share (%) of the amount of the party's invoices that goes to its largest partner. */
    private String concentration(String side, String other, String party) {
        java.util.Map<String, Double> byPartner = new java.util.HashMap<>();
        double total = 0;
        for (JsonObject i : TaxData.objects(data.list("invoices"))) {
            if (TaxData.text(i, side).equals(party)) {
                double je = Double.parseDouble(TaxData.s(i, "je"));
                byPartner.merge(TaxData.s(i, other), je, Double::sum);
                total += je;
            }
        }
        double max = 0;
        for (double v : byPartner.values()) max = Math.max(max, v);
        return total == 0 ? "0.00" : num(max * 100 / total);
    }

    /** Share (%) of the party's invoice amount that involves this partner. */
    private String share(String side, String party, String partner) {
        double total = 0, withPartner = 0;
        for (JsonObject i : TaxData.objects(data.list("invoices"))) {
            if (TaxData.text(i, side).equals(party)) {
                double je = Double.parseDouble(TaxData.s(i, "je"));
                total += je;
                if (TaxData.text(i, "xfsbh").equals(partner) || TaxData.text(i, "gfsbh").equals(partner)) withPartner += je;
            }
        }
        return total == 0 ? "0.00" : num(withPartner * 100 / total);
    }

    /** Monthly invoices between a seller and a buyer: count, amount, the largest single one and its share. */
    /** The invoices between the two parties (either selling to the other), month by month. */
    private JsonArray billStatistics(String seller, String buyer) {
        java.util.TreeMap<String, double[]> byMonth = new java.util.TreeMap<>();
        for (JsonObject i : TaxData.objects(data.list("invoices"))) {
            String xf = TaxData.text(i, "xfsbh"), gf = TaxData.text(i, "gfsbh");
            if (xf.equals(seller) && gf.equals(buyer) || xf.equals(buyer) && gf.equals(seller)) {
                double je = Double.parseDouble(TaxData.s(i, "je"));
                double[] m = byMonth.computeIfAbsent(TaxData.text(i, "kprq").substring(0, 7), k -> new double[3]);
                m[0]++;
                m[1] += je;
                m[2] = Math.max(m[2], je);
            }
        }
        if (byMonth.isEmpty()) throw new TaxData.Failure("5", "暂无统计数据");
        JsonArray out = new JsonArray();
        for (java.util.Map.Entry<String, double[]> e : byMonth.descendingMap().entrySet()) {
            double[] m = e.getValue();
            out.add(TaxData.obj("yf", e.getKey(), "fs", String.valueOf((int) m[0]), "je", num(m[1]), "dekjfs", num(m[2]), "dekjl", num(m[2] * 100 / m[1])));
        }
        return out;
    }
}
