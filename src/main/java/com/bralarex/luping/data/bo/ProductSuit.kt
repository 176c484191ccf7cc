/*
 * Holds one purchasable suit as an immutable data class, so equals, hashCode, copy and toString
 * cover all twenty constructor fields.
 */
package com.bralarex.luping.data.bo

/**
 * Both prices and the login device limit are Strings, so any arithmetic on them needs parsing
 * first.
 */
data class ProductSuit(
    val computer_count: Int,
    val device_count: Int,
    val expire_in: Int,
    val goods_id: Int,
    val iap_product_id: String,
    val icon: String,
    val login_device_limit: String,
    val origin_price: String,
    val per_purchase_limit: Int,
    val price: String,
    val recommend: Int,
    val subtitle: String,
    val suit_id: String,
    val suit_info: Map<String,String>,
    val suit_name: String,
    val suit_specs_attr: SuitSpecsAttr,
    val suit_tags: List<String>,
    val suit_tags_extension: List<SuitTagsExtension>,
    val suit_third_pay: List<Any>,
    val vip_level: Int,
) : ResInnerAble()
