/*
 * Immutable holder of three required, non-null strings.
 */
package com.melvovel.shop.bean

/**
 * Being a data class, equality and hashCode compare all three fields.
 */
data class  WxLoginBean (
    val ut:String,
    val us:String,
    val at: String,
   )
