package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in app service /app/singleLoss: the loss items of the case numbered caseno as
 * lossSingleSelfDtoList (itemName, lossAmount; empty before the assessment) with result code 1;
 * an unknown case gets 0 and an extMessage.
 */
class SingleLossService extends AppService {

    SingleLossService(AppData app) {
        super(app);
    }

    @Override
    String answer(Map<String, String> params, Map<String, Object> jsonstr) {
        if (unknownCase(params.get("caseno"), jsonstr)) {
            return "0";
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        String items = app.caseField(params.get("caseno"), "items");
        if (items != null) {
            for (String item : items.split(",")) {
                Map<String, String> dto = new HashMap<String, String>();
                dto.put("itemName", item.substring(0, item.indexOf(':')).trim());
                dto.put("lossAmount", item.substring(item.indexOf(':') + 1).trim());
                list.add(dto);
            }
        }
        jsonstr.put("lossSingleSelfDtoList", list);
        return "1";
    }
}
