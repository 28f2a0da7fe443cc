package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in upload service: takes UploadUtil's multipart POST and keeps the "picture" part under
 * its file name in the upload folder. 200 when a picture was kept, 400 otherwise.
 */
class UploadService implements HttpHandler {

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final File dir;

    UploadService(File dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // ISO-8859-1 keeps every byte as one char, so file parts come back unchanged
        String body = new String(StandInServer.body(exchange), StandardCharsets.ISO_8859_1);
        int status = 400;
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            String boundary = "--" + type.substring(at + "boundary=".length()).split(";")[0].replace("\"", "");
            for (String part : body.split(Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"picture\"")) {
                    continue;
                }
                Matcher name = FILE_NAME.matcher(part.substring(0, headerEnd));
                String data = part.substring(headerEnd + 4, part.length() - 2);
                if (name.find() && !name.group(1).isEmpty()) {
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(new File(dir, new File(name.group(1)).getName()));
                    try {
                        out.write(data.getBytes(StandardCharsets.ISO_8859_1));
                    } finally {
                        out.close();
                    }
                    status = 200;
                }
            }
        }
        StandInServer.reply(exchange, status, "text/plain", new byte[0]);
    }
}
