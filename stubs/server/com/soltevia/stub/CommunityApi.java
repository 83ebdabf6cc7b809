package com.soltevia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import com.soltevia.stub.DataStore.Bar;
import com.soltevia.stub.DataStore.Instrument;
import com.soltevia.stub.DataStore.User;

/**
 * Community endpoints: feed lists (all, followed, by profile, liked, commented, company, tag,
 * category), idea details, publish/edit/delete (multipart), comments, likes, follows, profiles
 * (own-profile check, create/edit with avatar upload, view, followers/following), categories,
 * hashtag and global search, notification settings, the uploaded files and each idea's chart file.
 * Links: the COMMUNITY_* entries of {@link Links} and the app's own tag/category lists on
 * www.markets.example. Seeds come from stubs/data/community.json; what the app sends is kept for
 * the run.
 *
 * <p>Answers are {"success": bool, "response": {...}}, with "response" always present (several app
 * handlers read it without looking at "success"). Idea lists hold 10 ideas a page, the followed
 * stream 4, profile lists 10; pages are 1-based; sort "popularity" = most liked first, anything
 * else = newest first. Times are "yyyy-MM-dd HH:mm:ss" in Asia/Riyadh. Counts are strings.
 * The caller is the user of the Authorization token or of the user_name/password query; private
 * ideas are seen by their author only.
 */
public class CommunityApi implements Part {

    private static final String W = "www.markets.example";
    private static final String BASE = Links.W + "/m/community";
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.of("Asia/Riyadh"));
    private static final int PAGE = 10, STREAM_PAGE = 4, SEARCH_PER_TYPE = 5;
    private static final String[] SETTING_GROUPS = {"notification_user_follow", "notification_idea_follow",
            "notification_idea_like", "notification_idea_comment"};
    private static final String[] SETTING_KEYS = {"notify_site", "notify_email", "notify_mobile"};

    // ---------------------------------------------------------------- run data

    static final class Profile {
        final String owner; // user name, or "@nick" for a seed profile
        String nick, name = "", bio = "", email = "", phone = "", twitter = "", snapchat = "", youtube = "",
                facebook = "", website = "", avatar = "", userType = "user";
        Instant joined, lastVisit;

        Profile(String owner) {
            this.owner = owner;
        }
    }

    static final class Idea {
        final String name, owner;
        String title = "", description = "", intervalName = "day", intervalRepeat = "1", accessType = "public";
        List<String> categories = new ArrayList<>(); // category ids
        List<String> tags = new ArrayList<>();
        Instrument company;
        Instant created;
        int views;
        final Set<String> likedBy = new LinkedHashSet<>();
        String thumbnail = ""; // uploaded file URL; empty: the chart drawn from the price history
        JsonObject mobileFile, file; // the chart files sent with the idea

        Idea(String name, String owner) {
            this.name = name;
            this.owner = owner;
        }
    }

    static final class Comment {
        final String id, idea, owner, parent, text;
        final Instant created;
        boolean deleted;

        Comment(String id, String idea, String owner, String parent, String text, Instant created) {
            this.id = id;
            this.idea = idea;
            this.owner = owner;
            this.parent = parent;
            this.text = text;
            this.created = created;
        }
    }

    static final class Category {
        final String id, en, ar;

        Category(String id, String en, String ar) {
            this.id = id;
            this.en = en;
            this.ar = ar;
        }

        String name(String lang) {
            return lang.equals("ar") ? ar : en;
        }
    }

    static final class Upload {
        final String type;
        final byte[] bytes;

        Upload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Everything the community keeps for the run (one per server, in DataStore.store). */
    static final class Community {
        final Map<String, List<Category>> groupsEn = new LinkedHashMap<>(), groupsAr = new LinkedHashMap<>();
        final Map<String, Category> categories = new LinkedHashMap<>();
        final Map<String, Profile> profiles = new LinkedHashMap<>(); // by owner
        final Map<String, Set<String>> follows = new LinkedHashMap<>(); // owner -> owners followed
        final Map<String, Idea> ideas = new LinkedHashMap<>(); // by name
        final List<Comment> comments = new ArrayList<>();
        final Map<String, JsonObject> settings = new LinkedHashMap<>(); // by owner
        final Map<String, Upload> files = new LinkedHashMap<>();
        long seq = 1000;

        Community(DataStore data) {
            JsonObject root;
            try {
                root = JsonParser.parseString(Files.readString(data.dir.resolve("community.json"), StandardCharsets.UTF_8))
                        .getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            Instant start = Instant.now();
            for (JsonElement e : root.getAsJsonArray("categories")) {
                JsonObject g = e.getAsJsonObject();
                List<Category> items = new ArrayList<>();
                for (JsonElement i : g.getAsJsonArray("items")) {
                    JsonObject o = i.getAsJsonObject();
                    Category c = new Category(str(o, "id"), str(o, "en"), str(o, "ar"));
                    items.add(c);
                    categories.put(c.id, c);
                }
                groupsEn.put(str(g.getAsJsonObject("group"), "en"), items);
                groupsAr.put(str(g.getAsJsonObject("group"), "ar"), items);
            }
            for (JsonElement e : root.getAsJsonArray("profiles")) {
                JsonObject o = e.getAsJsonObject();
                Profile p = new Profile(o.has("user") ? str(o, "user") : "@" + str(o, "nick_name")); // "user": a login user's own profile
                p.nick = str(o, "nick_name");
                p.name = str(o, "name");
                p.userType = str(o, "user_type");
                p.bio = str(o, "bio");
                p.email = str(o, "email");
                p.phone = str(o, "phone");
                p.twitter = str(o, "twitter");
                p.snapchat = str(o, "snapchat");
                p.youtube = str(o, "youtube");
                p.facebook = str(o, "facebook");
                p.website = str(o, "website");
                p.joined = start.minus(Duration.ofHours(o.get("joined_hours_ago").getAsLong()));
                p.lastVisit = start.minus(Duration.ofHours(o.get("last_visit_hours_ago").getAsLong()));
                profiles.put(p.owner, p);
            }
            for (JsonElement e : root.getAsJsonArray("follows")) {
                JsonArray pair = e.getAsJsonArray();
                followed(byNick(pair.get(0).getAsString()).owner).add(byNick(pair.get(1).getAsString()).owner);
            }
            List<Idea> seeded = new ArrayList<>();
            for (JsonElement e : root.getAsJsonArray("ideas")) {
                JsonObject o = e.getAsJsonObject();
                Idea i = new Idea(String.valueOf(++seq), byNick(str(o, "author")).owner);
                i.title = str(o, "title");
                i.description = str(o, "description");
                i.intervalName = str(o, "interval_name");
                i.intervalRepeat = str(o, "interval_repeat");
                i.accessType = str(o, "access_type");
                for (JsonElement c : o.getAsJsonArray("categories")) i.categories.add(c.getAsString());
                for (JsonElement t : o.getAsJsonArray("tags")) i.tags.add(t.getAsString());
                i.company = data.instrument(str(o, "ticker"));
                if (i.company == null) throw new IllegalStateException("community.json: no company " + str(o, "ticker"));
                i.created = start.minus(Duration.ofHours(o.get("hours_ago").getAsLong()));
                i.views = o.get("views").getAsInt();
                for (JsonElement l : o.getAsJsonArray("liked_by")) i.likedBy.add(byNick(l.getAsString()).owner);
                ideas.put(i.name, i);
                seeded.add(i);
            }
            for (JsonElement e : root.getAsJsonArray("comments")) {
                JsonObject o = e.getAsJsonObject();
                Idea i = seeded.get(o.get("idea").getAsInt());
                comments.add(new Comment("c" + (++seq), i.name, byNick(str(o, "author")).owner, "", str(o, "comment"),
                        start.minus(Duration.ofHours(o.get("hours_ago").getAsLong()))));
            }
        }

        Set<String> followed(String owner) {
            return follows.computeIfAbsent(owner, k -> new LinkedHashSet<>());
        }

        Profile byNick(String nick) {
            if (nick == null) return null;
            for (Profile p : profiles.values()) if (p.nick.equalsIgnoreCase(nick)) return p;
            return null;
        }

        /** A category id for an id or a name in either language (the app sends names). */
        String categoryId(String value) {
            if (categories.containsKey(value)) return value;
            for (Category c : categories.values())
                if (c.en.equalsIgnoreCase(value) || c.ar.equals(value)) return c.id;
            return value;
        }

        int commentCount(Idea i) {
            int n = 0;
            for (Comment c : comments) if (c.idea.equals(i.name) && !c.deleted) n++;
            return n;
        }

        String upload(String type, byte[] bytes, String ext) {
            String id = "f" + (++seq) + ext;
            files.put(id, new Upload(type, bytes));
            return BASE + "/files/" + id;
        }
    }

    private DataStore data;
    private Community c;

    @Override
    public void register(StubServer server) {
        data = server.store();
        c = data.store("community", () -> new Community(data));
        String m = "/m/community";
        get(server, m + "/profile/info", this::profileInfo);
        get(server, m + "/categories/{language}", this::categories);
        get(server, m + "/nickname/{nick-name}/exists", this::nickExists);
        get(server, m + "/idea/search/hashtag", this::searchHashtag);
        get(server, m + "/search/{language}", this::search);
        get(server, m + "/idea/list/sort/{sort}/page/{page}", this::allIdeas);
        get(server, m + "/idea/followed/page/{page}", this::stream);
        get(server, m + "/idea/list/tag/{tag}/sort/{sort}/page/{page}", this::tagIdeas);
        get(server, m + "/idea/list/category/{category}/sort/{sort}/page/{page}", this::categoryIdeas);
        get(server, m + "/company/{id}/ideas/sort/{sort}/page/{page}", this::companyIdeas);
        get(server, m + "/company/{id}/mini/sort/{sort}/page/{page}", this::companyIdeas);
        get(server, m + "/profile/{nick_name}/followers/page/{page}", r -> profiles(r, true));
        get(server, m + "/profile/{nick_name}/following/page/{page}", r -> profiles(r, false));
        get(server, m + "/profile/{nick_name}/{list}/sort/{sort}/page/{page}", this::profileIdeas);
        get(server, m + "/profile/settings", this::settings);
        get(server, m + "/idea/{idea_id}", this::ideaInfo);
        get(server, m + "/idea/{idea_id}/comments", this::comments);
        get(server, m + "/idea/{idea_id}/mobile-chart", this::mobileChart);
        get(server, m + "/idea/open/{idea_id}", this::openPage);
        get(server, m + "/analyst/{analyst}", this::analyst);
        get(server, m + "/files/{file}", this::file);
        get(server, m + "/chart/{file}", this::chartImage);
        post(server, m + "/idea/add", this::addIdea);
        post(server, m + "/idea/update", this::updateIdea);
        post(server, m + "/idea/{idea_id}/delete", this::deleteIdea);
        post(server, m + "/idea/{idea_id}/like", r -> like(r, true));
        post(server, m + "/idea/{idea_id}/unlike", r -> like(r, false));
        post(server, m + "/comment/add", this::addComment);
        post(server, m + "/comment/{commentID}/delete", this::deleteComment);
        post(server, m + "/analyst/{analyst}/follow", r -> follow(r, true));
        post(server, m + "/analyst/{analyst}/unfollow", r -> follow(r, false));
        post(server, m + "/profile/update", this::updateProfile);
        post(server, m + "/profile/notification-settings", this::saveSettings);
    }

    private void get(StubServer server, String path, StubServer.Handler h) {
        server.route("GET", W, path, guarded(h));
    }

    private void post(StubServer server, String path, StubServer.Handler h) {
        server.route("POST", W, path, guarded(h));
    }

    /** One request at a time on the community data; a caller with a profile is seen as visiting. */
    private StubServer.Handler guarded(StubServer.Handler h) {
        return r -> {
            synchronized (c) {
                Profile me = me(r);
                if (me != null) me.lastVisit = Instant.now();
                return h.handle(r);
            }
        };
    }

    // ---------------------------------------------------------------- callers, answers

    private String owner(Req r) {
        User u = data.userOf(r);
        return u == null ? null : u.username;
    }

    private Profile me(Req r) {
        String owner = owner(r);
        return owner == null ? null : c.profiles.get(owner);
    }

    private static Resp answer(boolean success, JsonObject response) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.add("response", response);
        return Resp.json(o);
    }

    private static Resp ok(String key, JsonElement value) {
        JsonObject response = new JsonObject();
        response.add(key, value);
        return answer(true, response);
    }

    private static Resp fail() {
        return answer(false, new JsonObject());
    }

    /** "en" or "ar", from the "language" query (ENGLISH / ARABIC) or a {language} path part. */
    private static String lang(Req r) {
        String p = r.param("language");
        if (p != null) return p.equals("ar") ? "ar" : "en";
        return "ARABIC".equals(r.q("language")) ? "ar" : "en";
    }

    private static int page(Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("page")));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String display(Profile p) {
        return p.name.isEmpty() ? p.nick : p.name;
    }

    private boolean visible(Idea i, String owner) {
        return !"private".equals(i.accessType) || i.owner.equals(owner);
    }

    // ---------------------------------------------------------------- JSON of the models

    private JsonObject ideaJson(Idea i, String caller, String lang) {
        Profile p = c.profiles.get(i.owner);
        JsonObject o = new JsonObject();
        o.addProperty("name", i.name);
        o.addProperty("title", i.title);
        o.addProperty("description", i.description);
        o.addProperty("created", TIME.format(i.created));
        o.addProperty("interval_name", i.intervalName);
        o.addProperty("interval_repeat", i.intervalRepeat);
        o.addProperty("likes", String.valueOf(i.likedBy.size()));
        o.addProperty("comments", String.valueOf(c.commentCount(i)));
        o.addProperty("views", String.valueOf(i.views));
        o.addProperty("liked", caller != null && i.likedBy.contains(caller));
        o.addProperty("nick_name", p.nick);
        o.addProperty("profile_name", display(p));
        o.addProperty("avatar", p.avatar);
        o.addProperty("user_type", p.userType);
        o.addProperty("thumbnail", thumbnail(i));
        o.addProperty("mobile_chart_file", i.mobileFile == null ? "" : BASE + "/idea/" + i.name + "/mobile-chart");
        o.addProperty("access_type", i.accessType);
        JsonArray categories = new JsonArray();
        for (String id : i.categories) {
            Category cat = c.categories.get(id);
            categories.add(cat == null ? id : cat.name(lang));
        }
        o.add("categories", categories);
        JsonArray tags = new JsonArray();
        for (String t : i.tags) tags.add(t);
        o.add("tags", tags);
        JsonObject company = new JsonObject();
        company.addProperty("symbol", i.company.symbol(data.market.abb));
        company.addProperty("symbol_formatted", i.company.ticker);
        company.addProperty("arabic_name", i.company.name);
        o.add("company", company);
        return o;
    }

    private static String thumbnail(Idea i) {
        return i.thumbnail.isEmpty() ? BASE + "/chart/" + i.name + ".png" : i.thumbnail;
    }

    private JsonObject profileJson(Profile p, String caller) {
        boolean mine = p.owner.equals(caller);
        int topics = 0, views = 0, likes = 0, commentsReceived = 0;
        for (Idea i : c.ideas.values()) {
            if (!i.owner.equals(p.owner)) continue;
            if (visible(i, caller)) topics++;
            views += i.views;
            likes += i.likedBy.size();
            for (Comment cm : c.comments)
                if (cm.idea.equals(i.name) && !cm.deleted && !cm.owner.equals(p.owner)) commentsReceived++;
        }
        int followers = followersOf(p).size();
        JsonObject o = new JsonObject();
        o.addProperty("nick_name", p.nick);
        o.addProperty("name", p.name);
        o.addProperty("bio", p.bio);
        // contact details go to their owner only
        o.addProperty("email", mine ? p.email : "");
        o.addProperty("phone", mine ? p.phone : "");
        o.addProperty("twitter", p.twitter);
        o.addProperty("snapchat", p.snapchat);
        o.addProperty("youtube", p.youtube);
        o.addProperty("facebook", p.facebook);
        o.addProperty("website", p.website);
        o.addProperty("avatar", p.avatar);
        o.addProperty("user_type", p.userType);
        // reputation: 10 a like, 2 a comment from someone else, 5 a follower
        o.addProperty("reputation_points", String.valueOf(10 * likes + 2 * commentsReceived + 5 * followers));
        o.addProperty("followers", String.valueOf(followers));
        o.addProperty("topics", String.valueOf(topics));
        o.addProperty("views", String.valueOf(views));
        o.addProperty("likes", String.valueOf(likes));
        o.addProperty("last_visit", TIME.format(p.lastVisit));
        o.addProperty("join_date", TIME.format(p.joined));
        o.addProperty("following", caller != null && c.followed(caller).contains(p.owner));
        return o;
    }

    private JsonObject commentJson(Comment cm) {
        Profile p = c.profiles.get(cm.owner);
        JsonObject o = new JsonObject();
        o.addProperty("identifier", cm.id);
        o.addProperty("name", display(p));
        o.addProperty("nick_name", p.nick);
        o.addProperty("comment", cm.text);
        o.addProperty("created", TIME.format(cm.created));
        o.addProperty("avatar", p.avatar);
        o.addProperty("deleted", cm.deleted);
        return o;
    }

    // ---------------------------------------------------------------- idea lists

    private static final Comparator<Idea> NEWEST = Comparator.comparing((Idea i) -> i.created).reversed();

    private Comparator<Idea> order(String sort) {
        if (!"popularity".equals(sort)) return NEWEST;
        return Comparator.comparingInt((Idea i) -> i.likedBy.size())
                .thenComparingInt(c::commentCount)
                .thenComparingInt(i -> i.views)
                .reversed()
                .thenComparing(NEWEST);
    }

    /** One page of the ideas the caller may see among those matching, as response.key. */
    private Resp ideaPage(Req r, String key, Predicate<Idea> match, Comparator<Idea> order, int size) {
        String caller = owner(r);
        List<Idea> list = new ArrayList<>();
        for (Idea i : c.ideas.values()) if (visible(i, caller) && match.test(i)) list.add(i);
        list.sort(order);
        JsonArray out = new JsonArray();
        int from = (page(r) - 1) * size;
        for (int n = from; n < Math.min(list.size(), from + size); n++) out.add(ideaJson(list.get(n), caller, lang(r)));
        return ok(key, out);
    }

    private Resp allIdeas(Req r) {
        return ideaPage(r, "ideas", i -> true, order(r.param("sort")), PAGE);
    }

    /** Ideas of the profiles the caller follows, newest first. */
    private Resp stream(Req r) {
        Set<String> followed = new HashSet<>();
        String caller = owner(r);
        if (caller != null) followed.addAll(c.followed(caller));
        return ideaPage(r, "stream", i -> followed.contains(i.owner), NEWEST, STREAM_PAGE);
    }

    private Resp tagIdeas(Req r) {
        String tag = nz(r.param("tag")).replaceFirst("^#", "");
        return ideaPage(r, "ideas", i -> i.tags.stream().anyMatch(t -> t.replaceFirst("^#", "").equalsIgnoreCase(tag)),
                order(r.param("sort")), PAGE);
    }

    private Resp categoryIdeas(Req r) {
        String id = c.categoryId(nz(r.param("category")));
        return ideaPage(r, "ideas", i -> i.categories.contains(id), order(r.param("sort")), PAGE);
    }

    private Resp companyIdeas(Req r) {
        String id = nz(r.param("id"));
        return ideaPage(r, "ideas", i -> id.equals(i.company.companyId), order(r.param("sort")), PAGE);
    }

    /** A profile's own ideas ("ideas"), the ideas it liked ("liked") or commented on ("commented"). */
    private Resp profileIdeas(Req r) {
        Profile p = c.byNick(r.param("nick_name"));
        String list = r.param("list");
        Predicate<Idea> match;
        if (p == null) match = i -> false;
        else if (list.equals("ideas")) match = i -> i.owner.equals(p.owner);
        else if (list.equals("liked")) match = i -> i.likedBy.contains(p.owner);
        else if (list.equals("commented"))
            match = i -> c.comments.stream().anyMatch(cm -> cm.idea.equals(i.name) && cm.owner.equals(p.owner) && !cm.deleted);
        else return fail();
        return ideaPage(r, "ideas", match, order(r.param("sort")), PAGE);
    }

    // ---------------------------------------------------------------- one idea

    private Idea seenIdea(Req r) {
        Idea i = c.ideas.get(r.param("idea_id"));
        return i != null && visible(i, owner(r)) ? i : null;
    }

    /** The idea, counted as one more view. */
    private Resp ideaInfo(Req r) {
        Idea i = seenIdea(r);
        if (i == null) return answer(false, nullResponse("idea"));
        i.views++;
        return ok("idea", ideaJson(i, owner(r), lang(r)));
    }

    private static JsonObject nullResponse(String key) {
        JsonObject response = new JsonObject();
        response.add(key, JsonNull.INSTANCE);
        return response;
    }

    /** COMMUNITY_OPEN_IDEA: the idea's web page (the app opens it outside when the idea has no chart file). */
    private Resp openPage(Req r) {
        Idea i = seenIdea(r);
        if (i == null) return new Resp(404, "text/html; charset=utf-8", "<html><body>No such idea</body></html>".getBytes(StandardCharsets.UTF_8));
        Profile p = c.profiles.get(i.owner);
        String html = "<html><head><meta charset=\"utf-8\"><title>" + html(i.title) + "</title></head><body><h1>" + html(i.title)
                + "</h1><p>" + html(display(p)) + " - " + TIME.format(i.created) + " - " + html(i.company.name) + " (" + i.company.ticker
                + ")</p><img src=\"" + thumbnail(i) + "\"><p>"
                + html(i.description) + "</p></body></html>";
        return new Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The chart the app sent with the idea ("mobile_file"): chart_element and chart_state strings. */
    private Resp mobileChart(Req r) {
        Idea i = seenIdea(r);
        if (i == null || i.mobileFile == null) return fail();
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("chart_element", i.mobileFile.has("chart_element") ? i.mobileFile.get("chart_element") : new JsonPrimitive(""));
        o.add("chart_state", i.mobileFile.has("chart_state") ? i.mobileFile.get("chart_state") : new JsonPrimitive("{}"));
        return Resp.json(o);
    }

    private Resp like(Req r, boolean like) {
        Profile me = me(r);
        Idea i = seenIdea(r);
        if (me == null || i == null) return fail();
        if (like) i.likedBy.add(me.owner);
        else i.likedBy.remove(me.owner);
        return ok("counter", new JsonPrimitive(String.valueOf(i.likedBy.size())));
    }

    private Resp deleteIdea(Req r) {
        Profile me = me(r);
        Idea i = c.ideas.get(r.param("idea_id"));
        if (me == null || i == null || !i.owner.equals(me.owner)) return fail();
        c.ideas.remove(i.name);
        c.comments.removeIf(cm -> cm.idea.equals(i.name));
        return answer(true, new JsonObject());
    }

    // ---------------------------------------------------------------- publish / edit (multipart)

    private Resp addIdea(Req r) {
        Profile me = me(r);
        if (me == null) return fail();
        Form form = Form.parse(r, rawBody(r));
        Instrument company = instrumentByCompanyId(form.text("company_id"));
        if (company == null) return fail();
        Idea i = new Idea(String.valueOf(++c.seq), me.owner);
        i.company = company;
        i.created = Instant.now();
        i.title = nz(form.text("title"));
        i.description = nz(form.text("description"));
        if (form.text("interval_name") != null) i.intervalName = form.text("interval_name");
        if (form.text("interval_repeat") != null) i.intervalRepeat = form.text("interval_repeat");
        if (form.text("access_type") != null) i.accessType = form.text("access_type");
        for (String cat : form.texts("categories[]")) i.categories.add(c.categoryId(cat));
        i.tags.addAll(form.texts("tags[]"));
        FormPart thumbnail = form.part("thumbnail");
        if (thumbnail != null && thumbnail.content.length > 0)
            i.thumbnail = c.upload(thumbnail.type.isEmpty() ? "image/png" : thumbnail.type, thumbnail.content, ".png");
        i.mobileFile = form.json("mobile_file");
        i.file = form.json("file");
        c.ideas.put(i.name, i);
        return ok("idea", ideaJson(i, me.owner, lang(r)));
    }

    /** Title, description, access, categories and tags of the caller's idea "name". */
    private Resp updateIdea(Req r) {
        Profile me = me(r);
        Form form = Form.parse(r, rawBody(r));
        Idea i = c.ideas.get(nz(form.text("name")));
        if (me == null || i == null || !i.owner.equals(me.owner)) return fail();
        if (form.text("title") != null) i.title = form.text("title");
        if (form.text("description") != null) i.description = form.text("description");
        if (form.text("access_type") != null) i.accessType = form.text("access_type");
        i.categories = new ArrayList<>();
        for (String cat : form.texts("categories[]")) i.categories.add(c.categoryId(cat));
        i.tags = new ArrayList<>(form.texts("tags[]"));
        return ok("idea", ideaJson(i, me.owner, lang(r)));
    }

    private Instrument instrumentByCompanyId(String id) {
        if (id == null) return null;
        Instrument i = data.byCompanyId.get(id);
        if (i != null) return i;
        for (Instrument cat : data.categories) if (id.equals(cat.companyId)) return cat;
        return null;
    }

    // ---------------------------------------------------------------- comments

    private Resp comments(Req r) {
        Idea i = seenIdea(r);
        if (i == null) return fail();
        JsonArray out = new JsonArray();
        for (Comment cm : c.comments) if (cm.idea.equals(i.name)) out.add(commentJson(cm));
        return ok("comments", out);
    }

    /** Body {"name": idea, "comment": text, "parent_comment_identifier": ""}; answers the comment as JSON text. */
    private Resp addComment(Req r) {
        Profile me = me(r);
        JsonObject body = r.json();
        Idea i = c.ideas.get(str(body, "name"));
        String text = str(body, "comment");
        if (me == null || i == null || !visible(i, me.owner) || text.isEmpty()) return fail();
        Comment cm = new Comment("c" + (++c.seq), i.name, me.owner, str(body, "parent_comment_identifier"), text, Instant.now());
        c.comments.add(cm);
        return ok("comment", new JsonPrimitive(commentJson(cm).toString()));
    }

    /** By the comment's author or the idea's author. */
    private Resp deleteComment(Req r) {
        Profile me = me(r);
        String id = r.param("commentID");
        for (Comment cm : c.comments) {
            if (!cm.id.equals(id) || cm.deleted || me == null) continue;
            Idea i = c.ideas.get(cm.idea);
            if (!cm.owner.equals(me.owner) && (i == null || !i.owner.equals(me.owner))) break;
            cm.deleted = true;
            return answer(true, new JsonObject());
        }
        return fail();
    }

    // ---------------------------------------------------------------- profiles, follows

    private Resp profileInfo(Req r) {
        Profile me = me(r);
        return ok("profile", me == null ? JsonNull.INSTANCE : profileJson(me, me.owner));
    }

    private Resp analyst(Req r) {
        Profile p = c.byNick(r.param("analyst"));
        if (p == null) return answer(false, nullResponse("profile"));
        return ok("profile", profileJson(p, owner(r)));
    }

    private Resp nickExists(Req r) {
        return ok("exists", new JsonPrimitive(c.byNick(r.param("nick-name")) != null));
    }

    private Resp follow(Req r, boolean follow) {
        Profile me = me(r);
        Profile p = c.byNick(r.param("analyst"));
        if (me == null || p == null || p == me) return fail();
        if (follow) c.followed(me.owner).add(p.owner);
        else c.followed(me.owner).remove(p.owner);
        return answer(true, new JsonObject());
    }

    private List<Profile> followersOf(Profile p) {
        List<Profile> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : c.follows.entrySet()) {
            Profile f = c.profiles.get(e.getKey());
            if (f != null && e.getValue().contains(p.owner)) list.add(f);
        }
        return list;
    }

    private Resp profiles(Req r, boolean followers) {
        Profile p = c.byNick(r.param("nick_name"));
        List<Profile> list = new ArrayList<>();
        if (p != null && followers) list.addAll(followersOf(p));
        else if (p != null) for (String o : c.followed(p.owner)) if (c.profiles.containsKey(o)) list.add(c.profiles.get(o));
        String caller = owner(r);
        JsonArray out = new JsonArray();
        int from = (page(r) - 1) * PAGE;
        for (int n = from; n < Math.min(list.size(), from + PAGE); n++) out.add(profileJson(list.get(n), caller));
        return ok("profiles", out);
    }

    /**
     * Creates the caller's profile or updates it (multipart: nick_name, name, bio, email, phone,
     * twitter, snapchat, youtube, facebook, website; "avatar" image or keep_uploaded_avatar=1).
     * A nick name another profile has is refused.
     */
    private Resp updateProfile(Req r) {
        String owner = owner(r);
        if (owner == null) return fail();
        Form form = Form.parse(r, rawBody(r));
        String nick = nz(form.text("nick_name")).trim();
        Profile other = c.byNick(nick);
        if (nick.isEmpty() || (other != null && !other.owner.equals(owner))) return fail();
        Profile p = c.profiles.get(owner);
        if (p == null) {
            p = new Profile(owner);
            p.joined = p.lastVisit = Instant.now();
            c.profiles.put(owner, p);
        }
        p.nick = nick;
        p.name = nz(form.text("name"));
        p.bio = nz(form.text("bio"));
        p.email = nz(form.text("email"));
        p.phone = nz(form.text("phone"));
        p.twitter = nz(form.text("twitter"));
        p.snapchat = nz(form.text("snapchat"));
        p.youtube = nz(form.text("youtube"));
        p.facebook = nz(form.text("facebook"));
        p.website = nz(form.text("website"));
        FormPart avatar = form.part("avatar");
        if (avatar != null && avatar.content.length > 0)
            p.avatar = c.upload(avatar.type.isEmpty() ? "image/png" : avatar.type, avatar.content, ".png");
        return ok("profile", profileJson(p, owner));
    }

    // ---------------------------------------------------------------- notification settings

    private JsonObject settingsOf(String owner) {
        return c.settings.computeIfAbsent(owner, k -> {
            JsonObject s = new JsonObject();
            for (String g : SETTING_GROUPS) {
                JsonObject group = new JsonObject();
                for (String key : SETTING_KEYS) group.addProperty(key, "1");
                s.add(g, group);
            }
            return s;
        });
    }

    private Resp settings(Req r) {
        String owner = owner(r);
        if (owner == null) return fail();
        return ok("settings", settingsOf(owner).deepCopy());
    }

    /** Takes the groups and values the body carries ("1"/"0"); the rest stay as they were. */
    private Resp saveSettings(Req r) {
        String owner = owner(r);
        if (owner == null) return fail();
        JsonObject s = settingsOf(owner), body = r.json();
        for (String g : SETTING_GROUPS) {
            if (!body.has(g) || !body.get(g).isJsonObject()) continue;
            JsonObject sent = body.getAsJsonObject(g);
            for (String key : SETTING_KEYS)
                if (sent.has(key) && sent.get(key).isJsonPrimitive())
                    s.getAsJsonObject(g).addProperty(key, sent.get(key).getAsString());
        }
        return ok("settings", s.deepCopy());
    }

    // ---------------------------------------------------------------- categories, search

    private Resp categories(Req r) {
        String lang = lang(r);
        JsonObject tags = new JsonObject();
        for (Map.Entry<String, List<Category>> g : (lang.equals("ar") ? c.groupsAr : c.groupsEn).entrySet()) {
            JsonArray names = new JsonArray();
            for (Category cat : g.getValue()) names.add(cat.name(lang));
            tags.add(g.getKey(), names);
        }
        return ok("tags", tags);
    }

    /** Tags of the ideas the caller may see that start with (then contain) the query, most used first. */
    private Resp searchHashtag(Req r) {
        String q = nz(r.q("query")).trim().replaceFirst("^#", "").toLowerCase(Locale.ROOT);
        Map<String, Integer> counts = tagCounts(owner(r));
        List<String> found = new ArrayList<>();
        for (String t : counts.keySet()) if (t.toLowerCase(Locale.ROOT).contains(q)) found.add(t);
        found.sort(Comparator.comparing((String t) -> !t.toLowerCase(Locale.ROOT).startsWith(q))
                .thenComparing(t -> -counts.get(t)).thenComparing(t -> t));
        JsonArray out = new JsonArray();
        for (String t : found.subList(0, Math.min(10, found.size()))) out.add(t);
        return ok("tags", out);
    }

    private Map<String, Integer> tagCounts(String caller) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Idea i : c.ideas.values())
            if (visible(i, caller)) for (String t : i.tags) counts.merge(t, 1, Integer::sum);
        return counts;
    }

    /**
     * Companies (parameter: company id), users (nick), tags, categories (category id) and ideas
     * (idea name) whose text contains the query, up to 5 of each.
     */
    private Resp search(Req r) {
        String q = nz(r.q("query")).trim().toLowerCase(Locale.ROOT);
        String lang = lang(r), caller = owner(r);
        JsonArray out = new JsonArray();
        if (!q.isEmpty()) {
            int n = 0;
            for (Instrument i : data.companies)
                if (n < SEARCH_PER_TYPE && (i.name.toLowerCase(Locale.ROOT).contains(q) || i.ticker.startsWith(q))) {
                    out.add(result(i.name, i.companyId, "companies"));
                    n++;
                }
            n = 0;
            for (Profile p : c.profiles.values())
                if (n < SEARCH_PER_TYPE && (p.nick.toLowerCase(Locale.ROOT).contains(q) || p.name.toLowerCase(Locale.ROOT).contains(q))) {
                    out.add(result(display(p), p.nick, "users"));
                    n++;
                }
            n = 0;
            for (String t : tagCounts(caller).keySet())
                if (n < SEARCH_PER_TYPE && t.toLowerCase(Locale.ROOT).contains(q.replaceFirst("^#", ""))) {
                    out.add(result(t, t, "tags"));
                    n++;
                }
            n = 0;
            for (Category cat : c.categories.values())
                if (n < SEARCH_PER_TYPE && cat.name(lang).toLowerCase(Locale.ROOT).contains(q)) {
                    out.add(result(cat.name(lang), cat.id, "categories"));
                    n++;
                }
            List<Idea> ideas = new ArrayList<>();
            for (Idea i : c.ideas.values())
                if (visible(i, caller) && i.title.toLowerCase(Locale.ROOT).contains(q)) ideas.add(i);
            ideas.sort(NEWEST);
            for (Idea i : ideas.subList(0, Math.min(SEARCH_PER_TYPE, ideas.size()))) out.add(result(i.title, i.name, "ideas"));
        }
        return ok("results", out);
    }

    private static JsonObject result(String text, String parameter, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("parameter", parameter);
        o.addProperty("type", type);
        return o;
    }

    // ---------------------------------------------------------------- files

    private Resp file(Req r) {
        Upload u = c.files.get(r.param("file"));
        return u == null ? Resp.error(404, "no such file") : new Resp(200, u.type, u.bytes);
    }

    /** "<idea>.png": the idea's company closes (today's minutes for minute ideas, else daily) as a line. */
    private Resp chartImage(Req r) throws IOException {
        String file = nz(r.param("file"));
        Idea i = c.ideas.get(file.endsWith(".png") ? file.substring(0, file.length() - 4) : file);
        if (i == null) return Resp.error(404, "no such idea");
        List<Double> closes = new ArrayList<>();
        if (i.intervalName.equals("minute")) {
            synchronized (i.company.minuteBars) {
                for (double[] bar : i.company.minuteBars.values()) closes.add(bar[3]);
            }
        }
        if (closes.size() < 2) {
            List<Bar> bars = data.bars(i.company);
            int days = i.intervalName.equals("day") || i.intervalName.equals("minute") ? 60 : bars.size();
            for (Bar b : bars.subList(Math.max(0, bars.size() - days), bars.size())) closes.add(b.close);
        }
        return new Resp(200, "image/png", lineChart(closes, 480, 270));
    }

    private static byte[] lineChart(List<Double> values, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0x14213D));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x2B3A5C));
        for (int y = h / 5; y < h; y += h / 5) g.drawLine(0, y, w, y);
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (double v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        double span = max - min == 0 ? 1 : max - min;
        int pad = 12, n = values.size();
        int[] xs = new int[n], ys = new int[n];
        for (int k = 0; k < n; k++) {
            xs[k] = pad + (n == 1 ? 0 : k * (w - 2 * pad) / (n - 1));
            ys[k] = h - pad - (int) Math.round((values.get(k) - min) / span * (h - 2 * pad));
        }
        g.setColor(n > 1 && values.get(n - 1) >= values.get(0) ? new Color(0x3DDC84) : new Color(0xFF5A5F));
        g.setStroke(new BasicStroke(2f));
        g.drawPolyline(xs, ys, n);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- multipart/form-data

    private static byte[] rawBody(Req r) {
        return r.raw.length > 0 ? r.raw : r.body.getBytes(StandardCharsets.UTF_8);
    }

    static final class FormPart {
        final String name, fileName, type;
        final byte[] content;

        FormPart(String name, String fileName, String type, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.content = content;
        }
    }

    /** The parts of a multipart/form-data body (text fields have no file name and no content type). */
    static final class Form {
        final List<FormPart> parts = new ArrayList<>();

        static Form parse(Req r, byte[] body) {
            Form form = new Form();
            String type = nz(r.header("Content-Type"));
            int b = type.indexOf("boundary=");
            if (b < 0) return form;
            String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
                if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
                int next = indexOf(body, delimiter, start);
                if (next < 0) break;
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                int headerEnd = indexOf(body, blank, start);
                if (headerEnd >= 0 && headerEnd + 4 <= end) {
                    String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                    form.parts.add(new FormPart(headerValue(headers, "name"), nz(headerValue(headers, "filename")),
                            contentType(headers), Arrays.copyOfRange(body, headerEnd + 4, end)));
                }
                at = next;
            }
            return form;
        }

        private static String headerValue(String headers, String key) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                for (String item : line.split(";")) {
                    String t = item.trim();
                    if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static String contentType(String headers) {
            for (String line : headers.split("\r\n"))
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) return line.substring(13).trim();
            return "";
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }

        FormPart part(String name) {
            for (FormPart p : parts) if (p.name != null && p.name.equals(name)) return p;
            return null;
        }

        String text(String name) {
            FormPart p = part(name);
            return p == null ? null : new String(p.content, StandardCharsets.UTF_8);
        }

        List<String> texts(String name) {
            List<String> list = new ArrayList<>();
            for (FormPart p : parts) if (p.name != null && p.name.equals(name)) list.add(new String(p.content, StandardCharsets.UTF_8));
            return list;
        }

        /** A part holding a JSON object, or null. */
        JsonObject json(String name) {
            String text = text(name);
            if (text == null) return null;
            try {
                JsonElement e = JsonParser.parseString(text);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
