package standin.server;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The circle feed, players' pages and the members' posts about players (seed data circle.json);
 * a member's upload becomes a new post about the member's player. A picture's id is its name:
 * http://api.example/v1/img/&lt;id&gt;.png.
 */
public class CircleApi {
    public static class Post {
        public String id;
        /** the member who posted */
        public String phone;
        /** the player the post is about */
        public String player_id;
        public String desc;
        public String created_at;
        public List<String> images;
    }

    /** newest first */
    public final List<Post> posts;
    private final StandInServer server;

    CircleApi(StandInServer server) {
        this.server = server;
        posts = StandInServer.seed("circle.json", new TypeToken<List<Post>>() { }.getType());
        server.route("beginner/circle", this::circle);
        server.route("beginner/member/player", this::player);
        server.route("beginner/member/dynamic", this::dynamic);
        server.route("beginner/album/create", this::create);
    }

    static String img(String id) {
        return "http://api.example/v1/img/" + id + ".png";
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The signed-in user's player, or null. */
    Players.Player kid(Request r) {
        Users.User user = server.users.of(r);
        return user == null || user.player_id == null ? null : server.players.byId.get(user.player_id);
    }

    /** Whether a picture with this id is in a post. */
    boolean hasPicture(String id) {
        return posts.stream().anyMatch(p -> p.images.contains(id));
    }

    private static List<Object> images(Post post) {
        List<Object> images = new ArrayList<>();
        for (String id : post.images) {
            images.add(map("id", id, "img_small", img(id), "img_big", img(id)));
        }
        return images;
    }

    private Object circle(Request r) {
        Players.Player kid = kid(r);
        if (kid == null) {
            return StandInServer.fail("请先登录并绑定球员");
        }
        List<Object> album = new ArrayList<>();
        for (Post post : posts) {
            Players.Player about = server.players.byId.get(post.player_id);
            album.add(map("album_id", post.id, "object_id", about.player_id, "object_type", "player",
                    "object", about.name_cn, "object_logo", about.player_avatar, "created_at", post.created_at,
                    "desc", post.desc, "images", images(post)));
        }
        List<Object> members = new ArrayList<>();
        for (Players.Player player : server.players.byId.values()) {
            if (player != kid) {
                members.add(map("player_id", player.player_id, "avatar", player.player_avatar));
            }
        }
        return StandInServer.ok(map("mykid", map("id", kid.player_id, "name_cn", kid.name_cn,
                "name_en", kid.player_name, "team_name", kid.team_name, "avatar", kid.player_avatar,
                "club_name", kid.club_name), "album", album, "members", members));
    }

    private Object player(Request r) {
        Players.Player player = server.players.byId.get(r.param("player_id"));
        if (player == null) {
            return StandInServer.fail("没有这个球员");
        }
        return StandInServer.ok(map("avatar", player.player_avatar, "name_cn", player.name_cn, "name", player.team_name));
    }

    /** The posts about a player, or with no player (or 0) the signed-in member's own posts. */
    private Object dynamic(Request r) {
        Users.User user = server.users.of(r);
        String playerId = r.param("player_id");
        boolean own = playerId == null || playerId.equals("0");
        if (own && user == null) {
            return StandInServer.fail("请先登录");
        }
        List<Object> rows = new ArrayList<>();
        for (Post post : posts) {
            if (own ? post.phone.equals(user.phone) : post.player_id.equals(playerId)) {
                Users.User author = server.users.byPhone.get(post.phone);
                rows.add(map("avatar", author.avatar, "nick", author.nick, "desc", post.desc,
                        "created_at", post.created_at, "img", images(post)));
            }
        }
        return StandInServer.ok(rows);
    }

    /** Multipart: the photos (any file field), the text as desc. */
    private Object create(Request r) {
        Players.Player kid = kid(r);
        if (kid == null) {
            return StandInServer.fail("请先登录并绑定球员");
        }
        List<String> ids = new ArrayList<>();
        for (List<Request.Upload> uploads : r.files.values()) {
            for (Request.Upload upload : uploads) {
                String url = server.store(upload.data);
                ids.add(url.substring(url.lastIndexOf('/') + 1, url.length() - 4));
            }
        }
        if (ids.isEmpty()) {
            return StandInServer.fail("请选择照片");
        }
        Post post = new Post();
        post.id = String.valueOf(posts.size() + 1);
        post.phone = server.users.of(r).phone;
        post.player_id = kid.player_id;
        post.desc = r.param("desc") == null ? "" : r.param("desc");
        post.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        post.images = ids;
        posts.add(0, post);
        return StandInServer.ok(map("album_id", post.id));
    }
}
