package com.c1.yqb.bean;

/**
 * 银行卡绑定短信发送
 */
public class LklAccBindSmsSend {
}
