/*
 * Product description with names, images, version fields, a recommendation icon, related goods and
 * a mutable list of ProductSuit; the version fields default to empty strings.
 */
package com.bralarex.luping.data.bo

data class ProductInfo(
        val product_hash: String,
        val product_image: String,
        val product_image_pc: String,
        val product_name: String,
        val product_suits: ArrayList<ProductSuit>,
        val product_version_id: String = "",
        val product_version_name: String = "",
        val recommend_icon: Any,
        val related_goods: List<String>
): ResInnerAble()
