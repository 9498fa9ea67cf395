/*
 * Keeps List<City> as a runtime type for Gson, despite generic erasure.
 */
package com.hb.wobei.refactor.dialog

import com.google.gson.reflect.TypeToken
import com.hb.wobei.refactor.network.City

class PCADialogCityListType : TypeToken<List<City>>()
