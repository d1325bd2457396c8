/*
 * Maps the integer activity codes 4 and 5 to enum constants and to display labels, with UNKONW
 * returned for any other code.
 */
package com.mivonor.duoshoubang.common;

public enum GLActiveTypeEnum {
    UNKONW(-1), // 未知
    ACTIVE_SHARE_LIMIT(4), // 限时包邮
    ACTIVE_GROUP_BUY(5), // 限时团购
    ;

    public final int value;

    GLActiveTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Any code other than 4 or 5, including -1, resolves to UNKONW. This overload takes an int and
     * is separate from the name-based valueOf that every enum has.
     */
    public static GLActiveTypeEnum valueOf(int value) {
        GLActiveTypeEnum type = UNKONW;
        switch (value) {
            case 4: // 限时包邮
                type = ACTIVE_SHARE_LIMIT;
                break;
            case 5: // 限时团购
                type = ACTIVE_GROUP_BUY;
                break;
        }
        return type;
    }

    /**
     *  返回状态的易读名字
     */
    public String readableName() {
        // UNKONW (-1) falls through to the default branch and yields an empty label.
        String text = "";
        switch (this.value) {
            case 0:
                text = "";
                break;
            case 1:
                text = "";
                break;
            case 2:
                text = "";
                break;
            case 3:
                text = "";
                break;
            case 4: // 限时包邮
                text = "限时免邮";
                break;
            case 5: // 限时团购
                text = "限时组团";
                break;
            default:
                text = "";
                break;
        }
        return text;
    }
}
