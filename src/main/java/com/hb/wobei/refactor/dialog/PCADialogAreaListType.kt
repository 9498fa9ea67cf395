/*
 * Keeps List<Area> as a runtime type for Gson, despite generic erasure.
 */
package com.hb.wobei.refactor.dialog

import com.google.gson.reflect.TypeToken
import com.hb.wobei.refactor.network.Area

class PCADialogAreaListType : TypeToken<List<Area>>()
