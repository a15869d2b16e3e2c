/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package mall.com.rmmall.model;

public class MineShareModel {
}
