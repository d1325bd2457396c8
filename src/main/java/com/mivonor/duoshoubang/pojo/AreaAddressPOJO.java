/*
 * Models a nested area tree: a version number plus a list of top-level areas, each holding named
 * sub-areas that in turn hold leaf areas. The three levels are separate nested classes, and each
 * one carries an areaName. Every level except the leaf also carries a list of the next level down.
 * All levels implement Serializable, so the whole tree can be serialized together.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaAddressPOJO implements Serializable {

    /**
     * A primitive int, so it reads as 0 when the source left it unset.
     */
    private int version;
    private ArrayList<AddressBean> address;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(ArrayList<AddressBean> address) {
        this.address = address;
    }

    /**
     * Prints the version and the list, with each list element showing only its areaName; version 3
     * and one area named X give AreaAddressPOJO{version=3, address=[AddressBean{areaName='X'}]},
     * and no sub-area appears.
     */
    @Override
    public String toString() {
        return "AreaAddressPOJO{" +
                "version=" + version +
                ", address=" + address +
                '}';
    }

    public static class AddressBean implements Serializable {
        /**
         * areaName : 北京市
         * subAreaList : [{"areaName":"北京","subAreaList":[{"areaName":"东城区"}]}]
         */

        private String areaName;
        private ArrayList<SubAreaListBeanX> subAreaList;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public ArrayList<SubAreaListBeanX> getSubAreaList() {
            return subAreaList;
        }

        public void setSubAreaList(ArrayList<SubAreaListBeanX> subAreaList) {
            this.subAreaList = subAreaList;
        }

        /**
         * Leaves out subAreaList, which keeps the parent's output to one short entry per top-level
         * area.
         */
        @Override
        public String toString() {
            return "AddressBean{" +
                    "areaName='" + areaName + '\'' +
                    '}';
        }

        public static class SubAreaListBeanX implements Serializable {
            /**
             * areaName : 北京
             * subAreaList : [{"areaName":"东城区"}]
             */

            private String areaName;
            private ArrayList<SubAreaListBean> subAreaList;

            public String getAreaName() {
                return areaName;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public ArrayList<SubAreaListBean> getSubAreaList() {
                return subAreaList;
            }

            public void setSubAreaList(ArrayList<SubAreaListBean> subAreaList) {
                this.subAreaList = subAreaList;
            }

            public static class SubAreaListBean implements Serializable {
                /**
                 * areaName : 东城区
                 */

                private String areaName;

                public String getAreaName() {
                    return areaName;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }

                /**
                 * The only constructor of the leaf level; it fills areaName by reading one string
                 * from an Android Parcel, which must be positioned at that string.
                 */
                protected SubAreaListBean(Parcel in) {
                    areaName = in.readString();
                }

            }
        }
    }
}
