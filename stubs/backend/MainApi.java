/*
 * Backend stand-in (see BackendServer): the app's download file, the new version's package named by the
 * setting backend.apkFile (with no setting the download fails).
 */
package backend;

import java.nio.file.Files;
import java.nio.file.Paths;

public class MainApi {

    static void register() {
        BackendServer.route("download/rmmall.apk", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) throws Exception {
                return Files.readAllBytes(Paths.get(System.getProperty("backend.apkFile")));
            }
        });
    }
}
