package standin.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home feed (beginner/home/index?page=N: the slides, the notice titles and one page of the club's posts, seed
 * data home.json) and the notices (beginner/home/more_notice, seed data notices.json).
 */
public class HomeApi {
    static final int PAGE_SIZE = 3;

    static class Home {
        List<Map<String, Object>> slider;
        List<Map<String, Object>> dynamic;
    }

    final Home home = StandInServer.seed("home.json", Home.class);
    final List<Map<String, String>> notices =
            StandInServer.seed("notices.json", new TypeToken<List<Map<String, String>>>() { }.getType());

    HomeApi(StandInServer server) {
        server.route("beginner/home/index", r -> {
            int page = r.param("page") == null ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
            int from = Math.min((page - 1) * PAGE_SIZE, home.dynamic.size());
            List<Map<String, String>> titles = new ArrayList<>();
            for (Map<String, String> notice : notices) {
                titles.add(Collections.singletonMap("title", notice.get("title")));
            }
            Map<String, Object> dynamic = new LinkedHashMap<>();
            dynamic.put("list", home.dynamic.subList(from, Math.min(from + PAGE_SIZE, home.dynamic.size())));
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("slider", home.slider);
            message.put("notice", titles);
            message.put("dynamic", dynamic);
            return StandInServer.ok(message);
        });
        server.route("beginner/home/more_notice", r -> StandInServer.ok(notices));
    }
}
