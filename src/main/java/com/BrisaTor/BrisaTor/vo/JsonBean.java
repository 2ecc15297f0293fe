package com.BrisaTor.BrisaTor.vo;

import java.util.List;

/**
 * A province of the city list (citymanager/orderCity), read with Gson: its name and its cities,
 * each with its districts.
 */
public class JsonBean {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    // 选择器显示的文字
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
