package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in image service: GET /images/NAME answers the file NAME kept in the images folder
 * (stubs/server/data/images), or 404 with a text body when there is none.
 */
class ImageService implements HttpHandler {

    private final File dir;

    ImageService(File dir) {
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            StandInServer.reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            StandInServer.reply(exchange, 404, "text/plain", ("no image " + file.getName()).getBytes("UTF-8"));
        }
    }
}
