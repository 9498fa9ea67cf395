/*
 * Declares an empty class with no properties, so its instances carry no data.
 */
package com.hb.wobei.refactor.network

class AdditionalProp2
