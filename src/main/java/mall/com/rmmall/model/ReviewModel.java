package mall.com.rmmall.model;

/**
 * 功能描述：分期审核
 */

public class ReviewModel {
}
