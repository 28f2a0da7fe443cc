package standin;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in app service /app/applyQueue: a user's phone joins the video queue (keeping its place
 * if it is in it) while the queue has places; queueDto.resultFlag is 1 when the phone is in the
 * queue, else 0. Result code 1 for a user's phone, 0 otherwise.
 */
class ApplyQueueService extends AppService {

    ApplyQueueService(AppData app) {
        super(app);
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        String phone = params.get("phone");
        boolean user = app.isUser(phone);
        int places = Integer.parseInt(app.properties.getProperty("queue.places"));
        if (user && !app.queue.contains(phone) && app.queue.size() < places) {
            app.queue.add(phone);
        }
        jsonstr.put("queueDto", Collections.singletonMap("resultFlag", user && app.queue.contains(phone) ? "1" : "0"));
        return user ? "1" : "0";
    }
}
