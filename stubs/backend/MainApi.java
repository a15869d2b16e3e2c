/*
 * Backend stand-in (see BackendServer): the app's download file, the new version's package named by the
 * setting backend.apkFile (with no setting the download fails), and the partner's credit-card page
 * (pay.partner.example), a plain list of the banks whose cards can be applied for.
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
        BackendServer.route("wxportal/creditCard/bankCards.do", true, new BackendServer.Route() {
            @Override
            public Object answer(BackendServer.Req req) {
                StringBuilder page = new StringBuilder("<html><body><h3>信用卡申请</h3><ul>");
                for (String[] bank : CardApi.BANKS) {
                    page.append("<li>").append(bank[1]).append("信用卡</li>");
                }
                return page.append("</ul></body></html>").toString();
            }
        });
    }
}
