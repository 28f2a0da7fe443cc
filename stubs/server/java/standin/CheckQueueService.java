package standin;

import java.util.Map;

/**
 * Stand-in app service /app/checkCurrentQueue: for the user id, its phone's place in the video
 * queue (queuecnt, from 1) and the forecast wait in seconds (queue.seconds for each caller ahead).
 * Result code 0, without them, when the user is not in the queue.
 */
class CheckQueueService extends AppService {

    CheckQueueService(AppData app) {
        super(app);
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        int place = app.queue.indexOf(app.phoneOf(params.get("userid"))) + 1;
        if (place == 0) {
            return "0";
        }
        int seconds = Integer.parseInt(app.properties.getProperty("queue.seconds"));
        jsonstr.put("queuecnt", String.valueOf(place));
        jsonstr.put("forecast", String.valueOf((place - 1) * seconds));
        return "1";
    }
}
