package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in app service /app/videoManifest: the video survey's codes as mobileCodeDtoList entries
 * (codeCode, codeName): url_WAS and url_MAGW of this program, and the manifest.* data.
 */
class VideoManifestService extends AppService {

    private final String wasUrl;
    private final String magwUrl;

    VideoManifestService(AppData app, String wasUrl, String magwUrl) {
        super(app);
        this.wasUrl = wasUrl;
        this.magwUrl = magwUrl;
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        Map<String, String> codes = new HashMap<String, String>();
        codes.put("url_WAS", wasUrl);
        codes.put("url_MAGW", magwUrl);
        for (String key : app.properties.stringPropertyNames()) {
            if (key.startsWith("manifest.")) {
                codes.put(key.substring("manifest.".length()), app.properties.getProperty(key));
            }
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, String> code : codes.entrySet()) {
            Map<String, String> dto = new HashMap<String, String>();
            dto.put("codeCode", code.getKey());
            dto.put("codeName", code.getValue());
            list.add(dto);
        }
        jsonstr.put("mobileCodeDtoList", list);
        return "1";
    }
}
