/*
 * Mutable holder for two strings shown after registration data passes: an image path and a title
 * text. Both are stored and returned unchanged, with no validation.
 */
package mall.com.rmmall.model;

/**
 * -----注册资料通过所带过来的信息
 */
public class MsgModel {
    /**
     * 官方认证：rhjz/mall/locyj.png
     */
    private String img_msg;
    /**
     * 是否是官方
     */
    private String title_msg;

    public String getImg_msg() {
        return img_msg;
    }

    public void setImg_msg(String img_msg) {
        this.img_msg = img_msg;
    }

    public String getTitle_msg() {
        return title_msg;
    }

    public void setTitle_msg(String title_msg) {
        this.title_msg = title_msg;
    }
}
