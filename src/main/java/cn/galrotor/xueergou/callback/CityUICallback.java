/*
 * UI-side listener that receives the same list of city strings as the model callback.
 */
package cn.galrotor.xueergou.callback;

import java.util.List;

public interface CityUICallback {
    void onCityCallback(List<String> citys);
}
