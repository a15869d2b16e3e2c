package mall.com.rmmall.model;

/**
 * 还款计划可选的消费城市，与 XfCityModel 同形
 */
public class CityModel extends XfCityModel {
}
