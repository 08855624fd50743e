package com.melneza.livemall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The user's shipping addresses.
 */
public class UserAddressList {

    private List<UserAddress> address_list;

    public List<UserAddress> getAddress_list() {
        return address_list;
    }

    public static class UserAddress implements Serializable {

        private int _id;
        private String name;
        private String mobile;
        private String province;
        private int province_id;
        private String city;
        private int city_id;
        private String area;
        private int area_id;
        private String address;
        private int is_default;

        public int get_id() {
            return _id;
        }

        public void set_id(int _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public int getProvince_id() {
            return province_id;
        }

        public void setProvince_id(int province_id) {
            this.province_id = province_id;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public String getAddress() {
            return address;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
