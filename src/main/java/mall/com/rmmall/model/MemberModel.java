package mall.com.rmmall.model;

/**
 * 会员；列表尚未绑定任何字段
 */
public class MemberModel {
}
