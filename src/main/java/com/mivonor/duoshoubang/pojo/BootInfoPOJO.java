/*
 * Wraps one list of ScreenPOJO entries as bootScreen; the setter stores the reference given, the
 * getter returns it, and it stays null until set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class BootInfoPOJO implements Serializable {

    private List<ScreenPOJO> bootScreen;


    public List<ScreenPOJO> getBootScreen() {
        return bootScreen;
    }

    public void setBootScreen(List<ScreenPOJO> bootScreen) {
        this.bootScreen = bootScreen;
    }



}
