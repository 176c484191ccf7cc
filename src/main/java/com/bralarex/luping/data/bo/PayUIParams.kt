/*
 * Serializable bundle of the product text shown on a payment screen, a source flag, keyed extras,
 * an optional delegate and an optional origin class. The secondary constructor fills the fields
 * and copies each pair into extraParams. valueForKey reads an extra back with a type check.
 * classKindCheck tests originClass against a class loaded by name.
 */
package com.bralarex.luping.data.bo

import app.util.CommonUtils
import java.io.Serializable

class PayUIParams() : Serializable {
    var productName : String = ""
    var productLogo : String = ""
    var productTitle : String = ""
    var productPrice : String = ""
    var extraParams : HashMap<String, Any?> = hashMapOf<String, Any?>()
    var sourceFlag : Int = 0
    var delegate : PayDelegate? = null
    var originClass : Class<out Any>? = null

    constructor(productName: String, productLogo: String, productTitle:String, productPrice:String, sourceFlag: Int, vararg params: Pair<String,Any?>) : this()
    {
        this.productName = productName
        this.productLogo = productLogo
        this.productTitle = productTitle
        this.productPrice = productPrice
        this.sourceFlag = sourceFlag
        for (extra in params) {
            // A repeated key keeps the last value.
            extraParams.put(extra.first,extra.second)
        }
    }

    /**
     * Reified TARGET makes the is-check real, so a missing key or an extra of another type yields
     * default.
     */
    inline fun <reified TARGET>valueForKey(key: String, default : TARGET): TARGET {
            var obj = extraParams!![key]
            return if (obj is TARGET) {obj} else {default}
    }

    /**
     * Returns false when originClass is null or the named class can't be loaded.
     */
    inline fun classKindCheck(className: String,packageName: String = CommonUtils.requireApplication(this).packageName + ".ui.activity") : Boolean{
        try {
            val c = Class.forName(packageName  + "." + className)
            originClass?.let {
                return c.isAssignableFrom(it)
            } ?: throw NullPointerException()
        }catch (e:Exception) {
            return false
        }
    }
}

/**
 * What the page that asked for a payment is told; PayUIParams travels in an Intent, so it is Serializable.
 */
interface PayDelegate : Serializable
