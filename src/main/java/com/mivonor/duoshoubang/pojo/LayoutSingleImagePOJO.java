/*
 * Serializable holder for a single-image block: a list of cover images, an icon, text, a URL, a
 * minimum and maximum interval in seconds, a random seconds value, labels and two padding ints. It
 * has only plain accessors, so the random value is not generated here; callers supply it through
 * setRandomTimeValue.
 */
package com.mivonor.duoshoubang.pojo;

import java.io.Serializable;
import java.util.List;

public class LayoutSingleImagePOJO implements Serializable {

    /**
     * The list is stored by reference and is null until set.
     */
    private List<String> coverImages;
    private String iconImage;
    private String text;
    private String url;
    /**
     * Nothing checks that the minimum does not exceed maxTimeInterval; both default to 0.
     */
    private int minTimeInterval;// 最小秒数
    private int maxTimeInterval;//最大秒数
    /**
     * transient, so Java serialization skips it, and a deserialized copy holds 0 until it is set
     * again.
     */
    private transient int randomTimeValue;//随机秒数
    private List<LabelPOJO> labelPOJOList;
    /**
     * Padding held as a plain int, with no unit stated in the code.
     */
    private int imageBothSidePadding;
    private int imageBottomPadding;

	//随机时间
	public int getRandomTimeValue() {
		return randomTimeValue;
	}

	public void setRandomTimeValue(int randomTimeValue) {
		this.randomTimeValue = randomTimeValue;
	}

    //主图
	public List<String> getCoverImages() {
		return coverImages;
	}

	public void setCoverImages(List<String> coverImages) {
		this.coverImages = coverImages;
	}

    //icon
    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    //描述
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}


	//跳转url
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	//最小秒数
	public int getMinTimeInterval() {
        return minTimeInterval;
    }

    public void setMinTimeInterval(int minTimeInterval) {
        this.minTimeInterval = minTimeInterval;
    }


    //最大秒数
    public int getMaxTimeInterval() {
        return maxTimeInterval;
    }

    public void setMaxTimeInterval(int maxTimeInterval) {
        this.maxTimeInterval = maxTimeInterval;
    }

    public int getImageBothSidePadding() {
        return imageBothSidePadding;
    }

    public void setImageBothSidePadding(int imageBothSidePadding) {
        this.imageBothSidePadding = imageBothSidePadding;
    }

    public int getImageBottomPadding() {
        return imageBottomPadding;
    }

    public void setImageBottomPadding(int imageBottomPadding) {
        this.imageBottomPadding = imageBottomPadding;
    }

    public List<LabelPOJO> getLabelPOJOList() {
        return labelPOJOList;
    }

    public void setLabelPOJOList(List<LabelPOJO> labelPOJOList) {
        this.labelPOJOList = labelPOJOList;
    }
}
