package standin;

import java.util.Map;

/**
 * Stand-in app service /app/checkCurrentQueue: for the user id, its phone's place in the video
 * queue (queuecnt, from 1) and the forecast wait in seconds (queue.seconds for each caller ahead).
 * A phone that is not in the queue is counted after the phones in it. Result code 0, without them,
 * for an unknown user.
 */
class CheckQueueService extends AppService {

    CheckQueueService(AppData app) {
        super(app);
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        String phone = app.phoneOf(params.get("userid"));
        if (phone == null) {
            return "0";
        }
        int place = app.queue.contains(phone) ? app.queue.indexOf(phone) + 1 : app.queue.size() + 1;
        int seconds = Integer.parseInt(app.properties.getProperty("queue.seconds"));
        jsonstr.put("queuecnt", String.valueOf(place));
        jsonstr.put("forecast", String.valueOf((place - 1) * seconds));
        return "1";
    }
}
