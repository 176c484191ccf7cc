/*
 * Wraps a single list of sale strings in an immutable value type.
 */
package com.bralarex.luping.data.bo

data class SuitSpecsAttr(
    val sale: List<String>
) : ResInnerAble()
