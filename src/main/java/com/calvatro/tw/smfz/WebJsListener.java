/*
 * Callbacks the host implements for actions such as login, payment, account switching, logout,
 * user data submission, device model lookup and page reload; most take raw strings.
 */
package com.calvatro.tw.smfz;

public interface WebJsListener {
    //打开登陆
    void openLogin(String channelId);
    //打开支付
    void openCharge(String params, String cpOrderId);
    //切换账号
    void switchAccount(String channelId);
    //退出登陆
    void logout(String channelId);
    //发送所有消息
    void postMessage(String content);
    //提交用户数据
    void submitExtraData(String params,String content);
    //调用用户中心
    void userCenter(String channelId);
    //获取手机品牌型号
    void getPhoneParam(String param);
    //重新加载
    void reload();
}
