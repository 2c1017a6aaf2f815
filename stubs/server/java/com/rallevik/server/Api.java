// Local stand-in for the app's backend: the XML "/Service" BizCodes and the JSON "controller" paths,
// answered from in-memory state seeded from data.json; writes change what later reads return.
package com.rallevik.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;

final class Api {
    private final JSONObject db;
    private final Map<String, Function<Node, String>> xml = new HashMap<>();
    private final Map<String, Function<JSONObject, Object>> json = new HashMap<>();
    private final Map<String, Integer> newsSeen = new HashMap<>();
    private int seq = 1000;

    /** 数据本身（测试用它设定服务器持有的状态） */
    JSONObject db() {
        return db;
    }

    Api(String data) {
        db = JSON.parseObject(data, Feature.OrderedField);
        for (JSONObject l : rows("leaves")) l.putIfAbsent("offDate", now("yyyy-MM-dd"));
        for (JSONObject h : rows("homework")) h.put("CreateDate", rel(h.getString("CreateDate")));
        for (JSONObject p : rows("programs")) {
            p.put("StartDate", rel(p.getString("StartDate")));
            for (Object i : p.getJSONArray("Items") == null ? List.of() : p.getJSONArray("Items")) ((JSONObject) i).put("ExecuteDate", rel(((JSONObject) i).getString("ExecuteDate")));
        }
        xmlCodes();
        jsonCodes();
    }

    // ---------------------------------------------------------------- transport entry points

    synchronized String xml(String body) {
        Matcher m = Pattern.compile("<BizCode>\\s*(.*?)\\s*</BizCode>").matcher(body);
        String code = m.find() ? m.group(1) : "";
        int s = body.indexOf("<SvcContent>"), c = body.indexOf("<![CDATA[", Math.max(s, 0)), e = body.lastIndexOf("]]>");
        String inner = c >= 0 && e > c ? body.substring(c + 9, e) : s >= 0 ? body.substring(s + 12) : "";
        Node root = Node.parse(inner), req = root.find("Request");
        Function<Node, String> h = xml.get(code);
        return h == null ? fail("9999", "未知接口") : h.apply(req == null ? root : req);
    }

    synchronized String json(String path, String body) {
        JSONObject q = body.isBlank() ? new JSONObject() : JSON.parseObject(body);
        Function<JSONObject, Object> h = json.get(path.replaceAll("/+$", ""));
        JSONObject r = new JSONObject(true);
        Object v = h == null ? "未知接口" : h.apply(q);
        boolean ok = h != null && !(v instanceof String && ((String) v).startsWith("!"));
        r.put("RspCode", ok ? "0000" : "9999");
        r.put("RspInfo", ok ? "成功" : h == null ? v : ((String) v).substring(1));
        if (ok && v instanceof List) r.put("data", v);
        else if (ok && v instanceof Map && ((Map<?, ?>) v).containsKey("data")) r.putAll((Map<String, ?>) v);
        else if (ok && v != null) r.put("result", v);
        return r.toJSONString();
    }

    /** 聊天服务的群：每个班一个群，成员为班上的老师和家长；只列出 user 所在的群 */
    synchronized String chatGroups(String user) {
        return new JSONObject(map("data", rows("classes").stream().map(c -> {
            String id = c.getString("ClassId");
            return map("groupid", "g" + id, "groupname", c.get("Name"), "members", rows("persons").stream()
                    .filter(p -> inClass(p, id)).map(p -> p.get("PersonId")).collect(Collectors.toList()));
        }).filter(g -> ((List<?>) g.get("members")).contains(user)).collect(Collectors.toList()))).toJSONString();
    }

    /** 大事记详情页（queryKJDetail.action）：所问通知的标题和内容 */
    synchronized String detail(String id) {
        JSONObject n = first("notices", r -> r.getString("Id").equals(id));
        return n == null ? null : "<html><head><meta charset=\"utf-8\">" + element("title", n.get("Title")) + "</head><body>" + element("h3", n.get("Title"))
                + element("p", n.getOrDefault("Content", n.get("Digest"))) + "</body></html>";
    }

    // ---------------------------------------------------------------- XML codes

    private void xmlCodes() {
        xml.put("KJ10008", q -> {
            JSONObject p = first("persons", r -> q.s("UserCode").equals(r.getString("UserCode")));
            if (p == null || !q.s("UserPassword").equals(p.getString("Password"))) return fail("1001", "用户名或密码错误");
            return ok(fields(p, "PersonId,Stype") + element("Reserved1", db.getString("logo")) + element("BroadcastMsg", db.getString("broadcast")) + "<StudentList/>"
                    + elementList("IPPortList", "IPPortInfo", Stream.concat(Stream.of(db.getJSONObject("ipport")), rows("environments").stream()).map(x -> fields(x, null))));
        });
        xml.put("KJ10001", q -> {
            JSONObject p = person(q.s("PersonId"));
            if (p == null && !q.s("UserCode").isEmpty()) p = first("persons", r -> q.s("UserCode").equals(r.getString("UserCode")));
            return p == null ? fail("1002", "用户不存在") : ok("<Person>" + fields(view(p), null) + "</Person>");
        });
        xml.put("KJ16015", q -> {
            JSONObject r = db.getJSONObject("release");
            boolean newer = num(r.getString("versionCode"), 0) > num(q.s("version"), 0);
            return ok(fields(r, "versionInfo,versionUpFlag") + element("updateUrl", newer ? r.getString("updateUrl") : ""));
        });
        xml.put("KJ10036", q -> {
            JSONObject c = db.getJSONObject("campaign");
            boolean on = !c.getString("ActivityUrl").isEmpty() && q.s("Type").equals(c.getString("Type"));
            return ok(element("Reserve1", on ? c.get("Reserve1") : "") + element("ActivityUrl", on ? c.get("ActivityUrl") : "") + elementList("ActivityList", "ActionDialog",
                    Stream.of(element("Priority", "0") + element("Title", c.get("Title"))).filter(x -> on)));
        });
        xml.put("KJ10011", q -> ok(elementList("OperatorList", "Operator", rows("persons").stream()
                .filter(p -> q.s("ClassId").isEmpty() || inClass(p, q.s("ClassId")))
                .filter(p -> q.s("Stype").isEmpty() || "0".equals(q.s("Stype")) || q.s("Stype").equals(p.getString("Stype")))
                .map(p -> {
                    Map<String, Object> o = map("Id", p.get("PersonId"), "Name", p.get("Name"), "Picture", p.get("Picture"),
                            "Phone", p.get("Tel"), "Tel", p.get("Tel"), "Stype", p.get("Stype"));
                    JSONObject s = childOf(p.getString("PersonId"));
                    if (s != null) o.put("Stus", map("StuId", s.get("PersonId"), "ClassId", s.get("ClassId"), "StuName", s.get("Name"),
                            "Relation", relation(s, p.getString("PersonId"))));
                    return fields(o, null);
                }))));
        xml.put("KJ10086", q -> {
            String id = rows("notices").stream().filter(n -> "2".equals(n.getString("Type")) && "4".equals(n.getString("State")))
                    .max(Comparator.comparing((JSONObject n) -> n.getString("CreateDate")).thenComparingInt(n -> num(n.getString("Id"))))
                    .map(n -> n.getString("Id")).orElse("0");
            return ok(elementList("LatestInfoList", "LatestInfo", Stream.of(fields(map("ModuleID", q.s("ModuleID"), "LatestItemID", id,
                    "LatestItemTimeStamp", System.currentTimeMillis()), null))));
        });
        xml.put("KJ10005", q -> {
            JSONObject t = teacher(q.s("TeacherId"));
            return ok(elementList("ClassList", "ClassInfo", rows("classes").stream()
                    .filter(c -> t == null || t.getJSONArray("Classes").contains(c.getString("ClassId")))
                    .map(c -> fields(c, "ClassId,Name,Stype,State"))));
        });
        xml.put("KJ10031", q -> {
            JSONObject t = teacher(q.s("TeacherId"));
            if (t == null || cls(q.s("ClassId")) == null) return fail("1003", "班级不存在");
            t.put("StuClassId", q.s("ClassId"));
            return ok("");
        });
        xml.put("KJ10007", q -> {
            List<JSONObject> all = students(q.s("ClassId"));
            List<JSONObject> pg = page(all, q.s("PageSize"), q.s("CurrentPage"));
            int size = Math.max(1, num(q.s("PageSize"), 20));
            return ok(element("Total", all.size()) + element("CurrentPage", num(q.s("CurrentPage"), 1)) + element("PageCount", (all.size() + size - 1) / size)
                    + elementList("StuList", "StuInfo", pg.stream().map(s -> fields(s, "StuId,PersonId,Name,Sex,Birth,Picture")
                    + element("AttenceState", state(s)) + element("TempState", 1)
                    + elementList("AttendPicList", "AttendPic", Stream.of(s.getString("AttendPic")).filter(Objects::nonNull)
                    .map(u -> element("AttendPicUrl", u))))));
        });
        xml.put("KJ11001", q -> cls(q.s("ClassId")) == null ? fail("1003", "班级不存在") : ok(""));
        xml.put("KJ11002", q -> {
            String[] names = {"未到", "已到", "病假", "离园", "", "事假"};
            for (Node n : q.all("Students")) {
                JSONObject s = student(n.s("StuId"));
                if (s == null) continue;
                int st = num(n.s("StuState"), 0);
                s.put("AttenceState", st);
                s.put("AttDay", now("yyyy-MM-dd"));
                rows("attendance").add(new JSONObject(map("StuId", s.get("PersonId"), "DataDay", now("yyyyMMdd"),
                        "DataTime", now("HH:mm:ss"), "AttenceFlag", String.valueOf(st), "Remark", st < names.length ? names[st] : "")));
            }
            return ok("");
        });
        xml.put("KJ11005", q -> {
            JSONObject s = student(q.s("StuId"));
            String cur = q.s("CollectDate").replaceAll("\\D", ""), today = now("yyyyMMdd");
            Map<String, List<JSONObject>> days = new TreeMap<>(Comparator.reverseOrder());
            for (JSONObject a : rows("attendance")) {
                String d = a.getString("DataDay").replaceAll("\\D", "");
                int cmp = d.compareTo(cur);
                if (s != null && s.getString("PersonId").equals(a.getString("StuId")) && (cmp < 0 || cmp == 0 && cur.equals(today)))
                    days.computeIfAbsent(d, k -> new ArrayList<>()).add(a);
            }
            return ok("<Attendances>" + days.values().stream().limit(7).map(l -> "<DayAttendances>" + l.stream()
                    .map(a -> "<Attendance>" + fields(a, "DataDay,DataTime,AttenceFlag,Remark") + "</Attendance>")
                    .collect(Collectors.joining()) + "</DayAttendances>").collect(Collectors.joining()) + "</Attendances>");
        });
        xml.put("KJ10024", q -> {
            JSONObject s = student(q.s("StuPersonId"));
            if (s == null) return fail("1004", "幼儿不存在");
            return ok(elementList("ParentsList", "Parents", s.getJSONArray("Parents").stream().map(o -> (JSONObject) o).map(r -> {
                JSONObject p = person(r.getString("Id"));
                return fields(map("ParentsPersonId", p.get("PersonId"), "Name", p.get("Name"), "RelationName", r.get("Relation"),
                        "Phone", p.get("Tel"), "Email", p.getOrDefault("Email", "")), null);
            })));
        });
        xml.put("KJ10033", q -> {
            JSONObject s = student(q.s("StuId"));
            if (s == null) s = childOf(q.s("StuParentsId"));
            return s == null ? fail("1004", "幼儿不存在") : ok(element("Relation", relation(s, q.s("StuParentsId"))));
        });
        xml.put("KJ10025", q -> ok(elementList("ItemList", "Item", rows("persons").stream()
                .filter(p -> q.s("ClassId").isEmpty() || inClass(p, q.s("ClassId")))
                .map(p -> fields(p, "PersonId,Name,Picture,Stype")))));
        xml.put("KJ10010", q -> {
            JSONObject p = person(q.s("PersonId"));
            if (p == null || !q.s("OldPasssWord").equals(p.getString("Password"))) return resp("1005", "原密码错误", element("RsspDesc", "原密码错误"), true);
            if (q.s("NewPasssWord").isEmpty()) return resp("1006", "新密码不能为空", element("RsspDesc", "新密码不能为空"), true);
            p.put("Password", q.s("NewPasssWord"));
            return resp("0000", "修改成功", element("RsspDesc", "修改成功"), true);
        });
        xml.put("KJ10022", q -> {
            JSONObject p = person(q.s("PersonId"));
            if (p == null) return fail("1002", "用户不存在");
            String[][] m = {{"Birthday", "Birth"}, {"Sex", "Sex"}, {"Picture", "Picture"}, {"PersonName", "Name"}};
            for (String[] k : m) if (q.find(k[0]) != null) p.put(k[1], q.s(k[0]));
            return ok("");
        });
        xml.put("KJ16002", q -> ok(Stream.of("Token", "VideoToken", "ImageToken", "AudioToken", "FileToken")
                .map(n -> element(n, token(null))).collect(Collectors.joining())));
        xml.put("KJ04002", q -> ok(recipes(q.s("RecipeDate"))));
        xml.put("KJ04001", q -> {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(stamp(q.s("Month").replaceAll("\\D", "").replaceFirst("^(\\d{4})(\\d{2}).*", "$1-$2-01 00:00:00"))));
            StringBuilder b = new StringBuilder();
            for (int m = c.get(Calendar.MONTH); c.get(Calendar.MONTH) == m; c.add(Calendar.DATE, 1))
                b.append(recipes(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
            return ok(b.toString().replace("</RecipeList><RecipeList>", ""));
        });
        noticeCodes();
        programCodes();
        homeworkCodes();
        showCodes();
        xml.put("JF10001", q -> {
            JSONObject p = person(q.s("PersonId"));
            return p == null ? fail("1002", "用户不存在") : ok(fields(p, "JiFen") + element("Level", 1 + p.getIntValue("JiFen") / 100)
                    + element("ToNextLevel", 100 - p.getIntValue("JiFen") % 100));
        });
        xml.put("TG10011", q -> {
            JSONObject p = person(q.s("PersonId"));
            if (p == null) return fail("1002", "用户不存在");
            String today = now("yyyy-MM-dd");
            int todaySent = rows("candies").stream().filter(c -> c.getString("CreateTime").startsWith(today) && q.s("PersonId").equals(c.getString("PersonId")))
                    .mapToInt(c -> c.getIntValue("RewardNum")).sum();
            return ok(fields(p, "SugarNum") + element("TodaySugar", todaySent) + element("CandyNum", p.get("SugarNum")) + element("TodayCandy", todaySent)
                    + element("UpperLimit", todaySent >= 20 ? "1" : "0"));
        });
        xml.put("TG10014", q -> ok(elementList("RspList", "Fans", page(rows("candies").stream()
                .filter(c -> q.s("PersonId").equals(c.getString("PersonId")))
                .filter(c -> !"1".equals(q.s("Type")) || q.s("ActivityId").equals(c.getString("ActivityId")))
                .sorted(Comparator.comparing((JSONObject c) -> c.getString("LastTimeStamp")).reversed())
                .filter(c -> inPage(c.getString("LastTimeStamp"), q.s("LastTimeStamp"), q.s("directon")))
                .collect(Collectors.toList()), q.s("Count"), "1").stream()
                .map(c -> fields(c, "LastTimeStamp,StuName,ClassName,StuPhoto,RewardNum,Type,CreateTime")))));
    }

    /** TG10014 的游标：方向 2 取早于 LastTimeStamp 的记录，方向 1 取晚于它的；-1、0 或空从最新取 */
    private static boolean inPage(String stamp, String last, String direction) {
        if (!last.matches("[1-9]\\d*")) return true;
        return "2".equals(direction) ? Long.parseLong(stamp) < Long.parseLong(last) : Long.parseLong(stamp) > Long.parseLong(last);
    }

    /** 一天的食谱：recipes 里 Weekday（1 为周一，7 为周日）与该日相同的 */
    private String recipes(String date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(stamp(date + " 00:00:00"));
        String day = String.valueOf((c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        String org = db.getJSONObject("org").getString("OrgId");
        return elementList("RecipeList", "Recipe", rows("recipes").stream().filter(r -> day.equals(r.getString("Weekday")) && stamp(date + " 00:00:00") > 0).map(r -> element("RecipeId", date.replace("-", "") + r.get("TimeGroupId"))
                + element("OrgId", org) + element("RecipeDate", date) + fields(r, "TimeGroupId,TimeGroupName,FoodName,FoodNum,FoodUnit,FoodImage,FoodContent") + element("CreateDate", date)));
    }

    private void noticeCodes() {
        xml.put("KJ06001", q -> {
            String me = q.s("PersonId"), ft = q.s("FilterType");
            List<JSONObject> all = rows("notices").stream().filter(n -> {
                boolean pub = "4".equals(n.getString("State")), mine = me.equals(n.getString("PersonId"));
                switch (ft) {
                    case "3": return pub && "2".equals(n.getString("Type"));
                    case "4": return pub && mine;
                    case "5": return !pub && mine;
                    default: return pub;
                }
            }).sorted(Comparator.comparing((JSONObject n) -> n.getString("CreateDate")).thenComparingInt(n -> num(n.getString("Id"))).reversed())
                    .collect(Collectors.toList());
            return ok(element("CurrentPage", num(q.s("CurrPage"), 1)) + element("Total", all.size()) + elementList("Items", "Item",
                    page(all, q.s("PageSize"), q.s("CurrPage")).stream().map(n -> fields(noticeView(n),
                            "Id,Title,Content,Digest,CreateDate,Type,Stype,State,PersonId,PersonName,OrgName,TagName,ReadCount")
                            + elementList("FilesList", "Files", n.getJSONArray("Files").stream().map(o -> fields((JSONObject) o, "Url,Stype"))))));
        });
        xml.put("KJ06002", q -> {
            JSONObject n = first("notices", r -> q.s("ItemId").equals(r.getString("Id")));
            if (n == null) return resp("1007", "通知不存在", "", true);
            JSONArray readers = n.getJSONArray("Readers");
            if (!q.s("ReaderId").isEmpty() && !readers.contains(q.s("ReaderId"))) readers.add(q.s("ReaderId"));
            return resp("0000", "成功", fields(noticeView(n), "Id,Title,Content,Digest,CreateDate,PersonId,PersonName,OrgName,Type,Stype,State,RecClass")
                    + elementList("FilesList", "Files", n.getJSONArray("Files").stream().map(o -> fields((JSONObject) o, "Url,Stype"))), true);
        });
        xml.put("KJ06003", q -> {
            JSONObject n = q.s("Id").isEmpty() ? null : first("notices", r -> q.s("Id").equals(r.getString("Id")));
            if (n == null) {
                n = new JSONObject(true);
                n.put("Id", id());
                n.put("Readers", new JSONArray());
                rows("notices").add(n);
            }
            for (String k : "PersonId,Title,Content,Type,Stype,RecClass".split(",")) n.put(k, q.s(k));
            n.put("State", "2".equals(q.s("State")) ? "4" : "1");
            n.put("Digest", q.s("Content").length() > 40 ? q.s("Content").substring(0, 40) : q.s("Content"));
            n.put("CreateDate", now("yyyy-MM-dd HH:mm:ss"));
            n.put("Files", new JSONArray(q.all("Files").stream().filter(x -> !x.s("Url").isEmpty())
                    .map(x -> new JSONObject(map("Url", x.s("Url"), "Stype", x.s("Stype"), "Name", x.s("Name")))).collect(Collectors.toList())));
            n.put("RecStudent", new JSONArray(q.all("RecStudent").stream().map(x -> x.text()).filter(x -> !x.isEmpty())
                    .collect(Collectors.toList())));
            return resp("0000", "成功", element("Id", n.get("Id")), true);
        });
        xml.put("KJ06004", q -> rows("notices").removeIf(r -> q.s("Id").equals(r.getString("Id")))
                ? resp("0000", "删除成功", "", true) : resp("1007", "通知不存在", "", true));
        xml.put("KJ06007", q -> {
            JSONObject n = first("notices", r -> q.s("PLACARD_ID").equals(r.getString("Id")));
            if (n == null) return resp("1007", "通知不存在", "", true);
            JSONArray ids = n.getJSONArray("RecStudent");
            return resp("0000", "成功", elementList("PersonList", "Person", (ids == null ? List.of() : ids).stream()
                    .map(i -> person(String.valueOf(i))).filter(Objects::nonNull)
                    .map(p -> fields(map("PersonId", p.get("PersonId"), "PersonName", p.get("Name")), null))), true);
        });
    }

    private void programCodes() {
        xml.put("KJ07001", q -> ok(elementList("ProgramList", "Program", page(rows("programs").stream()
                .filter(p -> q.s("PersonId").equals(p.getString("PersonId")))
                .filter(p -> q.s("Stype").isEmpty() || q.s("Stype").equals(p.getString("Stype")))
                .filter(p -> p.getString("Title").contains(q.s("Title")))
                .sorted(Comparator.comparingInt((JSONObject p) -> num(p.getString("ProgramId"))).reversed())
                .collect(Collectors.toList()), q.s("PageSize"), q.s("CurrentPage")).stream()
                .map(p -> fields(p, "ProgramId,ClassId,StartDate,State,Stype,Title") + element("ClassName", className(p.getString("ClassId")))
                        + element("TeacherName", person(p.getString("PersonId")).get("Name"))))));
        xml.put("KJ07003", q -> ok(elementList("ProgramList", "Program", page(rows("templates").stream()
                .filter(p -> q.s("Stype").isEmpty() || q.s("Stype").equals(p.getString("Stype")))
                .filter(p -> p.getString("Title").contains(q.s("Title"))).collect(Collectors.toList()),
                q.s("PageSize"), q.s("CurrentPage")).stream().map(p -> fields(p, "ProgramId,Stype,Title")))));
        xml.put("KJ07004", q -> {
            JSONObject p = new JSONObject(true);
            p.put("ProgramId", id());
            // 审核页（works/MyProgramSubmitForCreateActivity）不带班级：其 ReviewState 1 为通过（4），2 为未通过（5）；其余新建为未完成（1）
            p.put("State", !q.s("ClassId").isEmpty() ? "1" : "2".equals(q.s("ReviewState")) ? "5" : "4");
            for (String k : "PersonId,Stype,StartDate,ReviewState,ReviewReason".split(",")) p.put(k, q.s(k));
            p.put("ClassId", q.s("ClassId").isEmpty() ? String.valueOf(person(q.s("PersonId")) == null ? "" : person(q.s("PersonId")).get("StuClassId")) : q.s("ClassId"));
            program(p, q);
            rows("programs").add(p);
            return ok(element("ProgramId", p.get("ProgramId")));
        });
        xml.put("KJ07005", q -> {
            JSONObject p = myProgram(q);
            if (p == null) return fail("1008", "计划不存在");
            program(p, q);
            return ok(element("ProgramId", p.get("ProgramId")));
        });
        xml.put("KJ07006", q -> {
            JSONObject p = first("programs", r -> q.s("ProgramId").equals(r.getString("ProgramId")));
            if (p == null) p = first("templates", r -> q.s("ProgramId").equals(r.getString("ProgramId")));
            if (p == null) return fail("1008", "计划不存在");
            JSONArray att = p.getJSONArray("Attach");
            return ok("<ContentList>" + p.getJSONArray("Contents").stream()
                    .map(c -> element("Content", c)).collect(Collectors.joining()) + "</ContentList>"
                    + elementList("AttachList", "Attach", (att == null ? List.of() : att).stream().map(a -> fields((JSONObject) a, "AttachName,AttachPath")))
                    + elementList("ProgramItemList", "ProgramItem", p.getJSONArray("Items") == null ? Stream.empty() : p.getJSONArray("Items").stream().map(a -> fields((JSONObject) a, null))));
        });
        xml.put("KJ07008", q -> {
            JSONObject p = myProgram(q);
            if (p == null) return fail("1008", "计划不存在");
            p.put("State", "2");
            return ok("");
        });
        xml.put("KJ07009", q -> rows("programs").removeIf(r -> q.s("ProgramId").equals(r.getString("ProgramId"))
                && q.s("PersonId").equals(r.getString("PersonId"))) ? ok("") : fail("1008", "计划不存在"));
    }

    /** 动态属于发往的每个班级（classId 可为 "101,102"） */
    private static boolean sentTo(JSONObject p, String classId) {
        return Arrays.asList(p.getString("classId").split(",")).contains(classId);
    }

    /** 旧版班级秀（KJ020xxx）：与班级圈共用 posts */
    private void showCodes() {
        xml.put("KJ020024", q -> {
            String me = q.s("PersonId"), qs = q.s("QueryState"), qt = q.s("QueryType");
            // 审核页（QueryType 5）的已发布（QueryState 5）为已发布的（1）；2、3、4 为待审核、未通过、已屏蔽
            String state = "5".equals(qt) && "5".equals(qs) ? "1" : qs.matches("[234]") ? qs : null;
            int edge = num(q.s("ActivityId"), -1);
            List<JSONObject> all = rows("posts").stream().filter(p -> q.s("ClassId").isEmpty() || sentTo(p, q.s("ClassId")))
                    .filter(p -> !"2".equals(qt) || me.equals(p.getString("personId")))
                    .filter(p -> !"3".equals(qt) && !"4".equals(qt) || "4".equals(role(p)) == "4".equals(qt))
                    .filter(p -> state == null || state.equals(p.getOrDefault("state", "1")))
                    .filter(p -> edge < 0 || ("1".equals(q.s("directon")) ? num(p.getString("activityId")) > edge : num(p.getString("activityId")) < edge))
                    .sorted(Comparator.comparingInt((JSONObject p) -> num(p.getString("activityId"))).reversed()).collect(Collectors.toList());
            return ok(element("QueryType", qt) + element("QueryState", qs) + activities(page(all, q.s("count"), "1"), me));
        });
        xml.put("KJ020007", q -> {
            List<JSONObject> all = rows("posts").stream().filter(p -> sentTo(p, q.s("ClassId")))
                    .sorted(Comparator.comparingInt((JSONObject p) -> num(p.getString("activityId"))).reversed()).collect(Collectors.toList());
            return ok(element("CurrentPage", num(q.s("PageNum"), 1)) + element("Total", all.size())
                    + activities(page(all, q.s("PageCount"), q.s("PageNum")), q.s("PersonId")));
        });
        xml.put("KJ020020", q -> {
            JSONObject p = post(q.s("ActivityId"));
            return p == null ? fail("1010", "动态不存在") : ok(activities(List.of(p), q.s("PersonId")));
        });
        xml.put("KJ020008", q -> {
            JSONObject p = post(q.s("ActivityId"));
            return p == null ? fail("1010", "动态不存在") : ok(elementList("ReviewList", "Review", page(p.getJSONArray("reviews").toJavaList(JSONObject.class),
                    q.s("PageCount"), q.s("PageNum")).stream().map(r -> xmlReview(p, r))));
        });
        xml.put("KJ020014", q -> ok(elementList("ReviewList", "Review", rows("posts").stream()
                .filter(p -> q.s("ClassId").isEmpty() || sentTo(p, q.s("ClassId")))
                .flatMap(p -> p.getJSONArray("reviews").toJavaList(JSONObject.class).stream()
                        .filter(r -> num(r.getString("reviewId")) > num(q.s("LastReviewId")) && !q.s("PersonId").equals(r.getString("revPerId")))
                        .map(r -> xmlReview(p, r))))));
        xml.put("KJ020009", q -> {
            JSONObject p = post(q.s("ActivityId"));
            if (p == null) return fail("1010", "动态不存在");
            if (q.s("Content").isEmpty()) return fail("1011", "评论内容不能为空");
            p.getJSONArray("reviews").add(new JSONObject(map("reviewId", id(), "reviewFid", q.s("FReviewId"), "revPerId", q.s("PersonId"),
                    "revBperId", "", "reviewContent", q.s("Content"), "createDate", now("yyyy-MM-dd HH:mm:ss"))));
            return ok("");
        });
        xml.put("KJ020018", q -> rows("posts").stream().anyMatch(p -> p.getJSONArray("reviews")
                .removeIf(r -> q.s("ReviewId").equals(((JSONObject) r).getString("reviewId")))) ? ok("") : fail("1012", "评论不存在"));
        xml.put("KJ020019", q -> rows("posts").removeIf(p -> q.s("ActivityId").equals(p.getString("activityId"))) ? ok("") : fail("1010", "动态不存在"));
        xml.put("KJ020002", q -> {
            JSONObject p = post(q.s("Belong"));
            if (p == null) return fail("1010", "动态不存在");
            p.getJSONArray("praises").remove(q.s("PersonId"));
            if (!"1".equals(q.s("PraiseType"))) p.getJSONArray("praises").add(q.s("PersonId"));
            return ok("");
        });
        xml.put("KJ020012", q -> {
            JSONObject p = post(q.s("Belong"));
            return p == null ? fail("1010", "动态不存在") : ok(element("PraiseNum", p.getJSONArray("praises").size())
                    + element("HasPraise", p.getJSONArray("praises").contains(q.s("PersonId")) ? "1" : "0"));
        });
        xml.put("KJ020017", q -> {
            JSONObject p = post(q.s("ActivityId"));
            return p == null ? fail("1010", "动态不存在") : ok(elementList("ItemList", "Item", page(p.getJSONArray("praises"), q.s("PageSize"), q.s("CurrentPage"))
                    .stream().map(i -> person(String.valueOf(i))).filter(Objects::nonNull).map(x -> fields(map("Stype", x.get("Stype"),
                            "ClassName", className(view(x).get("StuClassId").toString()), "PersonName", x.get("Name"), "Picture", x.get("Picture")), null))));
        });
        xml.put("KJ020013", q -> {
            JSONObject p = post(q.s("ActivityId"));
            return p == null ? fail("1010", "动态不存在") : ok(element("ReviewNum", p.getJSONArray("reviews").size()));
        });
        xml.put("KJ020025", q -> {
            for (Node a : q.all("Activity")) {
                String id = a.s("ActivityId"), c = a.s("ActCheck");
                if ("5".equals(c)) rows("posts").removeIf(p -> id.equals(p.getString("activityId")));
                else if (post(id) != null) post(id).put("state", Map.of("1", "1", "2", "3", "3", "4").getOrDefault(c, "2"));
            }
            return ok("");
        });
        xml.put("KJ020026", q -> {
            JSONObject p = post(q.s("ActivityId"));
            JSONArray ids = p == null ? null : p.getJSONArray("stuIds");
            return ok(elementList("StuList", "Student", (ids == null ? List.of() : ids).stream().map(i -> student(String.valueOf(i))).filter(Objects::nonNull)
                    .map(s -> fields(map("StuId", s.get("PersonId"), "StuName", s.get("Name"), "StuPicture", s.get("Picture")), null))));
        });
        xml.put("KJ020027", q -> ok(elementList("ModList", "module", q.all("mod").stream()
                .map(m -> element("mod", m.text()) + element("modstate", db.getJSONObject("modules").getOrDefault(m.text(), "0"))))));
        xml.put("KJ020015", q -> ok(elementList("TagList", "Tag", rows("tags").stream().filter(t -> q.s("OrgId").equals(t.getString("OrgId"))
                && q.s("PersonId").equals(t.getString("PersonId"))).map(t -> fields(t, "TagId,TagName")))));
        xml.put("KJ020003", q -> {
            if (q.s("Content").isEmpty()) return fail("1013", "素材地址为空");
            String id = id();
            rows("materials").add(new JSONObject(map("MaterialId", id, "Content", q.s("Content"), "ContentStype", q.s("ContentStype"),
                    "PersonId", q.s("CreateTeacher"), "ClassId", q.s("ClassId"), "Pigeonhole", q.s("Pigeonhole"))));
            return ok(element("MaterialId", id));
        });
        xml.put("KJ020005", q -> {
            JSONObject p = new JSONObject(map("activityId", id(), "personId", q.s("PersonId"), "personType", "2", "orgId", q.s("OrgId"),
                    "classId", q.s("ClassId"), "stupersonId", "", "content", q.s("Remarks"), "createDate", now("yyyy-MM-dd HH:mm:ss"),
                    "state", "1", "praises", new JSONArray(), "reviews", new JSONArray(), "candies", new JSONArray()));
            p.put("stuIds", new JSONArray(q.all("StuId").stream().map(Node::text).collect(Collectors.toList())));
            p.put("materials", new JSONArray(q.all("MaterialId").stream().map(m -> first("materials", r -> r.getString("MaterialId").equals(m.text())))
                    .filter(Objects::nonNull).map(m -> new JSONObject(map("materialType", "3".equals(m.getString("ContentStype")) ? "3" : "2",
                            "materialUrl", m.get("Content")))).collect(Collectors.toList())));
            rows("posts").add(p);
            return ok("");
        });
        xml.put("KJ020006", q -> {
            rows("archives").add(new JSONObject(map("PersonId", q.s("CreateTeacher"), "ClassId", q.s("ClassId"), "Remarks", q.s("Remarks"),
                    "StuIds", q.all("StuId").stream().map(Node::text).collect(Collectors.toList()),
                    "MaterialIds", q.all("MaterialId").stream().map(Node::text).collect(Collectors.toList()))));
            return ok("");
        });
    }

    private JSONObject post(String id) {
        return first("posts", p -> p.getString("activityId").equals(id));
    }

    private String role(JSONObject p) {
        JSONObject a = person(p.getString("personId"));
        return a == null ? "" : a.getString("Stype");
    }

    /** posts 写成 bean.Activity，素材为隐式的 Material 元素；CrePersonRole 如老师端发的 PersonRole：1 为老师（Stype 2），园长、家长为 0 */
    private String activities(List<JSONObject> posts, String me) {
        return elementList("ActivityList", "Activity", posts.stream().map(p -> {
            JSONObject a = person(p.getString("personId"));
            List<JSONObject> ms = p.getJSONArray("materials").toJavaList(JSONObject.class);
            return fields(map("ActivityId", p.get("activityId"), "ActivityContent", p.get("content"), "ActivityState", p.getOrDefault("state", "1"),
                    "CreateDate", p.get("createDate"), "CreatePersonId", p.get("personId"), "CreatePerson", a == null ? "" : a.get("Name"),
                    "CreateTeacher", a == null ? "" : a.get("Name"), "TeacherPicture", a == null ? "" : a.get("Picture"),
                    "CrePersonRole", "2".equals(role(p)) ? "1" : "0", "CrePicture", a == null ? "" : a.get("Picture"), "ClassName", className(p.getString("classId")),
                    "HasPraise", p.getJSONArray("praises").contains(me) ? "1" : "0", "PraiseNum", p.getJSONArray("praises").size(),
                    "ReviewNum", p.getJSONArray("reviews").size(), "RewardNum", p.getJSONArray("candies").stream().mapToInt(c -> ((JSONObject) c).getIntValue("candyNum")).sum(),
                    "LastActivityTimeStamp", stamp(p.getString("createDate"))), null)
                    + IntStream.range(0, ms.size()).mapToObj(i -> "<Material>" + material(p, ms.get(i), i) + "</Material>").collect(Collectors.joining());
        }));
    }

    private static String material(JSONObject p, JSONObject m, int i) {
        return fields(map("MaterialId", p.getString("activityId") + i, "Content", m.get("materialUrl"), "ContentStype", "3".equals(m.getString("materialType")) ? "3" : "4",
                "MaterialState", "1", "VideoFirstUrl", m.get("videoFirUrl")), null);
    }

    private String xmlReview(JSONObject p, JSONObject r) {
        JSONObject a = person(r.getString("revPerId"));
        List<JSONObject> ms = p.getJSONArray("materials").toJavaList(JSONObject.class);
        return fields(map("ReviewId", r.get("reviewId"), "ActivityId", p.get("activityId"), "Name", a == null ? "" : a.get("Name"), "Content", r.get("reviewContent"),
                "CreateDate", r.get("createDate"), "Picture", a == null ? "" : a.get("Picture"), "PersonId", r.get("revPerId")), null)
                + (ms.isEmpty() ? "" : "<Material>" + material(p, ms.get(0), 0) + "</Material>");
    }

    private static long stamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private JSONObject myProgram(Node q) {
        return first("programs", r -> q.s("ProgramId").equals(r.getString("ProgramId")));
    }

    private void program(JSONObject p, Node q) {
        if (q.find("Title") != null) p.put("Title", q.s("Title"));
        Node cl = q.find("ContentList");
        if (cl != null) p.put("Contents", new JSONArray(cl.all("Content").stream().map(Node::text).collect(Collectors.toList())));
        p.putIfAbsent("Contents", new JSONArray());
        if (q.find("AttachList") != null || !p.containsKey("Attach")) p.put("Attach", new JSONArray(q.all("Attach").stream().map(a -> new JSONObject(map("AttachName", a.s("AttachName"),
                "AttachPath", a.s("AttachPath")))).collect(Collectors.toList())));
        if (q.find("ProgramItemList") != null || !p.containsKey("Items")) p.put("Items", new JSONArray(q.all("ProgramItem").stream().map(a -> new JSONObject(map("ItemName", a.s("ItemName"),
                "ItemContent", a.s("ItemContent"), "ExecuteDate", a.s("ExecuteDate"), "BeginTime", a.s("BeginTime"), "EndTime", a.s("EndTime"),
                "AmPm", a.s("AmPm")))).collect(Collectors.toList())));
    }

    private void homeworkCodes() {
        xml.put("KJ12008", q -> ok(rows("homework").stream().filter(h -> q.s("ClassId").equals(h.getString("ClassId"))
                && h.getString("CreateDate").startsWith(q.s("DayTime"))).map(h -> h.getString("CreateDate")).distinct().sorted()
                .map(d -> "<WorkDate>" + element("CreateDate", d) + "</WorkDate>").collect(Collectors.joining())));
        xml.put("KJ12010", q -> {
            JSONObject h = first("homework", r -> q.s("ClassId").equals(r.getString("ClassId")) && q.s("CreateDate").equals(r.getString("CreateDate")));
            if (h == null) return ok(element("WorkId", "-1") + element("CreateDate", q.s("CreateDate")) + "<WorkContent/><FileItem/>");
            return ok(fields(h, "WorkId,OrgId,PersonId,CreateDate") + element("WorkStatype", h.get("State"))
                    + elementList("WorkContent", "Work", h.getJSONArray("Works").stream().map(o -> fields((JSONObject) o, "ContentId,Content")))
                    + elementList("FileItem", "File", h.getJSONArray("Files").stream().map(o -> fields((JSONObject) o, "FileId,Name,Stype,Path,FileSize,WebPath"))));
        });
        xml.put("KJ12009", q -> {
            JSONObject h = first("homework", r -> q.s("WorkId").equals(r.getString("WorkId")) && !q.s("WorkId").isEmpty()
                    || q.s("ClassId").equals(r.getString("ClassId")) && q.s("CreateTime").equals(r.getString("CreateDate")));
            if (h == null) {
                h = new JSONObject(true);
                h.put("WorkId", id());
                h.put("CreateDate", q.s("CreateTime").isEmpty() ? now("yyyy-MM-dd") : q.s("CreateTime"));
                rows("homework").add(h);
            }
            for (String k : "ClassId,OrgId,PersonId,State".split(",")) h.put(k, q.s(k));
            h.put("Works", new JSONArray(q.all("Works").stream().map(x -> new JSONObject(map("ContentId", id(), "Content", x.s("Content"))))
                    .collect(Collectors.toList())));
            h.put("Files", new JSONArray(q.all("File").stream().map(x -> new JSONObject(map("FileId", id(), "Name", x.s("Name"),
                    "Stype", x.s("Stype"), "Path", x.s("Path"), "FileSize", x.s("FileSize"), "WebPath", x.s("Path"))))
                    .collect(Collectors.toList())));
            return ok(element("WorkId", h.get("WorkId")));
        });
        xml.put("KJ12111", q -> ok(elementList("StuList", "SelectStudent", students(q.s("ClassId")).stream()
                .map(s -> fields(map("StuId", s.get("PersonId"), "StuName", s.get("Name"), "StuPicture", s.get("Picture"), "State", "0"), null)))));
        xml.put("KJ12113", q -> ok(elementList("ItemList", "Item", rows("assess").stream()
                .filter(a -> q.s("OrgId").equals(a.getString("OrgId")) && q.s("Fid").equals(a.getString("Fid")))
                .map(a -> fields(a, "ItemId,Name,Stype,Initialvalue,Maximum,Superimposedvalue,Linkunit")))));
        xml.put("KJ12114", q -> {
            String st = q.s("State");
            List<JSONObject> all = rows("books").stream().filter(b -> st.isEmpty()
                    ? "3".equals(b.getString("State")) && b.getJSONArray("Students").stream().anyMatch(s -> q.s("CurrentId").equals(((JSONObject) s).getString("StuId")))
                    : q.s("ClassId").equals(b.getString("ClassId")) && (st.equals(b.getString("State")) || "2".equals(st) && "0".equals(b.getString("State"))))
                    .sorted(Comparator.comparingInt((JSONObject b) -> num(b.getString("BookId"))).reversed()).collect(Collectors.toList());
            return ok(element("CurrentPage", num(q.s("Page"), 1)) + element("Total", all.size()) + elementList("WorkBookList", "WorkBook",
                    page(all, q.s("RP"), q.s("Page")).stream().map(b -> fields(b, "BookId,State,CreateDate,ContentType,LeaveContent,AudioDate,WorkId,PersonId,PersonName")
                            + bookStudents(b))));
        });
        xml.put("KJ12115", q -> {
            if ("3".equals(q.s("ProcessType")))
                return rows("books").removeIf(b -> q.s("BookId").equals(b.getString("BookId"))) ? ok(element("BookId", q.s("BookId"))) : fail("1009", "家园联系册不存在");
            JSONObject b = q.s("BookId").isEmpty() ? null : first("books", r -> q.s("BookId").equals(r.getString("BookId")));
            if (b == null) {
                b = new JSONObject(true);
                b.put("BookId", id());
                rows("books").add(b);
            }
            for (String k : "PersonId,OrgId,ClassId,WorkId,ContentType,LeaveContent,AudioDate".split(",")) b.put(k, q.s(k));
            JSONObject t = person(q.s("PersonId"));
            b.put("PersonName", t == null ? "" : t.get("Name"));
            b.put("State", "0".equals(q.s("ProcessType")) ? "0" : "3");
            b.put("CreateDate", now("yyyy-MM-dd HH:mm:ss"));
            b.put("Students", new JSONArray(q.all("Student").stream().map(x -> new JSONObject(map("StuId", x.s("StuId"), "StuName", x.s("StuName"))))
                    .collect(Collectors.toList())));
            b.put("Assess", new JSONArray(q.all("Assess").stream().filter(x -> !x.s("ItemId").isEmpty())
                    .map(x -> new JSONObject(map("ItemId", x.s("ItemId"), "Content", x.s("Content")))).collect(Collectors.toList())));
            b.put("WorkContentIds", ids(q.find("WorkContentList")));
            b.put("FileIds", ids(q.find("WorkFileList")));
            return ok(element("BookId", b.get("BookId")));
        });
        xml.put("KJ12116", q -> {
            JSONObject b = first("books", r -> q.s("BookId").equals(r.getString("BookId")));
            if (b == null) return fail("1009", "家园联系册不存在");
            JSONObject h = first("homework", r -> r.getString("WorkId").equals(b.getString("WorkId")));
            List<JSONObject> works = h == null ? List.of() : h.getJSONArray("Works").stream().map(o -> (JSONObject) o)
                    .filter(x -> b.getJSONArray("WorkContentIds").contains(x.getString("ContentId"))).collect(Collectors.toList());
            List<JSONObject> files = h == null ? List.of() : h.getJSONArray("Files").stream().map(o -> (JSONObject) o)
                    .filter(x -> b.getJSONArray("FileIds").contains(x.getString("FileId"))).collect(Collectors.toList());
            return ok("<WorkBookList><WorkBook>" + fields(b, "BookId,State,CreateDate,ContentType,LeaveContent,AudioDate,WorkId,PersonId,OrgId,PersonName")
                    + element("DeleteState", "0") + element("UpdateState", "0") + bookStudents(b)
                    + elementList("AssessList", "Assess", b.getJSONArray("Assess").stream().map(o -> (JSONObject) o).map(a -> {
                        JSONObject it = first("assess", r -> r.getString("ItemId").equals(a.getString("ItemId")));
                        return fields(map("ItemId", a.get("ItemId"), "ItemName", it == null ? "" : it.get("Name"), "ItemType", it == null ? "2" : it.get("Stype"),
                                "Content", a.get("Content"), "Unit", it == null ? "" : it.get("Linkunit")), null);
                    }))
                    + elementList("WorkList", "Work", works.stream().map(x -> fields(map("WorkContent", x.get("Content"), "WorkContentId", x.get("ContentId")), null)))
                    + elementList("WorkFileList", "WorkBookFile", files.stream().map(x -> fields(map("FileId", x.get("FileId"), "FileName", x.get("Name"),
                            "FilePath", x.get("Path"), "FileSize", x.get("FileSize"), "FileType", x.get("Stype")), null)))
                    + "</WorkBook></WorkBookList>");
        });
    }

    private String bookStudents(JSONObject b) {
        return elementList("StuList", "Student", b.getJSONArray("Students").stream().map(o -> (JSONObject) o).map(s -> {
            JSONObject c = student(s.getString("StuId"));
            return fields(map("StuId", s.get("StuId"), "StuName", s.get("StuName"), "StuPicture", c == null ? "" : c.get("Picture"), "State", "0"), null);
        }));
    }

    private static JSONArray ids(Node list) {
        return new JSONArray(list == null ? List.of() : list.kids.stream().map(Node::text).filter(s -> !s.isEmpty()).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- JSON paths

    private void jsonCodes() {
        json.put("QiniuController/QN0001", q -> token("1".equals(q.getString("fileType")) ? q.getString("fileName") : null));
        json.put("PersonController/LG0011", q -> {
            JSONObject p = person(q.getString("personId"));
            if (p == null) return "!用户不存在";
            String[][] m = {{"name", "Name"}, {"sex", "Sex"}, {"birthday", "Birth"}, {"picture", "Picture"}};
            for (String[] k : m) if (q.containsKey(k[0])) p.put(k[1], q.getString(k[0]));
            return null;
        });
        json.put("LoginController/findPassword", q -> {
            JSONObject p = first("persons", r -> Objects.equals(q.getString("phone"), r.getString("UserCode")));
            if (p == null) return "!该手机号未注册";
            p.put("Password", String.format("%06d", new Random().nextInt(1000000)));
            // 短信网关不在本机：发出的短信打印在输出上（启动时即宿主的输出），用户在那里读它
            System.out.println("短信 " + q.getString("phone") + "：您的新密码为：" + p.getString("Password"));
            return null;
        });
        json.put("LoginController/putFeedback", q -> {
            if (q.getString("content") == null || q.getString("content").isBlank()) return "!反馈内容不能为空";
            rows("feedback").add(new JSONObject(map("fdId", id(), "phone", q.getString("phone"), "content", q.getString("content"),
                    "createDate", now("yyyy-MM-dd HH:mm:ss"), "replyStatus", "0", "readStatus", "0")));
            return null;
        });
        json.put("LoginController/feedback", q -> page(rows("feedback").stream().filter(r -> Objects.equals(q.getString("phone"), r.getString("phone")))
                .sorted(Comparator.comparingInt((JSONObject r) -> num(r.getString("fdId"))).reversed()).collect(Collectors.toList()),
                q.getString("pageSize"), q.getString("pageCount")));
        json.put("LoginController/readFeedback", q -> {
            JSONObject r = first("feedback", x -> x.getString("fdId").equals(q.getString("id")));
            if (r == null) return "!反馈不存在";
            r.put("readStatus", "1");
            return null;
        });
        json.put("ActivityController/CR0001", q -> {
            String last = str(q, "lastId");
            String me = str(q, "curPersonId", "personId");
            List<JSONObject> all = rows("posts").stream().filter(p -> str(q, "classId").isEmpty() || sentTo(p, str(q, "classId")))
                    .filter(p -> "2".equals(str(q, "viewType")) || str(q, "personId").equals(p.getString("personId")))
                    .filter(p -> last.isEmpty() || num(last) <= 0 || num(p.getString("activityId")) < num(last))
                    .sorted(Comparator.comparingInt((JSONObject p) -> num(p.getString("activityId"))).reversed()).collect(Collectors.toList());
            JSONObject r = new JSONObject(true);
            r.put("activityList", page(all, str(q, "pageSize"), "1").stream().map(p -> post(p, me)).collect(Collectors.toList()));
            r.put("messageNum", String.valueOf(Math.max(0, news(str(q, "personId")).size() - newsSeen.getOrDefault(str(q, "personId"), 0))));
            return r;
        });
        json.put("ActivityController/CR0002", q -> {
            JSONObject p = new JSONObject(true);
            String id = id();
            p.put("activityId", id);
            for (String k : "personId,personType,orgId,classId,stuPersonId,content".split(",")) p.put(k.equals("stuPersonId") ? "stupersonId" : k, str(q, k));
            p.put("createDate", now("yyyy-MM-dd HH:mm:ss"));
            JSONArray ms = q.getJSONArray("materialArray");
            p.put("materials", ms == null ? new JSONArray() : ms);
            p.put("praises", new JSONArray());
            p.put("reviews", new JSONArray());
            p.put("candies", new JSONArray());
            rows("posts").add(p);
            return map("activityId", id, "shareTile", "班级圈", "shareUrl", share(id), "shareConUrl", share(id), "shareContent", p.get("content"));
        });
        json.put("ActivityController/CR0003", q -> rows("posts").removeIf(p -> p.getString("activityId").equals(str(q, "activityId"))) ? null : "!动态不存在");
        json.put("ActivityController/CR0004", q -> {
            JSONObject p = postOf(q);
            return p != null && p.getJSONArray("reviews").removeIf(r -> ((JSONObject) r).getString("reviewId").equals(str(q, "reviewId"))) ? null : "!评论不存在";
        });
        json.put("ActivityController/CR0005", q -> {
            String me = str(q, "personId");
            List<Map<String, Object>> n = news(me);
            newsSeen.put(me, n.size());
            return map("msgArray", n);
        });
        json.put("ActivityController/CR0006", q -> {
            JSONObject p = postOf(q);
            return p == null ? "!动态不存在" : post(p, str(q, "personId"));
        });
        json.put("ActivityController/CR0007", q -> {
            JSONObject p = postOf(q);
            if (p == null) return "!动态不存在";
            JSONArray pr = p.getJSONArray("praises");
            pr.remove(str(q, "personId"));
            if (!"0".equals(str(q, "status"))) pr.add(str(q, "personId"));
            return null;
        });
        json.put("ActivityController/CR0008", q -> {
            JSONObject p = postOf(q);
            String text = str(q, "comment", "content", "reviewContent");
            if (p == null) return "!动态不存在";
            if (text.isBlank()) return "!评论内容不能为空";
            JSONObject r = new JSONObject(map("reviewId", id(), "reviewFid", str(q, "reviveId", "reviewFid"), "revPerId", str(q, "personId"),
                    "revBperId", str(q, "revivePerId", "receiveId", "revBperId"), "reviewContent", text, "createDate", now("yyyy-MM-dd HH:mm:ss")));
            p.getJSONArray("reviews").add(r);
            return review(r);
        });
        json.put("ActivityController/CR0009", q -> {
            JSONObject p = postOf(q);
            if (p == null) return "!动态不存在";
            JSONObject giver = person(str(q, "personId")), s = student(str(q, "recPersonId", "stuPersonId", "receiverId"));
            int n = Math.max(1, num(str(q, "num"), 1));
            p.getJSONArray("candies").add(new JSONObject(map("candyPerId", str(q, "personId"), "candyNum", n)));
            if (giver != null) giver.put("SugarNum", String.valueOf(Math.max(0, giver.getIntValue("SugarNum") - n)));
            rows("candies").add(new JSONObject(map("PersonId", str(q, "personId"), "ActivityId", p.get("activityId"), "LastTimeStamp", String.valueOf(System.currentTimeMillis()),
                    "StuName", s == null ? "" : s.get("Name"), "ClassName", s == null ? "" : className(s.getString("ClassId")),
                    "StuPhoto", s == null ? "" : s.get("Picture"), "RewardNum", String.valueOf(n), "Type", "1", "CreateTime", now("yyyy-MM-dd HH:mm:ss"))));
            return null;
        });
        json.put("AttendanceController/AC0004", q -> {
            List<JSONObject> l = rows("leaves").stream().filter(x -> x.getString("classId").equals(str(q, "classId"))
                    && now("yyyy-MM-dd").equals(x.getString("offDate")) && "0".equals(x.getString("state"))).collect(Collectors.toList());
            return map("data", map("stuNames", l.stream().map(x -> String.valueOf(student(x.getString("stuPersonId")).get("Name"))).collect(Collectors.joining(",")),
                    "stuPersonIds", l.stream().map(x -> x.getString("stuPersonId")).collect(Collectors.joining(","))));
        });
        json.put("AttendanceController/AC0005", q -> page(rows("leaves").stream().filter(x -> x.getString("classId").equals(str(q, "classId")))
                .sorted(Comparator.comparing((JSONObject x) -> x.getString("offDate")).reversed()).map(x -> {
                    JSONObject s = student(x.getString("stuPersonId"));
                    return map("stuPic", s.get("Picture"), "stuName", s.get("Name"), "offDate", x.get("offDate"), "reason", x.get("reason"));
                }).collect(Collectors.toList()), str(q, "pageSize"), str(q, "page")));
        json.put("AttendanceController/AC0006", q -> {
            for (String id : str(q, "stuPersonIds").split(",")) {
                for (JSONObject x : rows("leaves"))
                    if (x.getString("stuPersonId").equals(id) && now("yyyy-MM-dd").equals(x.getString("offDate"))) x.put("state", "1");
                JSONObject s = student(id);
                if (s != null) {
                    s.put("AttenceState", 5);
                    s.put("AttDay", now("yyyy-MM-dd"));
                }
            }
            return null;
        });
    }

    private JSONObject postOf(JSONObject q) {
        return first("posts", p -> p.getString("activityId").equals(str(q, "activityId")));
    }

    private Map<String, Object> post(JSONObject p, String me) {
        JSONObject a = person(p.getString("personId"));
        Map<String, Object> r = map("personId", p.get("personId"), "activityId", p.get("activityId"), "personUrl", a == null ? "" : a.get("Picture"),
                "personName", a == null ? "" : a.get("Name"), "personType", p.get("personType"), "className", className(p.getString("classId")),
                "content", p.get("content"), "createDate", p.get("createDate"), "vipStatus", "0", "classId", p.get("classId"),
                "orgId", p.get("orgId"), "stupersonId", p.get("stupersonId"), "shareTile", "班级圈", "shareUrl", share(p.getString("activityId")),
                "shareConUrl", share(p.getString("activityId")), "shareContent", p.get("content"));
        r.put("materialArray", p.get("materials"));
        r.put("praiseArray", p.getJSONArray("praises").stream().map(i -> {
            JSONObject x = person(String.valueOf(i));
            return map("praPerId", i, "praPerName", x == null ? "" : x.get("Name"), "praPerUrl", x == null ? "" : x.get("Picture"));
        }).collect(Collectors.toList()));
        r.put("reviewArray", p.getJSONArray("reviews").stream().map(o -> review((JSONObject) o)).collect(Collectors.toList()));
        r.put("candyArray", p.getJSONArray("candies").stream().map(o -> {
            JSONObject c = (JSONObject) o, x = person(c.getString("candyPerId"));
            return map("candyPerId", c.get("candyPerId"), "candyPerName", x == null ? "" : x.get("Name"), "candyPerUrl", x == null ? "" : x.get("Picture"),
                    "candyNum", c.getIntValue("candyNum"));
        }).collect(Collectors.toList()));
        r.put("praiseStatus", p.getJSONArray("praises").contains(me) ? "1" : "0");
        return r;
    }

    private Map<String, Object> review(JSONObject r) {
        JSONObject a = person(r.getString("revPerId")), b = person(r.getString("revBperId"));
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.put("revPerName", a == null ? "" : a.get("Name"));
        m.put("revPerUrl", a == null ? "" : a.get("Picture"));
        m.put("revBperName", b == null ? "" : b.get("Name"));
        m.put("revBperUrl", b == null ? "" : b.get("Picture"));
        return m;
    }

    /** 别人对我的动态的评论（type 2）和点赞（type 1） */
    private List<Map<String, Object>> news(String me) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (JSONObject p : rows("posts")) {
            if (!p.getString("personId").equals(me)) continue;
            List<JSONObject> ms = p.getJSONArray("materials").toJavaList(JSONObject.class);
            String url = ms.isEmpty() ? "" : ms.get(0).getString("materialUrl");
            for (Object o : p.getJSONArray("reviews")) {
                JSONObject r = (JSONObject) o;
                if (!me.equals(r.getString("revPerId"))) l.add(newsItem(p, r.getString("revPerId"), r.getString("reviewContent"), r.getString("createDate"), "2", url));
            }
            for (Object i : p.getJSONArray("praises")) if (!me.equals(i)) l.add(newsItem(p, String.valueOf(i), "", p.getString("createDate"), "1", url));
        }
        return l;
    }

    private Map<String, Object> newsItem(JSONObject p, String who, String content, String time, String type, String url) {
        JSONObject x = person(who);
        return map("activityId", p.get("activityId"), "personId", who, "stupersonId", p.get("stupersonId"), "activityUrl", url, "content", content,
                "personName", x == null ? "" : x.get("Name"), "personUrl", x == null ? "" : x.get("Picture"), "time", time, "type", type);
    }

    private String share(String id) {
        return db.getJSONObject("ipport").getString("IPPort") + "/share.html?id=" + id;
    }

    // ---------------------------------------------------------------- state helpers

    @SuppressWarnings("unchecked")
    private List<JSONObject> rows(String name) {
        JSONArray a = db.getJSONArray(name);
        if (a == null) db.put(name, a = new JSONArray());
        return (List<JSONObject>) (List<?>) a;
    }

    private JSONObject first(String list, Predicate<JSONObject> p) {
        return rows(list).stream().filter(p).findFirst().orElse(null);
    }

    private JSONObject person(String id) {
        JSONObject p = first("persons", r -> r.getString("PersonId").equals(id));
        return p != null ? p : student(id);
    }

    private JSONObject student(String id) {
        return first("students", r -> r.getString("PersonId").equals(id) || r.getString("StuId").equals(id));
    }

    private JSONObject teacher(String id) {
        return id.isEmpty() ? null : first("persons", r -> id.equals(r.getString("PersonId")) || id.equals(r.getString("TeacherId")));
    }

    private JSONObject cls(String id) {
        return first("classes", c -> c.getString("ClassId").equals(id));
    }

    private String className(String id) {
        JSONObject c = cls(id);
        return c == null ? "" : c.getString("Name");
    }

    private List<JSONObject> students(String classId) {
        return rows("students").stream().filter(s -> s.getString("ClassId").equals(classId)).collect(Collectors.toList());
    }

    private JSONObject childOf(String parentId) {
        return rows("students").stream().filter(s -> relation(s, parentId) != null).findFirst().orElse(null);
    }

    private static String relation(JSONObject s, String parentId) {
        return s.getJSONArray("Parents").stream().map(o -> (JSONObject) o).filter(r -> r.getString("Id").equals(parentId))
                .map(r -> r.getString("Relation")).findFirst().orElse(null);
    }

    private boolean inClass(JSONObject p, String classId) {
        JSONArray c = p.getJSONArray("Classes");
        return c != null ? c.contains(classId) : students(classId).stream().anyMatch(s -> relation(s, p.getString("PersonId")) != null);
    }

    private int state(JSONObject s) {
        return now("yyyy-MM-dd").equals(s.getString("AttDay")) ? s.getIntValue("AttenceState") : 0;
    }

    /** KJ10001 的 Person：老师、家长或幼儿 */
    private Map<String, Object> view(JSONObject p) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : "PersonId,Name,Stype,Sex,Birth,Tel,Picture,Email,Address,TeacherId,TeacherSignature".split(","))
            if (p.containsKey(k)) v.put(k, p.get(k));
        v.putIfAbsent("Stype", "3");
        v.computeIfPresent("Sex", (k, x) -> "1".equals(x) ? "男" : "2".equals(x) ? "女" : x);
        v.computeIfPresent("Birth", (k, x) -> x.toString().replaceAll("\\D", ""));
        v.put("Account", p.getOrDefault("UserCode", p.getOrDefault("Tel", "")));
        JSONObject org = db.getJSONObject("org");
        v.put("OrgId", org.get("OrgId"));
        v.put("OrgName", org.get("OrgName"));
        String c = p.getString(p.containsKey("ClassId") ? "ClassId" : "StuClassId");
        if (c == null) c = Optional.ofNullable(childOf(p.getString("PersonId"))).map(s -> s.getString("ClassId")).orElse("");
        v.put("StuClassId", c);
        v.put("StuClassName", className(c));
        return v;
    }

    private Map<String, Object> noticeView(JSONObject n) {
        Map<String, Object> v = new LinkedHashMap<>(n);
        JSONObject a = person(n.getString("PersonId"));
        v.put("PersonName", a == null ? "" : a.get("Name"));
        v.put("OrgName", db.getJSONObject("org").get("OrgName"));
        v.put("ReadCount", n.getJSONArray("Readers").size());
        return v;
    }

    private String id() {
        return String.valueOf(++seq);
    }

    /** 七牛上传凭证：AK:签名:policy，上传请求由本服务接收；班级圈的视频（传在 …_virgin.mp4 下）转码后存为 saveAs */
    private static String token(String saveAs) {
        String ops = saveAs == null ? "" : ",\"persistentOps\":\"avthumb/mp4|saveas/"
                + Base64.getUrlEncoder().encodeToString(("teacher:" + saveAs).getBytes(StandardCharsets.UTF_8)) + "\"";
        String policy = "{\"scope\":\"teacher\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + ops + "}";
        // The middle part is a fixed string here, whereas a real Qiniu upload token puts the
        // URL-safe Base64 HMAC-SHA1 of the encoded policy, signed with the secret key, in that
        // place.
        return "localak:c2lnbg==:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    private static String now(String fmt) {
        return new SimpleDateFormat(fmt, Locale.CHINA).format(new Date());
    }

    /** 种子里的相对日期：M0 为本月（yyyy-MM），M-1-15 为上月 15 日，D0 为今天 */
    private static String rel(String v) {
        if ("D0".equals(v)) return java.time.LocalDate.now().toString();
        Matcher m = Pattern.compile("M(-?\\d+)(-\\d+)?").matcher(v == null ? "" : v);
        if (!m.matches()) return v;
        java.time.LocalDate d = java.time.LocalDate.now().plusMonths(Integer.parseInt(m.group(1)));
        return m.group(2) == null ? d.toString().substring(0, 7) : d.withDayOfMonth(Integer.parseInt(m.group(2).substring(1))).toString();
    }

    private static int num(String s) {
        return num(s, 0);
    }

    private static int num(String s, int d) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return d;
        }
    }

    private static String str(JSONObject q, String... keys) {
        for (String k : keys) if (q.get(k) != null) return q.getString(k);
        return "";
    }

    private static <T> List<T> page(List<T> all, String size, String page) {
        long n = Math.max(1, num(size, 20)), from = (Math.max(1, num(page, 1)) - 1) * n;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + n)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- XML writing

    private static String ok(String body) {
        return resp("0000", "成功", body, false);
    }

    private static String fail(String code, String info) {
        return resp(code, info, "", false);
    }

    /** alt：用 RespCode/RespDesc 的接口 */
    private static String resp(String code, String info, String body, boolean alt) {
        return "<Response>" + element(alt ? "RespCode" : "RspCode", code) + element(alt ? "RespDesc" : "RspInfo", info) + body + "</Response>";
    }

    private static String element(String n, Object v) {
        String s = v == null ? "" : v.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + n + ">" + s + "</" + n + ">";
    }

    /** 把 map 的字段写成元素；names 为 null 时写全部；嵌套 map 写成子元素，列表略过 */
    @SuppressWarnings("unchecked")
    private static String fields(Map<String, ?> m, String names) {
        StringBuilder b = new StringBuilder();
        for (String n : names == null ? m.keySet().toArray(new String[0]) : names.split(",")) {
            Object v = m.get(n);
            if (v instanceof Map) b.append('<').append(n).append('>').append(fields((Map<String, ?>) v, null)).append("</").append(n).append('>');
            else if (v != null && !(v instanceof List)) b.append(element(n, v));
        }
        return b.toString();
    }

    private static String elementList(String wrap, String item, Stream<String> bodies) {
        return "<" + wrap + ">" + bodies.map(b -> "<" + item + ">" + b + "</" + item + ">").collect(Collectors.joining()) + "</" + wrap + ">";
    }

    // ---------------------------------------------------------------- lenient request parsing

    /** 宽松的 XML 树：未转义的 & 和 <、多余的结束标签都不报错 */
    static final class Node {
        private static final Pattern TAG = Pattern.compile("<(/?)([A-Za-z_][\\w.\\-]*)\\s*(/?)>");
        final String name;
        final StringBuilder text = new StringBuilder();
        final List<Node> kids = new ArrayList<>();

        Node(String name) {
            this.name = name;
        }

        static Node parse(String x) {
            Node root = new Node("");
            Deque<Node> st = new ArrayDeque<>();
            st.push(root);
            Matcher m = TAG.matcher(x);
            for (int i = 0; i < x.length(); ) {
                if (x.startsWith("<![CDATA[", i)) {
                    int e = x.indexOf("]]>", i);
                    e = e < 0 ? x.length() : e;
                    st.peek().text.append(x, i + 9, e);
                    i = Math.min(x.length(), e + 3);
                    continue;
                }
                if (x.startsWith("<?", i) && x.indexOf("?>", i) > 0) {
                    i = x.indexOf("?>", i) + 2;
                    continue;
                }
                if (x.charAt(i) == '<' && m.region(i, x.length()).lookingAt()) {
                    String n = m.group(2);
                    if (m.group(1).isEmpty()) {
                        Node k = new Node(n);
                        st.peek().kids.add(k);
                        if (m.group(3).isEmpty()) st.push(k);
                        i = m.end();
                        continue;
                    }
                    if (st.stream().anyMatch(k -> k.name.equals(n))) {
                        while (!st.pop().name.equals(n)) ;
                        i = m.end();
                        continue;
                    }
                }
                st.peek().text.append(x.charAt(i++));
            }
            return root;
        }

        String text() {
            String s = text.toString().trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
            return s.equals("null") ? "" : s;
        }

        Node find(String n) {
            for (Node k : kids) if (k.name.equals(n)) return k;
            for (Node k : kids) {
                Node f = k.find(n);
                if (f != null) return f;
            }
            return null;
        }

        String s(String n) {
            Node k = find(n);
            return k == null ? "" : k.text();
        }

        List<Node> all(String n) {
            List<Node> l = new ArrayList<>();
            for (Node k : kids) {
                if (k.name.equals(n)) l.add(k);
                else l.addAll(k.all(n));
            }
            return l;
        }
    }
}
