package com.hb.wobei.refactor.view

import android.content.Context

/**
 * Pull-down header of the shop and my-order lists.
 */
class ShopListHeader(context: Context) : CustomRefreshHeader(context)
