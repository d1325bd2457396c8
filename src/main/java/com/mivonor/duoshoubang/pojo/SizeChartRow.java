/*
 * One size-chart row as a list of cells. The list is stored and returned as the same reference and
 * is null until set.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class SizeChartRow implements Serializable{
    private List<SizeChartCell> cells;

    public List<SizeChartCell> getCells() {
        return cells;
    }

    public void setCells(List<SizeChartCell> cells) {
        this.cells = cells;
    }
}
