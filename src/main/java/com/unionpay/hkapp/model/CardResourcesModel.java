package com.unionpay.hkapp.model;

/**
 * 卡片列表卡片
 */
public class CardResourcesModel {
}
