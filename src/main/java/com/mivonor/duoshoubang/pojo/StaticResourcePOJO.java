/*
 * Bundles configuration data in one object: strings such as faq, rules, userProtocol, process and
 * orderMessage; a group of booleans named for showing a connect entry on different screens; and
 * nested objects for address prompts, payment data, tag limits, tag images, membership, return
 * rules, HTML resources, the favo code document and customer-service chat. A reader starts here
 * and walks into StaticResPayPOJO, StaticResTagPOJO and the other holders. Every nested reference
 * is null until set.
 */
package com.mivonor.duoshoubang.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing fields makes earlier serialized forms unreadable. Every non-null nested object must
 * also be Serializable, or writing fails with NotSerializableException.
 */
public class StaticResourcePOJO implements Serializable {

    /**
     * Each menu entry is a String array of unfixed length. The list and its arrays are returned as
     * stored, so edits made through the getter change this object.
     */
    private List<String[]> menus;

    /**
     * This flag and the other booleans here read false until set, so a caller cannot tell a stored
     * false from a value that was never set.
     */
    private boolean homeShowConnect;

    private boolean orderConfirConnect;
    private HtmlResourcePOJO htmlResource;

    private String orderMessage;

    private String faq;

    private String    rules;

    /**
     * Kept as a String, so ordering versions needs parsing first; compared as text, "10" sorts
     * before "9".
     */
    private String    version;

    private boolean    listShowTop;


    private String userProtocol;//用户协议

    private String process;

    private boolean listShowConnect; //是否显示人工客服

    private String favoCodeUrl;

    private boolean orderListShowConnect;

    private boolean expressShowConnect;

    private boolean orderDetailShowConnect;

    private String    insuranceName;

    private RmaRulePOJO rmaRule;

    private List<UserCenterPOJO>     dsb_center_menu;

    private MembershipPrivilegesPOJO membershipPrivileges;
    private StaticResourceAddressPOJO address;

    /**
     * Held as a String. Integer.parseInt on null or on non-numeric text throws
     * NumberFormatException, so readers must check it before converting.
     */
    private String    showProductContentLimit;

    private StaticResPayPOJO pay;

    private StaticResTagPOJO tag;

    private StaticResTagImgPOJO tagImg;

    private FavoCodeDocPOJO favoCodeDoc;

    @SerializedName("register_message_image")
    private RegisterImage registerMessageImage;

    private StaticResCustomerServiceChatPOJO customerServiceChat;  //人工客服接口

    /**
     * The accessors are named registerImage, not registerMessageImage, so bean-based tools see a
     * registerImage property while Gson uses the annotated key.
     */
    public RegisterImage getRegisterImage() {
        return registerMessageImage;
    }

    public void setRegisterImage(RegisterImage registerImage) {
        this.registerMessageImage = registerImage;
    }

    public FavoCodeDocPOJO getFavoCodeDoc() {
        return favoCodeDoc;
    }

    public void setFavoCodeDoc(FavoCodeDocPOJO favoCodeDoc) {
        this.favoCodeDoc = favoCodeDoc;
    }

    public List<String[]> getMenus() {
        return menus;
    }

    public void setMenus(List<String[]> menus) {
        this.menus = menus;
    }

    public boolean isHomeShowConnect() {
        return homeShowConnect;
    }

    public void setHomeShowConnect(boolean homeShowConnect) {
        this.homeShowConnect = homeShowConnect;
    }

    public boolean isOrderConfirConnect() {
        return orderConfirConnect;
    }

    public void setOrderConfirConnect(boolean orderConfirConnect) {
        this.orderConfirConnect = orderConfirConnect;
    }

    public String getOrderMessage() {
        return orderMessage;
    }

    public void setOrderMessage(String orderMessage) {
        this.orderMessage = orderMessage;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isListShowTop() {
        return listShowTop;
    }

    public void setListShowTop(boolean listShowTop) {
        this.listShowTop = listShowTop;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public boolean isListShowConnect() {
        return listShowConnect;
    }

    public void setListShowConnect(boolean listShowConnect) {
        this.listShowConnect = listShowConnect;
    }

    public boolean isOrderListShowConnect() {
        return orderListShowConnect;
    }

    public void setOrderListShowConnect(boolean orderListShowConnect) {
        this.orderListShowConnect = orderListShowConnect;
    }

    public boolean isExpressShowConnect() {
        return expressShowConnect;
    }

    public void setExpressShowConnect(boolean expressShowConnect) {
        this.expressShowConnect = expressShowConnect;
    }

    public boolean isOrderDetailShowConnect() {
        return orderDetailShowConnect;
    }

    public void setOrderDetailShowConnect(boolean orderDetailShowConnect) {
        this.orderDetailShowConnect = orderDetailShowConnect;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }

    public RmaRulePOJO getRmaRule() {
        return rmaRule;
    }

    public void setRmaRule(RmaRulePOJO rmaRule) {
        this.rmaRule = rmaRule;
    }

    public MembershipPrivilegesPOJO getMembershipPrivileges() {
        return membershipPrivileges;
    }

    public void setMembershipPrivileges(MembershipPrivilegesPOJO membershipPrivileges) {
        this.membershipPrivileges = membershipPrivileges;
    }

    public String getFavoCodeUrl() {
        return favoCodeUrl;
    }

    public void setFavoCodeUrl(String favoCodeUrl) {
        this.favoCodeUrl = favoCodeUrl;
    }

    public StaticResourceAddressPOJO getAddress() {
        return address;
    }

    public void setAddress(StaticResourceAddressPOJO address) {
        this.address = address;
    }

    public StaticResPayPOJO getPay() {
        return pay;
    }

    public void setPay(StaticResPayPOJO pay) {
        this.pay = pay;
    }

    public String getShowProductContentLimit() {
        return showProductContentLimit;
    }

    public void setShowProductContentLimit(String showProductContentLimit) {
        this.showProductContentLimit = showProductContentLimit;
    }

    public StaticResTagPOJO getTag() {
        return tag;
    }

    public void setTag(StaticResTagPOJO tag) {
        this.tag = tag;
    }

    public StaticResTagImgPOJO getTagImg() {
        return tagImg;
    }

    public void setTagImg(StaticResTagImgPOJO tagImg) {
        this.tagImg = tagImg;
    }

    public HtmlResourcePOJO getHtmlResource() {
        return htmlResource;
    }

    public void setHtmlResource(HtmlResourcePOJO htmlResource) {
        this.htmlResource = htmlResource;
    }

    /**
     * The underscored accessor names keep the bean property name as dsb_center_menu, the same as
     * the field.
     */
    public List<UserCenterPOJO> getDsb_center_menu() {
        return dsb_center_menu;
    }

    public void setDsb_center_menu(List<UserCenterPOJO> dsb_center_menu) {
        this.dsb_center_menu = dsb_center_menu;
    }
    public StaticResCustomerServiceChatPOJO getCustomerServiceChat() {
        return customerServiceChat;
    }

    public void setCustomerServiceChat(StaticResCustomerServiceChatPOJO customerServiceChat) {
        this.customerServiceChat = customerServiceChat;
    }
}
