/*
 * Model-side listener that receives a list of city strings.
 */
package cn.galrotor.xueergou.callback;

import java.util.List;

public interface CityModelCallback {
    void getCityData(List<String> citys);
}
