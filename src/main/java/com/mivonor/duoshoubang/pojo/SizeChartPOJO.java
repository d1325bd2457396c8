/*
 * Holds a size chart as rows of cells plus an attention note, and finds the row for a typed size.
 * findRow calls matchRow twice. The first pass looks for a weight-1 cell equal to the whole input.
 * The second pass runs only if nothing matched, and tries the comma-separated parts of weight-2
 * cells.
 */
package com.mivonor.duoshoubang.pojo;

import com.mivonor.duoshoubang.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 设置具体的尺码表适用格式
 */
public class SizeChartPOJO implements Serializable {
    /**
     * 注意事项
     */
    private String attention;
    /**
     * 具体的尺码表数据
     */
    private List<SizeChartRow> rows;

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public List<SizeChartRow> getRows() {
        return rows;
    }

    public void setRows(List<SizeChartRow> rows) {
        this.rows = rows;
    }

    /**
     * 查询输入尺码对应的尺码数据
     *
     * @param inputSize 输入的尺码，如：32C
     *
     * @return 查找到尺码数据
     */
    public SizeChartRow findRow(String inputSize) {
        if (StringUtil.isBlank(inputSize))
            return null;

        // Because the first pass scans every row, an exact weight-1 match wins over any weight-2
        // match, even one in an earlier row.
        SizeChartRow row = matchRow(inputSize, 1);

        if (row == null) {
            row = matchRow(inputSize, 2);
        }

        return row;
    }

    /**
     * 匹配符合的尺码数据
     */
    private SizeChartRow matchRow(String inputSize, int weight) {
        // 从index为1的数据开始查找，因为index为"0"是用于标题的
        for (int index = 1; index < rows.size(); index++) {
            SizeChartRow row = rows.get(index);
            for (SizeChartCell cell : row.getCells()) {
                if (cell.getWeight() == weight) {
                    if (weight == 1) {
                        // The whole cell value is compared, ignoring case, so "32C" matches "32c"
                        // but not "32C ".
                        if (inputSize.equalsIgnoreCase(cell.getValue())) {
                            return row;
                        }
                    } else if (weight == 2) {
                        // The value is split on bare commas with no trimming. A cell "32C,34A"
                        // matches input "34A", but in "32C, 34A" the second part is " 34A" and
                        // does not match.
                        String[] values = cell.getValue().split(",");
                        for (String apartValue : values) {
                            if (apartValue.equalsIgnoreCase(inputSize)) {
                                return row;
                            }
                        }
                    }
                }
            }
        }
        // This is also reached when rows has one element or none, since the loop starts at index
        // 1.
        return null;
    }

}
