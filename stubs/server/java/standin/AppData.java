package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The stand-in app server's data (stubs/server/data/app.properties), its video queue of phones
 * and its cases (stubs/server/data/cases.properties), shared by its services.
 */
class AppData {

    final Properties properties;
    final List<String> queue = new ArrayList<String>();
    final Properties cases;

    AppData(Properties properties, Properties cases) {
        this.properties = properties;
        this.cases = cases;
        for (String phone : properties.getProperty("queue.waiting").split(",")) {
            queue.add(phone.trim());
        }
    }

    /** The phone of a user id, or null for an unknown user. */
    String phoneOf(String userId) {
        return properties.getProperty("user." + userId);
    }

    boolean isUser(String phone) {
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith("user.") && properties.getProperty(key).equals(phone)) {
                return true;
            }
        }
        return false;
    }

    /** The case number of a case's uuid, or null for an unknown case. */
    String caseOfUuid(String uuid) {
        for (String key : cases.stringPropertyNames()) {
            if (key.endsWith(".uuid") && cases.getProperty(key).equals(uuid)) {
                return key.substring("case.".length(), key.length() - ".uuid".length());
            }
        }
        return null;
    }

    /** A field of a case, null when the case or the field is unknown. */
    String caseField(String caseNo, String field) {
        return cases.getProperty("case." + caseNo + "." + field);
    }
}
