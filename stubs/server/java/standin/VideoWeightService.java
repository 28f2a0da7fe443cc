package standin;

import java.util.Map;

/**
 * Stand-in app service /app/videoWeight: result code 1 when phone is a user's, 0 otherwise.
 */
class VideoWeightService extends AppService {

    VideoWeightService(AppData app) {
        super(app);
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        return app.isUser(params.get("phone")) ? "1" : "0";
    }
}
