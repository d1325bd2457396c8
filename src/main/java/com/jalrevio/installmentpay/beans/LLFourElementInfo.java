package com.jalrevio.installmentpay.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of four_element_verify: the supplementary data still needed (LLInfoActivity).
 */
public class LLFourElementInfo implements Serializable {
    private List<String> components;

    public List<String> getComponents() {
        return components;
    }
}
