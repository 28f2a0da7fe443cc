package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The stand-in app server's data (stubs/server/data/app.properties) and its video queue of
 * phones, shared by its services.
 */
class AppData {

    final Properties properties;
    final List<String> queue = new ArrayList<String>();

    AppData(Properties properties) {
        this.properties = properties;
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
}
