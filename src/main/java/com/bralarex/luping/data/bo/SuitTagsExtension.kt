/*
 * Describes one suit tag by title, icon and description, each with a default value, so every
 * argument is optional.
 */
package com.bralarex.luping.data.bo

data class SuitTagsExtension(
    val title: String = "",
    val icon: String = "",
    val des: String = ""
) : ResInnerAble()
